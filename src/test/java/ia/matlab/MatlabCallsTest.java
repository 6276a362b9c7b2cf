/*
 * Checks two helpers: MeasurementFilePhraser reads a delimited text file into rows padded with
 * zeros to the widest row, and ObjectVisualTool.objectColorLabel paints each object of a mask in
 * the RGB colour its label picks, leaving the background black. TemporaryFolder gives each test a
 * fresh folder that JUnit deletes afterwards.
 */
package ia.matlab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ia.Cells;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatlabCallsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void phraseFilePadsShortRowsWithZero() throws Exception {
		File infile = tmp.newFile("Cell_Meas.txt");
		// The rows hold three, one and two comma-separated values, with no newline at the end.
		Files.write(infile.toPath(), "1.0,2.5,3\n4\n-1,0".getBytes("UTF-8"));
		double[][] rows = new MeasurementFilePhraser().phraseFile(infile.getPath(), ",");
		// Every row is widened to 3 columns, the longest row, with 0 for missing values.
		assertEquals(3, rows.length);
		assertArrayEquals(new double[] { 1, 2.5, 3 }, rows[0], 0);
		assertArrayEquals(new double[] { 4, 0, 0 }, rows[1], 0);
		assertArrayEquals(new double[] { -1, 0, 0 }, rows[2], 0);
	}

	@Test
	public void objectColorLabelPaintsEachObjectInItsLabelsColour() {
		int[][][] centres = { { { 16, 16 }, { 44, 44 } }, { { 20, 20 }, { 40, 40 } } };
		ImagePlus orgIPlus = Cells.discs(centres, new int[] { 200, 100 }, 20);
		int[][] label = { { 1 }, { 0 } };
		// Colours are {r, g, b}: index 0 is red and index 1 blue.
		int[][] color = { { 255, 0, 0 }, { 0, 0, 255 } };
		ImagePlus result = ObjectVisualTool.objectColorLabel(Cells.mask(centres), orgIPlus, label, color);
		assertEquals(2, result.getStackSize());
		for (int t = 1; t <= 2; t++) {
			ImageProcessor aIP = result.getStack().getProcessor(t);
			// The result is a 24-bit RGB stack, so pixels are compared as packed RGB with the top
			// byte masked off.
			assertEquals(24, aIP.getBitDepth());
			// the first object of a slice takes label[0], i.e. colour 1
			assertEquals(0x0000ff, aIP.getPixel(centres[t - 1][0][0], centres[t - 1][0][1]) & 0xffffff);
			// The second object takes label[1] = 0, so it is red.
			assertEquals(0xff0000, aIP.getPixel(centres[t - 1][1][0], centres[t - 1][1][1]) & 0xffffff);
			// The corner (0,63) lies outside both discs and must stay black.
			assertEquals(0, aIP.getPixel(0, 63) & 0xffffff);
		}
	}
}
