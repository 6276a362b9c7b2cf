package ia.analysis.func;

import ia.analysis.measure.DImageMeasurement;
import ia.metatype.LabeledObject;

import ij.ImageStack;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.util.Random;
import java.util.Vector;

/**
 * visualize trajectory
 */

public class TrajectoryVisualizationTool {

	private Vector[] allTrajectory;
	private ImageStack orgImages;

	public TrajectoryVisualizationTool(Vector[] allTrajectory,
			ImageStack orgImages) {
		// copy all trajectory
		this.allTrajectory = new Vector[allTrajectory.length];
		// Vector.clone copies only the list, so the LabeledObjects are still shared with the
		// caller.
		for (int i = 0; i < allTrajectory.length; i++)
			this.allTrajectory[i] = (Vector) allTrajectory[i].clone();
		// Drawing is done on duplicated processors, so the caller's stack is never changed.
		this.orgImages = stackDuplicator(orgImages);
	}

	/**
	 * Display only objects for trajectory visualization.
	 * 
	 * @return An stack contains only trajectory objects.
	 */
	public ImageStack displayOnlyObjects() {
		// create blank images
		int width = this.orgImages.getWidth();
		int height = this.orgImages.getHeight();
		ImageStack result = new ImageStack(width, height);
		for (int i = 0; i < orgImages.getSize(); i++) {
			result.addSlice(i + "", new ByteProcessor(orgImages.getWidth(),
					orgImages.getHeight()));
		}

		// put all detected trajectory objects onto blank image
		for (int i = 0; i < allTrajectory.length; i++) {
			Vector curPath = allTrajectory[i];
			for (int j = 0; j < curPath.size(); j++) {
				// Element j of every path is drawn on slice j+1, so paths are taken as starting at
				// the first frame. A null element or a path longer than the stack stops this
				// method with an exception.
				ImageProcessor curBIP = result.getProcessor(j + 1);
				LabeledObject aObj = (LabeledObject) curPath.elementAt(j);

				int[][] binary = aObj.binary;
				int[] intensity = aObj.intensity;
				for (int z = 0; z < binary.length; z++) {
					int curX = binary[z][0];
					int curY = binary[z][1];
					if ((curX < 0) || (curY < 0) || (curX >= width)
							|| (curY >= height))
						continue;
					curBIP.set(curX, curY, intensity[z]);
				}
			}
		}
		return result;
	}

	/**
	 * Draw all trajectories into a single RGB image, optionally shifting each
	 * trajectory so that it starts at the image center.
	 * 
	 * @param isOriginShifted
	 *            whether to move each trajectory start to the center
	 * @return an RGB image with all trajectories
	 */
	public ImageProcessor displayAllTrajectory(boolean isOriginShifted) {
		DImageMeasurement aMeas = new DImageMeasurement();
		Random generator = new Random();
		ImageProcessor tempIP = orgImages.getProcessor(1);
		ImageProcessor blankIP = tempIP.createProcessor(tempIP.getWidth(),
				tempIP.getHeight());
		blankIP = blankIP.convertToRGB();
		// For a 512-pixel width, xCorr is 255, so a shifted trajectory starts near the center.
		int xCorr = blankIP.getWidth() / 2 - 1;
		int yCorr = blankIP.getHeight() / 2 - 1;
		for (int i = 0; i < allTrajectory.length; i++) {
			Vector curPath = allTrajectory[i];
			// Each channel falls between 50 and 250, which keeps lines visible on the black
			// background.
			Color curColor = new Color(50 + generator.nextInt(201),
					50 + generator.nextInt(201), 50 + generator.nextInt(201));
			// count the empty entries at the start of the path
			int nullCount = 0;
			// Calling equals on a null entry throws, and that is how nulls are counted, up to the
			// first object. The count is then the index of the first object: [null, A, null, B]
			// starts at A, at index 1.
			for (int mc = 0; mc < curPath.size(); mc++) {
				try {
					curPath.elementAt(mc).equals(null);
					break;
				} catch (NullPointerException e) {
					nullCount++;
				}
			}
			int orgX = aMeas.MassCenterX((LabeledObject) curPath
					.elementAt(nullCount));
			int orgY = aMeas.MassCenterY((LabeledObject) curPath
					.elementAt(nullCount));
			for (int j = nullCount + 1; j < curPath.size(); j++) {
				LabeledObject preObj = (LabeledObject) curPath.elementAt(j - 1);
				LabeledObject curObj = (LabeledObject) curPath.elementAt(j);
				if (preObj == null || curObj == null)
					continue;
				int curX = aMeas.MassCenterX(curObj);
				int curY = aMeas.MassCenterY(curObj);
				int preX = aMeas.MassCenterX(preObj);
				int preY = aMeas.MassCenterY(preObj);
				blankIP.setColor(curColor);
				if (isOriginShifted)
					blankIP.drawLine(preX - orgX + xCorr, preY - orgY + yCorr,
							curX - orgX + xCorr, curY - orgY + yCorr);
				else
					blankIP.drawLine(preX, preY, curX, curY);
			}
		}
		return blankIP;
	}

	/**
	 * Display all trajectory in all slice images
	 * 
	 * @param useOrigin
	 *            whether to draw onto the original images instead of blank ones
	 * @return an RGB stack with the trajectories drawn up to each slice
	 */
	public ImageStack displayDynamicTrajectory(boolean useOrigin) {
		ImageStack orgStack2 = stackDuplicator(orgImages);
		ImageStack resultStack = new ImageStack(orgImages.getWidth(),
				orgImages.getHeight());

		Random generator = new Random();
		DImageMeasurement aMeas = new DImageMeasurement();

		Color[] allColor = new Color[allTrajectory.length];
		// Colors are chosen once per path, so a trajectory keeps the same color on every slice.
		for (int i = 0; i < allTrajectory.length; i++)
			allColor[i] = new Color(50 + generator.nextInt(201),
					50 + generator.nextInt(201), 50 + generator.nextInt(201));

		for (int i = 1; i <= orgStack2.getSize(); i++) {
			ImageProcessor curIP;
			if (useOrigin)
				curIP = orgStack2.getProcessor(i).duplicate().convertToRGB();
			else {
				curIP = orgStack2.getProcessor(i).createProcessor(
						orgImages.getWidth(), orgImages.getHeight());
				curIP = curIP.convertToRGB();
			}
			for (int j = 0; j < allTrajectory.length; j++) {
				Vector curPath = allTrajectory[j];
				// Slice i shows the first i points of each path, for example segments 0-1 and 1-2
				// on slice 3. Shorter paths are drawn in full. Elements must be non-null.
				if (curPath.size() < i) {
					for (int k = 1; k < curPath.size(); k++) {
						LabeledObject preObj = (LabeledObject) curPath
								.elementAt(k - 1);
						LabeledObject curObj = (LabeledObject) curPath
								.elementAt(k);
						int curX = aMeas.MassCenterX(curObj);
						int curY = aMeas.MassCenterY(curObj);
						int preX = aMeas.MassCenterX(preObj);
						int preY = aMeas.MassCenterY(preObj);
						curIP.setColor(allColor[j]);
						curIP.drawLine(preX, preY, curX, curY);
					}
				} else {
					for (int k = 1; k < i; k++) {
						LabeledObject preObj = (LabeledObject) curPath
								.elementAt(k - 1);
						LabeledObject curObj = (LabeledObject) curPath
								.elementAt(k);
						int curX = aMeas.MassCenterX(curObj);
						int curY = aMeas.MassCenterY(curObj);
						int preX = aMeas.MassCenterX(preObj);
						int preY = aMeas.MassCenterY(preObj);
						curIP.setColor(allColor[j]);
						curIP.drawLine(preX, preY, curX, curY);
					}
				}
			}
			resultStack.addSlice(i + "", curIP);
		}
		return resultStack;
	}

	private ImageStack stackDuplicator(ImageStack orgStack) {
		ImageStack dupStack = new ImageStack(orgStack.getWidth(),
				orgStack.getHeight());
		for (int i = 1; i <= orgStack.getSize(); i++) {
			// The original slice labels are replaced by the 1-based index.
			dupStack.addSlice(i + "", orgStack.getProcessor(i).duplicate());
		}
		return dupStack;
	}
}
