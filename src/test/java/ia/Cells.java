package ia;

import ia.metatype.LabeledObject;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;

import java.util.Vector;

/**
 * Test images made in code, bright discs on a dark background, and objects made in code.
 */
public class Cells {
	public static final int SIZE = 64;
	public static final int RADIUS = 6;

	/**
	 * One 8-bit slice per row of centres; disc k has value values[k] inside RADIUS, the rest is
	 * background.
	 */
	public static ImagePlus discs(int[][][] centres, int[] values, int background) {
		ImageStack aStack = new ImageStack(SIZE, SIZE);
		for (int t = 0; t < centres.length; t++) {
			ByteProcessor aIP = new ByteProcessor(SIZE, SIZE);
			for (int x = 0; x < SIZE; x++) {
				for (int y = 0; y < SIZE; y++) {
					aIP.set(x, y, background);
					for (int k = 0; k < centres[t].length; k++) {
						if (Math.hypot(x - centres[t][k][0], y - centres[t][k][1]) <= RADIUS)
							aIP.set(x, y, values[k]);
					}
				}
			}
			aStack.addSlice("" + (t + 1), aIP);
		}
		return new ImagePlus("cells", aStack);
	}

	/**
	 * The binary mask of discs at these centres: 255 on the discs, 0 elsewhere.
	 */
	public static ImagePlus mask(int[][][] centres) {
		int nrDiscs = 0;
		for (int[][] slice : centres)
			nrDiscs = Math.max(nrDiscs, slice.length);
		int[] values = new int[nrDiscs];
		java.util.Arrays.fill(values, 255);
		return discs(centres, values, 0);
	}

	/**
	 * Centres of two cells over three slices: one from (x0, 20) moving (3, 2) a slice, the other
	 * from (44, 42) moving (-2, -2).
	 */
	public static int[][][] twoMovingCentres(int x0) {
		int[][][] centres = new int[3][2][];
		for (int t = 0; t < 3; t++) {
			centres[t][0] = new int[] { x0 + 3 * t, 20 + 2 * t };
			centres[t][1] = new int[] { 44 - 2 * t, 42 - 2 * t };
		}
		return centres;
	}

	public static ImagePlus twoMovingCells(int x0) {
		return discs(twoMovingCentres(x0), new int[] { 200, 180 }, 20);
	}

	/** A w x h rectangle of intensity v with its corner at (x0, y0). */
	public static LabeledObject rect(int x0, int y0, int w, int h, int v) {
		int[][] binary = new int[w * h][];
		int[] intensity = new int[w * h];
		for (int i = 0; i < w * h; i++) {
			binary[i] = new int[] { x0 + i / h, y0 + i % h };
			intensity[i] = v;
		}
		return new LabeledObject(binary, intensity);
	}

	public static Vector<LabeledObject> vector(LabeledObject... objs) {
		Vector<LabeledObject> result = new Vector<LabeledObject>();
		for (LabeledObject curObj : objs)
			result.add(curObj);
		return result;
	}
}
