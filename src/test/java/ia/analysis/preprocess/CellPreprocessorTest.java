/*
 * Builds a two-slice stack whose background rises by 2 per pixel from left to right, with a bright
 * disc at the centre, runs CellPreprocessor, and checks that the result keeps its width and slice
 * count, loses the left-right slope and still shows the disc well above its surroundings.
 */
package ia.analysis.preprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import org.junit.Test;

public class CellPreprocessorTest {

	@Test
	public void removesTheSlopeAndKeepsTheDiscOnEverySlice() {
		ImageStack aStack = new ImageStack(64, 64);
		for (int t = 0; t < 2; t++) {
			ByteProcessor aIP = new ByteProcessor(64, 64);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					aIP.set(x, y, 10 + 2 * x + (Math.hypot(x - 32, y - 32) <= 8 ? 100 : 0));
			aStack.addSlice("" + t, aIP);
		}
		// the numbers the analysis dialogs offer
		ImagePlus result = new CellPreprocessor(32, 64, 2).process(new ImagePlus("slope", aStack));
		assertEquals(64, result.getWidth());
		assertEquals(2, result.getStackSize());
		for (int t = 1; t <= 2; t++) {
			ImageProcessor aIP = result.getStack().getProcessor(t);
			// Both samples lie on row 32, far from the disc, so only the slope separated them.
			double left = aIP.getPixelValue(4, 32), right = aIP.getPixelValue(59, 32);
			// the slope raised the right side by 110 before
			assertEquals(left, right, 5);
			// The disc must still stand at least 50 above the larger background sample.
			assertTrue(aIP.getPixelValue(32, 32) > Math.max(left, right) + 50);
		}
	}
}
