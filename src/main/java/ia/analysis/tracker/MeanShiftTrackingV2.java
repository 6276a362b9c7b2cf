package ia.analysis.tracker;

import ia.analysis.measure.DImageMeasurement;
import ia.metatype.LabeledObject;

import ij.IJ;
import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.util.Vector;

/**
 * Mean shift tracker. Every object of the first slice starts a path; from one slice to the next
 * the path's mass center climbs the gray values of the next slice to the nearest intensity mode,
 * and the object found there continues the path.
 */
public class MeanShiftTrackingV2 implements IFTracker {
	private DImageMeasurement aMeas = new DImageMeasurement();
	/**
	 * Bandwidth of the Gaussian kernel exp(-d*d/bandwidth), i.e. 2*sigma*sigma.
	 */
	public double bandwidth = 50.0;
	/**
	 * Cap on the mean shift steps from one slice to the next.
	 */
	public int maxSteps = 100;

	public MeanShiftTrackingV2(double bandwidth) {
		this.bandwidth = bandwidth;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector<LabeledObject>[] track(Vector<LabeledObject>[] allObjs, ImagePlus grayIPlus) {
		Vector[] result = new Vector[allObjs[0].size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new Vector<LabeledObject>();
			result[i].add(allObjs[0].elementAt(i));
		}

		for (int t = 0; t + 1 < allObjs.length; t++) {
			IJ.showStatus("Tracking Objects..." + (t + 2) + "/" + allObjs.length);
			IJ.showProgress((double) (t + 1) / (allObjs.length - 1));
			ImageProcessor nextIP = grayIPlus.getStack().getProcessor(t + 2);
			Vector<LabeledObject> nextObjs = allObjs[t + 1];
			for (int i = 0; i < result.length; i++) {
				// A path that missed a slice has ended, as has every path at a slice with no
				// objects.
				if (result[i].size() != t + 1 || nextObjs.size() == 0)
					continue;
				LabeledObject lastObj = (LabeledObject) result[i].lastElement();
				double[] mode = shiftToMode(nextIP, aMeas.MassCenterX(lastObj),
						aMeas.MassCenterY(lastObj));
				result[i].add(objectAt(nextObjs, mode));
			}
		}
		return result;
	}

	/**
	 * Moves (x, y) to the mean of the nearby pixel positions, each weighted by its gray value
	 * times exp(-d*d/bandwidth), until a move is under a pixel.
	 */
	private double[] shiftToMode(ImageProcessor aIP, double x, double y) {
		// Past three sigma the kernel weight is under 1.2 percent.
		int radius = (int) Math.ceil(3 * Math.sqrt(bandwidth / 2));
		for (int step = 0; step < maxSteps; step++) {
			double sumX = 0, sumY = 0, sumW = 0;
			for (int i = (int) x - radius; i <= (int) x + radius; i++) {
				for (int j = (int) y - radius; j <= (int) y + radius; j++) {
					if (i < 0 || j < 0 || i >= aIP.getWidth() || j >= aIP.getHeight())
						continue;
					double d2 = (i - x) * (i - x) + (j - y) * (j - y);
					double w = aIP.getf(i, j) * Math.exp(-d2 / bandwidth);
					sumX += w * i;
					sumY += w * j;
					sumW += w;
				}
			}
			// Nothing bright nearby: stay where we are.
			if (sumW <= 0)
				break;
			double move = aMeas.distanceBetweenPoints(x, y, sumX / sumW, sumY / sumW);
			x = sumX / sumW;
			y = sumY / sumW;
			if (move < 1)
				break;
		}
		double[] result = { x, y };
		return result;
	}

	/**
	 * The object that holds the point, else the one whose mass center is nearest to it.
	 */
	private LabeledObject objectAt(Vector<LabeledObject> allObjs, double[] point) {
		int[] coords = { (int) Math.round(point[0]), (int) Math.round(point[1]) };
		LabeledObject nearest = null;
		double minDist = Double.POSITIVE_INFINITY;
		for (int i = 0; i < allObjs.size(); i++) {
			LabeledObject curObj = allObjs.elementAt(i);
			if (curObj.isPixelInObject(coords))
				return curObj;
			double curDist = aMeas.distanceBetweenPoints(point[0], point[1],
					aMeas.MassCenterX(curObj), aMeas.MassCenterY(curObj));
			if (curDist < minDist) {
				minDist = curDist;
				nearest = curObj;
			}
		}
		return nearest;
	}
}
