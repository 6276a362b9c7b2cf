package VELDETOR.Segement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ia.Cells;

import ij.ImagePlus;
import ij.Macro;
import ij.WindowManager;
import ij.process.ImageProcessor;

import org.junit.Test;

public class Cell_SegmentTest {

	/**
	 * Runs the command as an ImageJ macro does, its dialog answered with its own defaults, on the
	 * active image of two cells.
	 */
	@Test
	public void segmentsTheActiveImageIntoBinaryCells() {
		ImagePlus orgIPlus = Cells.twoMovingCells(18);
		WindowManager.setTempCurrentImage(orgIPlus);
		// ImageJ hands dialog options only to threads named as its macro threads are
		Thread.currentThread().setName("Run$_Cell_Segment");
		Macro.setOptions(Thread.currentThread(),
				"gaussian=2.0 rolling=64.0 low=10 high=50 weight=0.8 noise=10.0");
		new Cell_Segment();
		Macro.setOptions(Thread.currentThread(), null);

		ImagePlus lineIPlus = WindowManager.getCurrentImage();
		assertEquals(orgIPlus.getStackSize(), lineIPlus.getStackSize());
		int[][][] centres = Cells.twoMovingCentres(18);
		for (int t = 1; t <= lineIPlus.getStackSize(); t++) {
			ImageProcessor bIP = lineIPlus.getStack().getProcessor(t);
			for (int[] c : centres[t - 1])
				assertEquals(255, bIP.get(c[0], c[1]));
			int white = 0;
			for (int x = 0; x < Cells.SIZE; x++) {
				for (int y = 0; y < Cells.SIZE; y++) {
					int v = bIP.get(x, y);
					assertTrue(v == 0 || v == 255);
					if (v == 255) {
						white++;
						// white lies on a cell or at its rim, and covers most of both
						assertTrue(nearCell(x, y, centres[t - 1]));
					}
				}
			}
			assertTrue(white > 2 * 80);
		}
		lineIPlus.close();
	}

	private static boolean nearCell(int x, int y, int[][] centres) {
		for (int[] c : centres)
			if (Math.hypot(x - c[0], y - c[1]) <= Cells.RADIUS + 3)
				return true;
		return false;
	}
}
