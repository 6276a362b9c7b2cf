/*
 * Checks ObjectVisualizationTool and TrajectoryVisualizationTool on 32 x 32 stacks, using 3 x 3
 * squares built by Cells.rect as objects. Object stacks are checked for the values drawn in each
 * slice. Trajectory images are checked for pixels that lie on, or away from, the lines between the
 * object centres, with the path drawn plain, shifted to the image centre, and built up slice by
 * slice.
 */
package ia.analysis.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ia.Cells;
import ia.metatype.LabeledObject;

import ij.ImageStack;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.util.Vector;

import org.junit.Test;

public class VisualizationTest {

	/** A 3x3 square of value v centred on (x, y). */
	private static LabeledObject square(int x, int y, int v) {
		// The corner is (x - 1, y - 1), so the square covers x - 1 to x + 1 and y - 1 to y + 1.
		return Cells.rect(x - 1, y - 1, 3, 3, v);
	}

	private static ImageStack blank(int nrSlices) {
		ImageStack aStack = new ImageStack(32, 32);
		for (int i = 0; i < nrSlices; i++)
			aStack.addSlice("" + i, new ByteProcessor(32, 32));
		return aStack;
	}

	@Test
	public void objectVisualizationDrawsPathsObjectsAndMasks() {
		ObjectVisualizationTool aTool = new ObjectVisualizationTool(32, 32);
		// an object reaching past the edge is drawn in part
		ImageStack path = aTool.displayPathObjects(Cells.vector(square(5, 5, 60), square(0, 0, 70)));
		assertEquals(2, path.getSize());
		assertEquals(60, path.getProcessor(1).get(4, 6));
		// square(0, 0) spans -1 to 1; only its part inside the image, such as (1, 1), appears.
		assertEquals(70, path.getProcessor(2).get(1, 1));
		assertEquals(0, path.getProcessor(2).get(5, 5));

		// The second slice has no objects and is expected to stay blank.
		Vector[] allObjects = { Cells.vector(square(5, 5, 60), square(20, 20, 90)), Cells.vector() };
		ImageStack all = aTool.displayAllObjects(allObjects);
		assertEquals(90, all.getProcessor(1).get(21, 21));
		assertEquals(0, all.getProcessor(2).get(21, 21));
		ImageStack mask = aTool.displayAllObjectsMask(allObjects);
		// The mask is 255 wherever any object lies, whatever the object's intensity.
		assertEquals(255, mask.getProcessor(1).get(4, 4));
		assertEquals(0, mask.getProcessor(1).get(10, 10));
	}

	@Test
	public void trajectoriesPlainShiftedAndDynamic() {
		// One path of three squares centred at (4, 4), (10, 4) and (10, 12), one per slice.
		Vector[] allTrajectory = { Cells.vector(square(4, 4, 100), square(10, 4, 100), square(10, 12, 100)) };
		TrajectoryVisualizationTool aTool = new TrajectoryVisualizationTool(allTrajectory, blank(3));

		ImageStack objects = aTool.displayOnlyObjects();
		assertEquals(3, objects.getSize());
		assertEquals(100, objects.getProcessor(2).get(10, 4));
		assertEquals(0, objects.getProcessor(2).get(4, 4));

		// lines from (4, 4) to (10, 4) to (10, 12)
		ImageProcessor plain = aTool.displayAllTrajectory(false);
		// getPixel on the colour trajectory image returns RGB, and masking with 0xffffff means any
		// colour counts as drawn; (7, 8) lies on neither segment.
		assertTrue((plain.getPixel(7, 4) & 0xffffff) != 0);
		assertTrue((plain.getPixel(10, 8) & 0xffffff) != 0);
		assertEquals(0, plain.getPixel(7, 8) & 0xffffff);
		// shifted to start at the centre, (15, 15)
		ImageProcessor shifted = aTool.displayAllTrajectory(true);
		// The shift is (11, 11), so the points become (15, 15), (21, 15) and (21, 23); (18, 15)
		// and (21, 19) are the midpoints of the two segments.
		assertTrue((shifted.getPixel(18, 15) & 0xffffff) != 0);
		assertTrue((shifted.getPixel(21, 19) & 0xffffff) != 0);
		assertEquals(0, shifted.getPixel(7, 4) & 0xffffff);
		// a path with a gap still starts at its first object
		Vector[] gapTrajectory = { Cells.vector(null, square(4, 4, 100), square(10, 4, 100), null) };
		shifted = new TrajectoryVisualizationTool(gapTrajectory, blank(4)).displayAllTrajectory(true);
		assertTrue((shifted.getPixel(18, 15) & 0xffffff) != 0);
		assertEquals(0, shifted.getPixel(12, 15) & 0xffffff);

		// slice i shows the first i points
		ImageStack dynamic = aTool.displayDynamicTrajectory(false);
		assertEquals(3, dynamic.getSize());
		// Slice 1 has a single point and no line; the first segment appears in slice 2, and the
		// second not before slice 3.
		assertEquals(0, dynamic.getProcessor(1).getPixel(7, 4) & 0xffffff);
		assertTrue((dynamic.getProcessor(2).getPixel(7, 4) & 0xffffff) != 0);
		assertEquals(0, dynamic.getProcessor(2).getPixel(10, 8) & 0xffffff);
		assertTrue((dynamic.getProcessor(3).getPixel(10, 8) & 0xffffff) != 0);
	}
}
