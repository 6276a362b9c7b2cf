package ia.io;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * FileOpenDG	: a dialog that let the user choose multiple file
 */
public class FileOpenDG {
	/**
	 * fullpaths : full path of the selected files
	 * directory : parent path of the selected files
	 * filenames : list of names of the selected files
	 * isCanceled : true if the dialog was canceled by the user
	 */
	public String fullpaths[];
	public String directory;
	public String filenames[];
	public boolean isCanceled;

	/**
	 * Runs the modal chooser at once; the public fields hold the result when the constructor
	 * returns.
	 */
	public FileOpenDG(String title) {
		super();
		isCanceled = false;
		final JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		chooser.setDialogTitle(title);

		// A null parent leaves the dialog without an owner window.
		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Taken from the primary selected file only.
			directory = chooser.getSelectedFile().getParent();
			File[] allfile = chooser.getSelectedFiles();
			filenames = new String[allfile.length];
			fullpaths = new String[allfile.length];
			for (int i = 0; i < allfile.length; i++) {
				filenames[i] = allfile[i].getName();
				fullpaths[i] = allfile[i].getPath();
			}
			isCanceled = false;
		}
		else {
			// Also set when the chooser reports an error; the three result fields then stay null.
			isCanceled = true;
		}
	}

}
