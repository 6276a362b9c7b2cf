/*
 * Exercises the helpers in UtilityFunction and DJ on small known inputs: string and file-name
 * building, file extensions, reading a parameter file, substacks, inversion, white-pixel fraction,
 * maxima maps, ROI images, and ResultsTable conversions. Each expected value is derived from the
 * generated discs of Cells or written out by hand.
 */
package ia.analysis.func;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ia.Cells;

import ij.ImagePlus;
import ij.gui.Roi;
import ij.measure.ResultsTable;
import ij.process.ByteProcessor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UtilityFunction aUF = new UtilityFunction();

	@Test
	public void stringsFileNamesAndParameters() throws Exception {
		// positions are compared one by one, not as a prefix
		assertEquals("ab", aUF.sharePart(new String[] { "a1b", "a2b", "a3bc" }));
		// With padding on, each number is padded to the width of the largest, so 7 becomes "07"
		// because 10 has two digits.
		assertArrayEquals(new String[] { "img07.tif", "img08.tif", "img09.tif", "img10.tif" },
				aUF.filenameGenerator("img<%number%>.tif", 7, 10, true));
		// A range of one number gives one name, and with padding off no zeros are added.
		assertArrayEquals(new String[] { "img9.tif" }, aUF.filenameGenerator("img<%number%>.tif", 9, 9, false));
		// zero is as wide as the other numbers
		assertArrayEquals(new String[] { "img0.tif", "img1.tif" }, aUF.filenameGenerator("img<%number%>.tif", 0, 1, false));
		// The returned extension is lower case and taken after the last dot; a name that is only a
		// dot and an extension gives null.
		assertEquals("tif", UtilityFunction.getExtension("scan.TIF"));
		assertNull(UtilityFunction.getExtension(".tif"));
		assertEquals("txt", UtilityFunction.getExtension(new File("a/b.c.txt")));

		File params = tmp.newFile("params.txt");
		// Tab-separated, with a header line; each returned row drops the leading nr column and
		// keeps the four values after it.
		Files.write(params.toPath(), "nr\trotate\tscale\tx\ty\n1\t0.5\t2\t-3\t4\n2\t0\t1\t0\t0\n".getBytes("UTF-8"));
		double[][] allParams = aUF.readAllParams(params.getPath());
		assertEquals(2, allParams.length);
		assertArrayEquals(new double[] { 0.5, 2, -3, 4 }, allParams[0], 0);
	}

	@Test
	public void substacksInversionAndWhiteFraction() {
		ImagePlus aIPlus = Cells.mask(Cells.twoMovingCentres(18));
		// indices are clamped to the stack
		ImagePlus sub = aUF.getSubstack(aIPlus, 0, 9);
		assertEquals(3, sub.getStackSize());
		// Indices are 1-based and inclusive, so 2 to 3 gives two slices. Slice 2 of the substack
		// is original slice 3, with its first disc at (18 + 6, 20 + 4) = (24, 24).
		sub = aUF.getSubstack(aIPlus, 2, 3);
		assertEquals(2, sub.getStackSize());
		assertEquals(255, sub.getStack().getProcessor(2).get(24, 24));

		ImagePlus inverted = aUF.inverter(aIPlus);
		assertEquals(0, inverted.getStack().getProcessor(1).get(18, 20));
		assertEquals(255, inverted.getStack().getProcessor(1).get(0, 0));
		// inverter returns a new image; the disc centre in the original is still 255.
		assertEquals(255, aIPlus.getStack().getProcessor(1).get(18, 20));

		ByteProcessor aIP = new ByteProcessor(4, 4);
		aIP.set(0, 0, 255);
		aIP.set(1, 0, 255);
		aIP.set(2, 0, 254);
		// Only pixels of exactly 255 count, so 254 does not: 2 of 16.
		assertEquals(2.0 / 16, aUF.whitePercent(aIP), 0);
		double[] white = aUF.whitePercent(aIPlus);
		assertEquals(3, white.length);
		// two discs of 113 pixels
		assertEquals(2 * 113.0 / (64 * 64), white[2], 1e-12);
		// Inverting a binary image turns the white fraction w into 1 - w.
		assertEquals(1 - white[0], aUF.whitePercent(inverted)[0], 1e-12);
	}

	@Test
	public void maximaMapsAndRoiImages() {
		ImagePlus aIPlus = Cells.discs(Cells.twoMovingCentres(18), new int[] { 200, 180 }, 20);
		// Besides the disc centres being white, 101 points sampled along the segment between the
		// two centres must include a 0 pixel, the line that separates the two segments.
		ImagePlus maxima = DJ.stackUpMaximaMap(aIPlus, 10);
		assertEquals(3, maxima.getStackSize());
		// each disc has a segment of its own
		for (int t = 1; t <= 3; t++) {
			int[][] c = Cells.twoMovingCentres(18)[t - 1];
			ByteProcessor aIP = (ByteProcessor) maxima.getStack().getProcessor(t);
			assertEquals(255, aIP.get(c[0][0], c[0][1]));
			assertEquals(255, aIP.get(c[1][0], c[1][1]));
			int cuts = 0;
			for (int i = 0; i <= 100; i++)
				cuts += aIP.get(c[0][0] + (c[1][0] - c[0][0]) * i / 100, c[0][1] + (c[1][1] - c[0][1]) * i / 100) == 0 ? 1 : 0;
			assertTrue(cuts > 0);
		}

		// Pixels inside the 20 x 20 ROI at (10, 10) keep their value, including the background 20
		// at its corner; (44, 42) lies outside and is expected to read 0.
		ImagePlus inRoi = DJ.RoiToImage(new Roi(10, 10, 20, 20), aIPlus);
		assertEquals(3, inRoi.getStackSize());
		assertEquals(200, inRoi.getStack().getProcessor(1).get(18, 20));
		assertEquals(20, inRoi.getStack().getProcessor(1).get(10, 10));
		assertEquals(0, inRoi.getStack().getProcessor(1).get(44, 42));
	}

	@Test
	public void resultTablesAsTextAndArrays() {
		ResultsTable rt = new ResultsTable();
		rt.setHeading(1, "a");
		rt.setHeading(2, "b");
		for (int i = 0; i < 2; i++) {
			rt.incrementCounter();
			rt.addValue(1, i + 1);
			rt.addValue(2, 10 * (i + 1));
		}
		// Each row's values are joined by commas and ended with a newline; the header itself is
		// not included.
		assertEquals("1.0,10.0\n2.0,20.0\n", DJ.toString(rt));
		assertArrayEquals(new double[] { 2, 20 }, DJ.toDoubleArray(rt)[1], 0);
		// reading the header adds a row
		assertEquals("a,b\n", DJ.toHeader(rt));
		assertEquals(3, rt.getCounter());
	}
}
