package ia;

import ij.gui.GenericDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Answers the dialogs a command opens, as its user does: each file chooser, in turn, with the
 * next group of files, and each parameter dialog with OK on the numbers it offers.
 */
public class Dialogs extends Thread {
	private final File[][] choices;
	/** The numbers the parameter dialogs showed, as their fields read. */
	public final Vector<String> shown = new Vector<String>();
	private int nrChosen = 0;
	private volatile boolean done = false;

	private Dialogs(File[][] choices) {
		this.choices = choices;
		setDaemon(true);
	}

	/** Starts answering; stop() once the command has returned. */
	public static Dialogs answer(File[]... choices) {
		Dialogs aDialogs = new Dialogs(choices);
		aDialogs.start();
		return aDialogs;
	}

	public void stopAnswering() throws InterruptedException {
		done = true;
		join();
	}

	@Override
	public void run() {
		while (!done) {
			try {
				EventQueue.invokeAndWait(() -> {
					for (Window aWindow : Window.getWindows()) {
						if (aWindow.isShowing())
							answer(aWindow);
					}
				});
				Thread.sleep(50);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void answer(Window aWindow) {
		if (aWindow instanceof GenericDialog) {
			GenericDialog gd = (GenericDialog) aWindow;
			for (Object field : gd.getNumericFields())
				shown.add(((TextField) field).getText());
			gd.actionPerformed(new ActionEvent(gd.getButtons()[0], ActionEvent.ACTION_PERFORMED, "OK"));
			return;
		}
		JFileChooser chooser = findChooser(aWindow);
		if (chooser != null && nrChosen < choices.length) {
			chooser.setSelectedFiles(choices[nrChosen++]);
			chooser.approveSelection();
		}
	}

	private static JFileChooser findChooser(Component aComp) {
		if (aComp instanceof JFileChooser)
			return (JFileChooser) aComp;
		if (aComp instanceof Container) {
			for (Component child : ((Container) aComp).getComponents()) {
				JFileChooser found = findChooser(child);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
