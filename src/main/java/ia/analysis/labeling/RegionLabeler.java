package ia.analysis.labeling;

import ia.analysis.math.LinearAlgebra;
import ia.analysis.math.Statistics;
import ia.metatype.LabeledObject;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ImageProcessor;

import java.util.Vector;

/**
 * The region-based labeler. This is the implementation of the region based
 * labeler, by which we can label object by growing the neighbourhood pixel that
 * is belong with the object. This is a most commonly used method for labeling
 * objects.
 */
public class RegionLabeler implements IFLabeler {

	/**
	 * Only labeling() uses this field. The public labeling methods take their own filters
	 * argument.
	 */
	private IFObjectFilter[] filters = new IFObjectFilter[0];

	public RegionLabeler(IFObjectFilter[] filters) {
		this.filters = filters;
	}

	/**
	 * This is a linear scan. Each neighbour test costs time in proportion to the region already
	 * grown.
	 */
	private boolean isCoordInVector(Vector<int[]> allCoords, int[] aCoord) {
		for (int i = 0; i < allCoords.size(); i++) {
			int[] curCoord = allCoords.elementAt(i);

			if ((curCoord[0] == aCoord[0]) && (curCoord[1] == aCoord[1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * RegionBasedLabelingOnWholeSequence
	 * 
	 * The region based labelling method to label all the regions on the whole
	 * sequence from the binary image and original image. This is the wrapper
	 * function for all other functions. It can be invoked when needed to label
	 * all the interested objects on the whole sequence.
	 * 
	 * @param binIPlus
	 *            The binary ImagePlus that contains the binary objects.
	 * @param orgIPlus
	 *            The original grey scale ImagePlus.
	 * @param filters
	 *            Used to filter out some object that is irrelevant.
	 * @return Vector array contains all the objects of each index correspond to
	 *         that of the array.
	 */
	public Vector<LabeledObject>[] RegionBasedLabelingOnWholeSequence(
			ImagePlus binIPlus, ImagePlus orgIPlus, IFObjectFilter[] filters) {
		return RegionBasedLabelingOnWholeSequence(binIPlus.getStack(),
				orgIPlus.getStack(), filters);
	}

	public Vector<LabeledObject>[] RegionBasedLabelingOnWholeSequence(
			ImageStack binStack, ImageStack orgStack, IFObjectFilter[] filters) {
		// Slice i of the result comes from processor i + 1. orgStack needs at least as many slices
		// as binStack.
		Vector[] result = new Vector[binStack.getSize()];
		for (int i = 0; i < binStack.getSize(); i++) {
			IJ.showStatus("Labeling Objects..." + (i + 1) + "/"
					+ binStack.getSize());
			IJ.showProgress((double) (i + 1) / (binStack.getSize()));
			result[i] = RegionBasedLabelingOnWholeImage(binStack
					.getProcessor(i + 1), orgStack.getProcessor(i + 1), filters);
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public Vector<LabeledObject>[] RegionBasedLabelingOnWholeSequence(
			Vector binStack, Vector orgStack, IFObjectFilter[] filters) {
		Vector[] result = new Vector[binStack.size()];
		for (int i = 0; i < binStack.size(); i++) {
			IJ.showProgress((double) (i + 1) / (binStack.size()));
			// Both vectors must hold int[][] elements in matching order, or the cast throws.
			int[][] curBinMask = (int[][]) binStack.elementAt(i);
			int[][] curOrgImage = (int[][]) orgStack.elementAt(i);
			result[i] = RegionBasedLabelingOnWholeImage(curBinMask,
					curOrgImage, filters);
		}

		return result;
	}

	/**
	 * RegionBasedLabelingOnWholeImage
	 * 
	 * The region based labelling method to label all the regions on the whole
	 * image with the binary image and original image. This is the core function
	 * for this region based labelling.
	 * 
	 * @param binImage
	 *            The binary image on which all the objects are derived from.
	 * @param orgImage
	 *            The original greyscale image.
	 * @param filters
	 *            Used to filter out some object that is irrelevant.
	 * @return Vector contains all the objects.
	 */
	public Vector<LabeledObject> RegionBasedLabelingOnWholeImage(
			ImageProcessor binImage, ImageProcessor orgImage,
			IFObjectFilter[] filters) {
		// getIntArray indexes as [x][y], so each coordinate's first value is x.
		return RegionBasedLabelingOnWholeImage(binImage.getIntArray(),
				orgImage.getIntArray(), filters);
	}

	/**
	 * mask is changed in place: every labelled pixel is set to 0. The ImageProcessor variant
	 * passes a copy.
	 */
	public Vector<LabeledObject> RegionBasedLabelingOnWholeImage(int[][] mask,
			int[][] orgImage, IFObjectFilter[] filters) {
		LinearAlgebra aLA = new LinearAlgebra();
		Statistics aStat = new Statistics();

		Vector<LabeledObject> result = new Vector<LabeledObject>();
		for (int i = 0; i < mask.length; i++) {
			for (int j = 0; j < mask[0].length; j++) {
				IJ.showStatus("Labeling Objects...");
				IJ.showProgress((double) (i * mask[0].length + j)
						/ (mask.length * mask[0].length));
				// Only the value 255 counts as foreground. Any other value is background.
				if (mask[i][j] == 255) {
					Vector<int[]> allCoords = new Vector<int[]>();
					Vector<int[]> frontier = new Vector<int[]>();
					int[] curCoord = new int[2];
					curCoord[0] = i;
					curCoord[1] = j;
					allCoords.add(curCoord);
					frontier.add(curCoord);
					// Zeroing the seed stops a later scan from starting the same region again.
					mask[i][j] = 0;

					// Breadth-first growth: each pass adds the ring of new neighbours found around
					// the current frontier.
					while (frontier.size() > 0) {
						Vector<int[]> tempFrontier = new Vector<int[]>();
						for (int z = 0; z < frontier.size(); z++) {
							int[] curFront = frontier.elementAt(z);
							// All eight neighbours are tested, diagonals included, so diagonal
							// touches join one region.
							for (int m = -1; m <= 1; m++) {
								for (int n = -1; n <= 1; n++) {
									int[] tempCoord = new int[2];
									tempCoord[0] = m + curFront[0];
									tempCoord[1] = n + curFront[1];
									if (tempCoord[0] >= 0 && // row
											tempCoord[0] < mask.length
											&& tempCoord[1] >= 0 && //column
											tempCoord[1] < mask[0].length
											&& mask[tempCoord[0]][tempCoord[1]] == 255
											&& !isCoordInVector(allCoords,
													tempCoord)) {
										allCoords.add(tempCoord);
										tempFrontier.add(tempCoord);
										// Zeroing on add stops later frontier pixels from adding
										// this pixel twice.
										mask[tempCoord[0]][tempCoord[1]] = 0;
									}
								}
							}

						}
						frontier.clear();
						for (int k = 0; k < tempFrontier.size(); k++) {
							frontier.add(tempFrontier.elementAt(k));
						}
					}

					// Isolated single pixels are dropped before any filter runs.
					if (allCoords.size() > 1) {
						LabeledObject curObject = new LabeledObject(allCoords,
								orgImage);
						boolean isFiltered = false;
						// The first filter that rejects ends the loop. An empty filter array keeps
						// every object.
						if (filters.length > 0) {
							for (int x = 0; x < filters.length; x++) {
								if (!filters[x].isKept(curObject)) {
									isFiltered = true;
									x = filters.length;
								}
							}
						}
						// if isFiltered = true, it will be rejected.
						// else it will be kept.

						if (!isFiltered) {
							// sorting the binary for pixel matching.
							double[][] curBinary = aLA
									.toDoubleArr(curObject.binary);
							// intensity is rebuilt through sortLabel, so entry tt follows the
							// coordinate placed at tt by the sort.
							int[] sortLabel = new int[curBinary.length];
							curBinary = aStat.inserSorting2D(curBinary,
									sortLabel);

							int[] newIntensity = new int[curBinary.length];
							for (int tt = 0; tt < curBinary.length; tt++) {
								newIntensity[tt] = curObject.intensity[sortLabel[tt]];
							}
							curObject.binary = aLA.toIntArr(curBinary);
							curObject.intensity = newIntensity;
							result.add(curObject);
						}
					}
				}
			}
		}
		return result;
	}

	public void LabelingOutline(ImagePlus orgIPlus, ImagePlus binIPlus) {

	}

	@Override
	public Vector<LabeledObject>[] labeling(ImagePlus binIPlus,
			ImagePlus orgIPlus) {
		// Uses the filters given to the constructor.
		return RegionBasedLabelingOnWholeSequence(binIPlus, orgIPlus, filters);

	}
}
