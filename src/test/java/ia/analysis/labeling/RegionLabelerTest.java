/*
 * Builds a 64x64 binary mask and a matching intensity image, runs RegionLabeler over them, and
 * checks which regions become objects, in what order, and which ones each filter keeps. The label
 * helper draws one fixed scene, so every test sees the same six shapes and can compare object
 * sizes in order. A last test checks LabeledObject on its own: intensity statistics, pixel
 * membership, its point ROI and dilation.
 */
package ia.analysis.labeling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ia.metatype.LabeledObject;

import ij.ImagePlus;
import ij.gui.PointRoi;
import ij.process.ByteProcessor;

import java.awt.Polygon;
import java.util.Vector;

import org.junit.Test;

public class RegionLabelerTest {

	/**
	 * A 3x3 square of 100 at (5..7, 5..7), a 5x5 square of 50 at (20..24, 30..34), a diagonal pair
	 * of 200 at (50, 50) and (51, 51), a lone pixel, and a 2x2 square of 254.
	 */
	private static Vector<LabeledObject> label(IFObjectFilter[] filters) {
		// Both images start all zero; fill writes the mask value and the intensity at the same
		// pixels, so each object's intensities are known.
		ByteProcessor binIP = new ByteProcessor(64, 64);
		ByteProcessor orgIP = new ByteProcessor(64, 64);
		fill(binIP, orgIP, 5, 5, 3, 3, 255, 100);
		fill(binIP, orgIP, 20, 30, 5, 5, 255, 50);
		fill(binIP, orgIP, 50, 50, 1, 1, 255, 200);
		fill(binIP, orgIP, 51, 51, 1, 1, 255, 200);
		// A single isolated 255 pixel; the test expects it to yield no object.
		fill(binIP, orgIP, 40, 10, 1, 1, 255, 200);
		// The mask value here is 254, so this square checks that only 255 counts as foreground.
		fill(binIP, orgIP, 40, 40, 2, 2, 254, 200);
		// labeling returns one Vector of objects per slice; both images have one slice, so the
		// array has length 1.
		Vector<LabeledObject>[] result = new RegionLabeler(filters).labeling(
				new ImagePlus("bin", binIP), new ImagePlus("org", orgIP));
		assertEquals(1, result.length);
		return result[0];
	}

	private static void fill(ByteProcessor binIP, ByteProcessor orgIP, int x0, int y0, int w, int h,
			int bin, int org) {
		// Covers x0..x0+w-1 by y0..y0+h-1; w = h = 1 sets a single pixel.
		for (int x = x0; x < x0 + w; x++) {
			for (int y = y0; y < y0 + h; y++) {
				binIP.set(x, y, bin);
				orgIP.set(x, y, org);
			}
		}
	}

	/**
	 * Maps each object to its pixel count, the number of rows in binary, in the labeler's order.
	 */
	private static int[] sizes(Vector<LabeledObject> objs) {
		int[] result = new int[objs.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = objs.elementAt(i).binary.length;
		return result;
	}

	@Test
	public void labelsEightConnectedRegionsOf255() {
		Vector<LabeledObject> objs = label(new IFObjectFilter[0]);
		// the lone pixel and the 254 square are no objects; the diagonal pair is one
		assertArrayEquals(new int[] { 9, 25, 2 }, sizes(objs));
		LabeledObject square = objs.elementAt(0);
		// Pixels are {x, y} and run down a column before moving right, so (5,6) follows (5,5) and
		// (7,7) is the ninth.
		assertArrayEquals(new int[] { 5, 5 }, square.binary[0]);
		assertArrayEquals(new int[] { 5, 6 }, square.binary[1]);
		assertArrayEquals(new int[] { 7, 7 }, square.binary[8]);
		// intensity runs parallel to binary, so index 8 reads orgIP at (7,7).
		assertEquals(100, square.intensity[8]);
		// All 25 pixels of the second square hold 50, so the mean is exactly 50.
		assertEquals(50, objs.elementAt(1).getMeanInt(), 0);
	}

	@Test
	public void filtersKeepObjectsAtTheirBounds() {
		// Sizes are 9, 25 and 2: MinSizeFilter(9) keeps the 9 and MaxSizeFilter(9) keeps it too,
		// so both bounds are inclusive.
		assertArrayEquals(new int[] { 9, 25 }, sizes(label(new IFObjectFilter[] { new MinSizeFilter(9) })));
		assertArrayEquals(new int[] { 9, 2 }, sizes(label(new IFObjectFilter[] { new MaxSizeFilter(9) })));
		// Intensities are 100, 50 and 200; a bound of 100 keeps the 100 square, so this bound is
		// inclusive as well.
		assertArrayEquals(new int[] { 9, 2 }, sizes(label(new IFObjectFilter[] { new MinIntensityFilter(100) })));
		// With two filters an object survives only if both pass it; 3..24 leaves only the 9.
		assertArrayEquals(new int[] { 9 }, sizes(label(new IFObjectFilter[] { new MinSizeFilter(3),
				new MaxSizeFilter(24) })));
	}

	@Test
	public void labeledObjectStatisticsAndShape() {
		// Pixels (3,4) and (5,6) with intensities 2 and 4: mean 3, population deviation 1.
		LabeledObject aObj = new LabeledObject(new int[][] { { 3, 4 }, { 5, 6 } }, new int[] { 2, 4 });
		assertEquals(2, aObj.getMinInt(), 0);
		assertEquals(4, aObj.getMaxInt(), 0);
		assertEquals(3, aObj.getMeanInt(), 0);
		assertEquals(1, aObj.getStdInt(), 0);
		assertTrue(aObj.isPixelInObject(new int[] { 5, 6 }));
		// (5,4) mixes coordinates of the two pixels, so membership must match a whole pair.
		assertFalse(aObj.isPixelInObject(new int[] { 5, 4 }));
		// The point ROI holds one point per pixel, in binary order.
		Polygon points = ((PointRoi) aObj.getPointRoi()).getPolygon();
		assertEquals(2, points.npoints);
		assertEquals(5, points.xpoints[1]);
		assertEquals(6, points.ypoints[1]);

		LabeledObject aPixel = new LabeledObject(new int[][] { { 3, 4 } }, new int[] { 1 });
		// The 4-neighbourhood adds the four edge neighbours to the pixel itself, 1 + 4 = 5; the
		// 8-neighbourhood gives 9.
		Vector<int[]> four = aPixel.dilate(4);
		assertEquals(5, four.size());
		assertTrue(aPixel.isPixelInVector(new int[] { 3, 5 }, four));
		// (4,5) is a diagonal neighbour of (3,4), outside the 4-neighbourhood.
		assertFalse(aPixel.isPixelInVector(new int[] { 4, 5 }, four));
		assertEquals(9, aPixel.dilate(8).size());
		// the two pixels' 8-neighbourhoods share 4 pixels
		assertEquals(9 + 9 - 4, new LabeledObject(new int[][] { { 0, 0 }, { 1, 1 } },
				new int[] { 1, 1 }).dilate(8).size());
	}
}
