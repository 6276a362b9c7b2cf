package ia.analysis.func;

import ia.metatype.LabeledObject;

import ij.ImageStack;
import ij.process.ByteProcessor;

import java.util.Vector;

/**
 * generate visualization images for given objects
 */
public class ObjectVisualizationTool {

	private int width;
	private int height;

	public ObjectVisualizationTool(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Display only a given path of objects.
	 * 
	 * @param aPath
	 *            All objects.
	 * @return An stack image that only has given objects.
	 */
	public ImageStack displayPathObjects(Vector aPath) {
		// Slice i+1 shows element i of the path, and the slice label is the 0-based index i.
		ImageStack result = new ImageStack(width, height);
		for (int i = 0; i < aPath.size(); i++) {
			ByteProcessor aIP = new ByteProcessor(width, height);
			LabeledObject curObj = (LabeledObject) aPath.elementAt(i);
			int[][] binary = curObj.binary;
			int[] intensity = curObj.intensity;
			for (int m = 0; m < binary.length; m++) {
				int curX = binary[m][0];
				int curY = binary[m][1];
				// Each row of binary is an x, y pair, and intensity holds the value for the same
				// row. Points outside the image are skipped.
				if ((curX < 0) || (curY < 0) || (curX >= width)
						|| (curY >= height))
					continue;
				aIP.set(curX, curY, intensity[m]);
			}
			result.addSlice(i + "", aIP);
		}
		return result;
	}

	/**
	 * Display only given objects.
	 * 
	 * @param allObjects
	 *            All objects.
	 * @return An stack image that only has given objects.
	 */
	public ImageStack displayAllObjects(Vector[] allObjects) {
		ImageStack result = new ImageStack(width, height);
		for (int i = 0; i < allObjects.length; i++) {
			Vector curObjects = allObjects[i];
			ByteProcessor aBIP = new ByteProcessor(width, height);
			// All objects of a frame share one slice, so where objects overlap, the one later in
			// the vector wins.
			for (int j = 0; j < curObjects.size(); j++) {
				LabeledObject aObj = (LabeledObject) curObjects.elementAt(j);
				int[][] binary = aObj.binary;
				int[] intensity = aObj.intensity;
				for (int m = 0; m < binary.length; m++) {
					int curX = binary[m][0];
					int curY = binary[m][1];
					if ((curX < 0) || (curY < 0) || (curX >= width)
							|| (curY >= height))
						continue;
					aBIP.set(curX, curY, intensity[m]);
				}
			}
			result.addSlice(i + "", aBIP);
		}
		return result;
	}

	/**
	 * display a binary mask of all given objects by setting all them to 255
	 * 
	 * @param allObjects
	 *            given objects
	 * @return image
	 */
	public ImageStack displayAllObjectsMask(Vector[] allObjects) {
		ImageStack result = new ImageStack(width, height);
		for (int i = 0; i < allObjects.length; i++) {
			Vector curObjects = allObjects[i];
			ByteProcessor aBIP = new ByteProcessor(width, height);
			for (int j = 0; j < curObjects.size(); j++) {
				LabeledObject aObj = (LabeledObject) curObjects.elementAt(j);
				int[][] binary = aObj.binary;
				for (int m = 0; m < binary.length; m++) {
					int curX = binary[m][0];
					int curY = binary[m][1];
					if ((curX < 0) || (curY < 0) || (curX >= width)
							|| (curY >= height))
						continue;
					// Every in-bounds object pixel becomes 255 and everything else stays 0.
					aBIP.set(curX, curY, 255);
				}
			}
			result.addSlice(i + "", aBIP);
		}
		return result;
	}
}
