/*
 * Draws two overlapping discs per slice with Cells.discs, asks RecursiveMaximaWatershed for the
 * cutting lines, and checks the result: an 8-bit stack with the same slice count, pixels only 0 or
 * 255, each row between the two centres crossed by one or two line pixels, the centres left at 0,
 * and the input image unchanged.
 */
package ia.analysis.separate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ia.Cells;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import org.junit.Test;

public class RecursiveMaximaWatershedTest {

	@Test
	public void drawsALineBetweenTwoCellsSideBySide() {
		// On row 32 the centres lie 16 apart on slice 1 and 24 apart on slice 2.
		int[][][] centres = { { { 24, 32 }, { 40, 32 } }, { { 20, 32 }, { 44, 32 } } };
		ImagePlus grayIPlus = Cells.discs(centres, new int[] { 200, 180 }, 20);
		ImagePlus lineIPlus = new RecursiveMaximaWatershed(2, 64, 10).getCuttingLine(grayIPlus);

		assertEquals(2, lineIPlus.getStackSize());
		assertEquals(8, lineIPlus.getBitDepth());
		for (int t = 1; t <= 2; t++) {
			ImageProcessor aIP = lineIPlus.getStack().getProcessor(t);
			int[][] c = centres[t - 1];
			// every row from one cell to the other is cut once, and the cells are not
			for (int y = 0; y < 64; y++) {
				int cuts = 0;
				for (int x = c[0][0]; x <= c[1][0]; x++) {
					int v = aIP.get(x, y);
					assertTrue(v == 0 || v == 255);
					// Line pixels are 255, so v / 255 counts them.
					cuts += v / 255;
				}
				// A count of two allows a line that steps sideways within a row.
				assertTrue("row " + y, cuts >= 1 && cuts <= 2);
			}
			assertEquals(0, aIP.get(c[0][0], c[0][1]));
			assertEquals(0, aIP.get(c[1][0], c[1][1]));
		}
		// the input is left as it was
		assertEquals(200, grayIPlus.getStack().getProcessor(1).get(24, 32));
		// A point between the two discs keeps its value of 20.
		assertEquals(20, grayIPlus.getStack().getProcessor(1).get(32, 32));
	}
}
