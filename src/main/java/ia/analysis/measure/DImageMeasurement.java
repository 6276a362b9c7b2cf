/*
 * Computes shape, position, intensity and distance measurements of labeled objects, each a binary
 * array of (x, y) pixel coordinates with a matching intensity array, and writes per-track rows
 * into ImageJ results tables. Most measures build on two primitives: the intensity-weighted mass
 * center, truncated to int, and central image moments. The distance helpers build on
 * distanceBetweenPoints. The class has no fields, so its methods can be called in any order. Many
 * methods replace NaN or infinite results with 0, or -1, instead of propagating them.
 */
package ia.analysis.measure;

import ia.metatype.LabeledObject;

import ij.measure.ResultsTable;

import java.util.Vector;

/**
 * This class defines the measurements of dynamic subcellular organelle
 * tracking.
 * 
 */
public class DImageMeasurement {

	/**
	 * Scales, rounds to the nearest whole number and scales back, so precise 100 keeps two
	 * decimals: 3.14159 becomes 314 / 100 = 3.14.
	 */
	public double rounding(double value, double precise) {
		return Math.round(value * precise) / precise;
	}

	/**
	 * The ten headings match the column indices that getDynamicFAMeasurement fills, so the table
	 * passed there should come from here.
	 */
	public ResultsTable getDynamicFAMeasurementTable() {
		ResultsTable aTable = new ResultsTable();

		aTable.setHeading(1, "test#");
		aTable.setHeading(2, "obj#");
		aTable.setHeading(3, "frame#");
		aTable.setHeading(4, "size");
		aTable.setHeading(5, "massX");
		aTable.setHeading(6, "massY");
		aTable.setHeading(7, "Elongation");
		aTable.setHeading(8, "pos shift");
		aTable.setHeading(9, "Intensity");
		aTable.setHeading(10, "Orientation");

		return aTable;
	}

	/**
	 * Appends one row per object of each track in allFAs, with nrTest as test#, the track index as
	 * obj# and the position within the track as frame#; tracks shorter than two objects add no
	 * rows.
	 */
	public ResultsTable getDynamicFAMeasurement(Vector[] allFAs,
			ResultsTable standardTable, int nrTest) {

		for (int i = 0; i < allFAs.length; i++) {
			Vector curFA = allFAs[i];
			if (curFA.size() >= 2) {
				for (int j = 0; j < curFA.size(); j++) {
					// A NullPointerException from any measurement skips that object and continues
					// with the next frame.
					try {
						LabeledObject curObj = (LabeledObject) curFA.elementAt(j);

						double curSize = AreaOfObject(curObj);
						double curMX = MassCenterX(curObj);
						double curMY = MassCenterY(curObj);
						double curElong = MomentElongation(curObj);
						// Position shift is the distance between the integer mass centers of this
						// object and the previous one, so the first frame records 0.
						double curDist = 0;
						double curInt = AverageIntensity(curObj);
						double curOrient = MomentOrientation(curObj);

						if (j != 0) {
							LabeledObject preObj = (LabeledObject) curFA.elementAt(j - 1);
							curDist = ObjectDistanctOnMassCenter(curObj, preObj);
						}

						// Values are added only after every measurement has succeeded, so an
						// object whose measurement throws adds no row.
						standardTable.incrementCounter();
						standardTable.addValue(1, nrTest);
						standardTable.addValue(2, (double) i);
						standardTable.addValue(3, (double) j);
						standardTable.addValue(4, curSize);
						standardTable.addValue(5, curMX);
						standardTable.addValue(6, curMY);
						standardTable.addValue(7, curElong);
						standardTable.addValue(8, curDist);
						standardTable.addValue(9, curInt);
						standardTable.addValue(10, curOrient);
					} catch (NullPointerException npe) {

					}
				}
			}
		}

		return standardTable;
	}

	/**
	 * One table row per dataset row, with columns headed "1" to "n" and n taken from the first
	 * row; dataset needs at least one row, and every row must be at least as long as the first.
	 */
	public ResultsTable displayArray(double dataset[][]) {
		ResultsTable aTable = new ResultsTable();

		for (int i = 0; i < dataset[0].length; i++) {
			aTable.setHeading(i + 1, String.valueOf(i + 1));
		}

		for (int i = 0; i < dataset.length; i++) {
			aTable.incrementCounter();
			for (int j = 0; j < dataset[0].length; j++) {
				aTable.addValue(j + 1, dataset[i][j]);
			}
		}

		return aTable;
	}

	/**
	 * Smallest mass-center distance from the object at objIndex to any other object, or positive
	 * infinity when the vector holds only that one.
	 */
	public double minimumGroupDistance(Vector<LabeledObject> allObj, int objIndex) {
		double result = Double.POSITIVE_INFINITY;
		LabeledObject startObj = allObj.elementAt(objIndex);
		for (int i = 0; i < allObj.size(); i++) {
			if (i != objIndex) {
				LabeledObject curObj = allObj.elementAt(i);
				double dist = ObjectDistanctOnMassCenter(startObj, curObj);
				result = Math.min(result, dist);
			}
		}
		return result;
	}

	/**
	 * Averages, over every pixel of aObj, the distance to the closest pixel of any object in
	 * lineObjs; with lineObjs empty each minimum stays infinite, and so does the result.
	 */
	public double minimumBorderDistance(Vector lineObjs, LabeledObject aObj) {
		double result = 0.0;
		int maskSize = aObj.binary.length;

		for (int cm = 0; cm < maskSize; cm++) {

			int x = aObj.binary[cm][0];
			int y = aObj.binary[cm][1];

			double minDist = Double.POSITIVE_INFINITY;

			for (int i = 0; i < lineObjs.size(); i++) {
				LabeledObject curVoronoi = (LabeledObject) lineObjs.elementAt(i);

				for (int m = 0; m < curVoronoi.binary.length; m++) {
					int vx = curVoronoi.binary[m][0];
					int vy = curVoronoi.binary[m][1];

					double curDist = distanceBetweenPoints(x, y, vx, vy);
					if (curDist < minDist) {
						minDist = curDist;
					}
				}
			}

			result += minDist;
		}

		return result / maskSize;
	}

	/**
	 * Euclidean distance between the truncated integer mass centers, so centers (3, 4) and (0, 0)
	 * give 5.
	 */
	public double ObjectDistanctOnMassCenter(LabeledObject aObject,
			LabeledObject bObject) {
		double dist = Math.sqrt(Math.pow(
				MassCenterX(aObject) - MassCenterX(bObject), 2)
				+ Math.pow(MassCenterY(aObject) - MassCenterY(bObject), 2));

		return dist;
	}

	/**
	 * Intensity-weighted mean x, cast to int so it truncates toward zero: x = 1 and x = 2 with
	 * intensities 1 and 3 give (1 + 6) / 4 = 1.75, returned as 1. A total intensity of zero gives
	 * NaN, which the cast turns into 0.
	 */
	public int MassCenterX(LabeledObject aObject) {
		double meanX = 0;
		double sumX = 0;

		for (int i = 0; i < aObject.binary.length; i++) {

			meanX += aObject.binary[i][0] * aObject.intensity[i];
			sumX += aObject.intensity[i];
		}
		meanX = meanX / sumX;

		return (int) meanX;
	}

	/**
	 * Same as MassCenterX, for the y coordinate.
	 */
	public int MassCenterY(LabeledObject aObject) {
		double meanY = 0;
		double sumY = 0;

		for (int i = 0; i < aObject.binary.length; i++) {

			meanY += aObject.binary[i][1] * aObject.intensity[i];
			sumY += aObject.intensity[i];
		}
		meanY = meanY / sumY;

		return (int) meanY;
	}

	/**
	 * Returns the coordinates of border pixels, comparing every pixel with every other, so the
	 * cost grows quadratically with the object's size.
	 */
	public double[][] ObjectPerimeter(LabeledObject aObject) {
		Vector aVector = new Vector();

		for (int i = 0; i < aObject.binary.length; i++) {
			double curX = aObject.binary[i][0];
			double curY = aObject.binary[i][1];

			// Counts object pixels in the 3x3 block centered on the current pixel, itself
			// included, so an interior pixel reaches 9.
			int counter = 0;

			for (int j = 0; j < aObject.binary.length; j++) {
				double tempX = aObject.binary[j][0];
				double tempY = aObject.binary[j][1];
				for (int k = -1; k <= 1; k++) {
					for (int l = -1; l <= 1; l++) {
						if (tempX == curX + k && tempY == curY + l) {
							counter++;
						}
					}
				}
			}

			// Fewer than 9 means at least one 8-neighbour lies outside the object; duplicate
			// coordinates in binary would inflate the count.
			if (counter < 9) {
				double[] tempDouble = new double[2];
				tempDouble[0] = curX;
				tempDouble[1] = curY;
				aVector.addElement(tempDouble);
			}
		}

		double[][] result = new double[aVector.size()][2];
		for (int i = 0; i < aVector.size(); i++) {
			double[] curDouble = (double[]) aVector.elementAt(i);
			result[i][0] = curDouble[0];
			result[i][1] = curDouble[1];
		}

		return result;
	}

	public double AreaOfObject(LabeledObject aObject) {
		return aObject.binary.length;
	}

	/**
	 * Perimeter is the number of border pixels, not a traced contour length.
	 */
	public double PerimeterOfObject(LabeledObject aObject) {
		double[][] allEdges = ObjectPerimeter(aObject);

		return allEdges.length;
	}

	/**
	 * Straight-line distance from the first to the last mass center, divided by the summed step
	 * distances: 1 for a straight path, smaller for a winding one. The result is NaN when no step
	 * moves the center, which includes single-object paths; the path must not be empty.
	 */
	public double MotionLinearity(Vector trackedPath) {
		double pathDist = 0;

		double dirDist = ObjectDistanctOnMassCenter((LabeledObject) trackedPath
				.elementAt(0), (LabeledObject) trackedPath.elementAt(trackedPath.size() - 1));

		LabeledObject prevObject, curObject;
		for (int i = 1; i < trackedPath.size(); i++) {
			prevObject = (LabeledObject) trackedPath.elementAt(i - 1);
			curObject = (LabeledObject) trackedPath.elementAt(i);

			pathDist += ObjectDistanctOnMassCenter(prevObject, curObject);
		}

		return (dirDist / pathDist);
	}

	// Calculate the image moment
	private double ImageMoment(double p, double q, LabeledObject aObject) {
		// This centroid is intensity-weighted but not truncated, unlike MassCenterX, while the
		// moment sum below gives each pixel weight 1.
		double meanX = 0;
		double meanY = 0;
		double sumX = 0;
		double sumY = 0;

		for (int i = 0; i < aObject.binary.length; i++) {

			meanX += aObject.binary[i][0] * aObject.intensity[i];
			meanY += aObject.binary[i][1] * aObject.intensity[i];
			sumX += aObject.intensity[i];
			sumY += aObject.intensity[i];
		}
		meanX = meanX / sumX;
		meanY = meanY / sumY;

		double result = 0;

		// Central moment mu_pq = sum of (x - meanX)^p (y - meanY)^q; with p = q = 0 every term is
		// 1, so ImageMoment(0, 0) equals the pixel count.
		for (int i = 0; i < aObject.binary.length; i++) {
			result += Math.pow(aObject.binary[i][0] - meanX, p)
					* Math.pow(aObject.binary[i][1] - meanY, q);
		}

		return result;
	}

	// Calculate the normalized image moment
	private double ImageMomentNoramlized(double p, double q, LabeledObject aObject) {
		// Normalizes by N^(1 + (p + q) / 2), with N the pixel count, so for second-order moments
		// the divisor is N squared; an infinite result becomes -1 and NaN becomes 0.
		double result = ImageMoment(p, q, aObject)
				/ Math.pow(aObject.binary.length, 1 + (p + q) / 2);
		if (Double.isInfinite(result)) {
			result = -1;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}
		return result;
	}

	// calculate the first moment invariant
	public double FirstMomentInvariant(LabeledObject aObject) {
		// Sum eta20 + eta02 of the normalized second moments.
		double result = ImageMomentNoramlized(0, 2, aObject)
				+ ImageMomentNoramlized(2, 0, aObject);

		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}

		return result;
	}

	// calculate the second moment invariant
	public double SecondMomentInvariant(LabeledObject aObject) {
		// (eta02 - eta20)^2 + 4 eta11^2, built from the same normalized moments.
		double result = Math.pow(ImageMomentNoramlized(0, 2, aObject)
				- ImageMomentNoramlized(2, 0, aObject), 2);
		result += 4 * Math.pow(ImageMomentNoramlized(1, 1, aObject), 2);

		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}

		return result;
	}

	// calculate the moment based extension measure
	public double MomentExtension(LabeledObject aObject) {
		// Objects of two pixels or fewer return 0 before any moment is evaluated.
		if (aObject.binary.length <= 2) {
			return 0;
		} else {
			// d1 and d2 equal 4π times the larger and the smaller eigenvalue of the normalized
			// second-moment matrix.
			double d1 = 2 * Math.PI
					* (FirstMomentInvariant(aObject) + Math.sqrt(SecondMomentInvariant(aObject)));
			double d2 = 2 * Math.PI
					* (FirstMomentInvariant(aObject) - Math.sqrt(SecondMomentInvariant(aObject)));

			// The result is log(d1); a non-positive or non-finite d1 yields 0.
			if (d1 <= 0 || Double.isInfinite(d1) || Double.isNaN(d1)) {
				return 0;
			} else {
				return Math.log(d1);
			}
		}
	}

	// calculate the moment based dispersion measure
	public double MomentDispersion(LabeledObject aObject) {

		double d1 = 2 * Math.PI
				* (FirstMomentInvariant(aObject) + Math.sqrt(SecondMomentInvariant(aObject)));
		double d2 = 2 * Math.PI
				* (FirstMomentInvariant(aObject) - Math.sqrt(SecondMomentInvariant(aObject)));

		// Half the log of d1 * d2; a non-positive product, such as when d2 is 0, returns 0.
		if (d1 * d2 <= 0 || Double.isInfinite(d1 * d2) || Double.isNaN(d1 * d2)) {
			return 0;
		} else {
			return 0.5 * Math.log(d1 * d2);
		}
	}

	// calculate the moment based elongation measure
	public double MomentElongation(LabeledObject aObject) {

		// Two-pixel objects are fixed at 1 and single-pixel objects at 0, bypassing the moment
		// formula.
		if (aObject.binary.length == 2) {
			return 1;
		} else if (aObject.binary.length == 1) {
			return 0;
		}
		double d1 = 2 * Math.PI
				* (FirstMomentInvariant(aObject) + Math.sqrt(SecondMomentInvariant(aObject)));
		double d2 = 2 * Math.PI
				* (FirstMomentInvariant(aObject) - Math.sqrt(SecondMomentInvariant(aObject)));

		// Pixels (0,0), (1,0) and (2,0) give eta20 = 2/9 and eta02 = eta11 = 0, so d2 = 0, d1 / d2
		// is infinite and the method returns 0.
		if (d1 / d2 <= 0 || Double.isInfinite(d1 / d2) || Double.isNaN(d1 / d2)) {
			return 0;
		} else {
			return 0.5 * Math.log(d1 / d2);
		}
	}

	// calculate the least square line fitting orientation
	public double LinearRegressionOrientation(LabeledObject aObject) {
		double result = 0;
		double top = 0;
		double bottom = 0;

		double cx = MassCenterX(aObject);
		double cy = MassCenterY(aObject);

		for (int i = 0; i < aObject.binary.length; i++) {
			top += (aObject.binary[i][0] - cx) * (aObject.binary[i][1] - cy);
			bottom += Math.pow(aObject.binary[i][0] - cx, 2);
		}

		// Slope of the least-squares line of y on x about the integer mass center. A vertical
		// object makes top and bottom both 0, and the resulting NaN is forced to 0, so atan
		// reports 0. Results lie in (-π/2, π/2).
		result = top / bottom;
		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}

		return Math.atan(result);
	}

	// calculate the orientation using second order image moment
	public double MomentOrientation(LabeledObject aObject) {
		double xm = ImageMoment(2, 0, aObject);
		double ym = ImageMoment(0, 2, aObject);

		// Half the arctangent of 2 mu11 / (mu20 - mu02) gives an angle in [-π/4, π/4]; when mu02
		// exceeds mu20 the major axis is the perpendicular one, so the angle is shifted by π/2
		// toward the opposite sign.
		double result = (2 * ImageMoment(1, 1, aObject)) / (xm - ym);
		result = Math.atan(result) / 2;

		// Pixels (0,0), (0,1) and (0,2) give mu20 = 0, mu02 = 2 and mu11 = 0, so the ratio and the
		// angle are -0.0, which is not below 0, and -π/2 is returned. Equal mu20 and mu02 with
		// mu11 = 0 give NaN, no comparison holds, and the guard returns 0.
		if (ym > xm) {
			if (result < 0) {
				result += Math.PI / 2;
			} else {
				result -= Math.PI / 2;
			}
		}
		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}
		return result;
	}

	// calculation of the semi-major axis
	public double semiMajorAxis(LabeledObject aObject) {
		// sqrt(2 (mu20 + mu02 + sqrt((mu20 - mu02)^2 + 4 mu11^2)) / mu00), with mu00 the pixel
		// count; a three-pixel row with mu20 = 2 gives sqrt(8 / 3), about 1.63.
		double result = 2
				* (ImageMoment(2, 0, aObject)
						+ ImageMoment(0, 2, aObject) + Math.sqrt(Math.pow(ImageMoment(
						2, 0, aObject)
						- ImageMoment(0, 2, aObject), 2) + 4 * Math.pow(ImageMoment(1, 1, aObject),
						2)));
		result = result / ImageMoment(0, 0, aObject);
		result = Math.sqrt(result);

		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}
		return result;
	}

	// calculation of the semi-minor axis
	public double semiMinorAxis(LabeledObject aObject) {
		// The minus sign gives the minor axis; for a single row or column of pixels the bracket is
		// 0, and so is the result.
		double result = 2
				* (ImageMoment(2, 0, aObject)
						+ ImageMoment(0, 2, aObject) - Math.sqrt(Math.pow(ImageMoment(
						2, 0, aObject)
						- ImageMoment(0, 2, aObject), 2) + 4 * Math.pow(ImageMoment(1, 1, aObject),
						2)));
		result = result / ImageMoment(0, 0, aObject);
		result = Math.sqrt(result);

		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}
		return result;
	}

	// calculation of the average distance from the object's mass center on the Y-axis
	public double distanceToY(LabeledObject aObject) {
		// Mean absolute difference between each pixel's y and the truncated mass-center y; the
		// guards act on the sum, before the division by the pixel count.
		double result = 0;
		double centerY = MassCenterY(aObject);

		for (int i = 0; i < aObject.binary.length; i++) {
			result += Math.abs(aObject.binary[i][1] - centerY);
		}

		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}
		return result / aObject.binary.length;
	}

	// calculation of the average distance from the object's mass center on the X-axis
	public double distanceToX(LabeledObject aObject) {
		// Same as distanceToY, using x.
		double result = 0;
		double centerX = MassCenterX(aObject);

		for (int i = 0; i < aObject.binary.length; i++) {
			result += Math.abs(aObject.binary[i][0] - centerX);
		}

		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}
		return result / aObject.binary.length;
	}

	// calculate overlap between two objects
	public double OverlapRatioMeasure(LabeledObject aObject, LabeledObject bObject) {
		double ratio = 0;
		int aLength = aObject.binary.length;
		int bLength = bObject.binary.length;

		// Counts pixels of aObject that also occur in bObject; setting j to bLength ends the inner
		// loop after the first match, so each aObject pixel counts at most once.
		for (int i = 0; i < aLength; i++) {
			int curX = aObject.binary[i][0];
			int curY = aObject.binary[i][1];

			for (int j = 0; j < bLength; j++) {
				if (curX == bObject.binary[j][0] && curY == bObject.binary[j][1]) {
					ratio++;

					j = bLength;
				}
			}
		}

		// Averages the shared fraction of both objects: 2 shared pixels with sizes 4 and 8 give
		// (0.5 + 0.25) / 2 = 0.375.
		ratio = (ratio / aLength + ratio / bLength) / 2;

		return ratio;
	}

	// calculation of average intensity
	public double AverageIntensity(LabeledObject aObject) {
		// Averages over intensity.length rather than binary.length.
		double result = 0;

		for (int i = 0; i < aObject.intensity.length; i++) {
			result += aObject.intensity[i];
		}

		if (Double.isInfinite(result)) {
			result = 0;
		}
		if (Double.isNaN(result)) {
			result = 0;
		}
		return result / aObject.intensity.length;
	}

	public double stdIntesity(LabeledObject aObj) {
		double avgInt = this.AverageIntensity(aObj);
		double result = 0;
		for (int i = 0; i < aObj.intensity.length; i++) {
			result += Math.pow(aObj.intensity[i] - avgInt, 2);
		}

		// Population standard deviation, dividing by n rather than n - 1.
		result = Math.sqrt(result / aObj.intensity.length);

		return result;
	}

	public int MinimumIntensity(LabeledObject aObj) {
		// Starts from the first value, so at least one intensity is required.
		int result = aObj.intensity[0];
		for (int i = 1; i < aObj.intensity.length; i++) {
			if (aObj.intensity[i] <= result) {
				result = aObj.intensity[i];
			}
		}

		return result;
	}

	public int MaximumIntensity(LabeledObject aObj) {
		// Starting at 0 means an empty array, or one of only negative values, returns 0.
		int result = 0;
		for (int i = 0; i < aObj.intensity.length; i++) {
			if (aObj.intensity[i] >= result) {
				result = aObj.intensity[i];
			}
		}

		return result;
	}

	/**
	 * Smallest distance from (x, y) to any pixel of bObj; positive infinity when bObj has no
	 * pixels.
	 */
	public double PixelDistance(int x, int y, LabeledObject bObj) {
		double minDist = Double.POSITIVE_INFINITY;

		for (int i = 0; i < bObj.binary.length; i++) {
			int bX = bObj.binary[i][0];
			int bY = bObj.binary[i][1];

			double curDist = distanceBetweenPoints(x, y, bX, bY);
			minDist = Math.min(curDist, minDist);
		}

		return minDist;
	}

	/**
	 * Mean distance from every pixel of aObj to the integer mass center of bObj, so swapping the
	 * arguments changes the result.
	 */
	public double PixelDistance(LabeledObject aObj, LabeledObject bObj) {
		int bX = this.MassCenterX(bObj);
		int bY = this.MassCenterY(bObj);

		double result = 0;

		for (int i = 0; i < aObj.binary.length; i++) {
			int aX = aObj.binary[i][0];
			int aY = aObj.binary[i][1];

			result += this.distanceBetweenPoints(aX, aY, bX, bY);
		}

		return result / aObj.binary.length;
	}

	/**
	 * Smallest nearest-pixel distance over all objects; positive infinity for an empty vector.
	 */
	public double MinimumDistanceToNearestObject(int x, int y, Vector allObjs) {
		double minDist = Double.POSITIVE_INFINITY;
		for (int i = 0; i < allObjs.size(); i++) {
			LabeledObject curObj = (LabeledObject) allObjs.elementAt(i);
			double curDist = PixelDistance(x, y, curObj);

			minDist = Math.min(curDist, minDist);
		}

		return minDist;
	}

	/**
	 * Measures to each object's integer mass center rather than to its pixels.
	 */
	public double MinimumDistanceToNearestObjectCenter(int x, int y, Vector allObjs) {
		double minDist = Double.POSITIVE_INFINITY;
		for (int i = 0; i < allObjs.size(); i++) {
			LabeledObject curObj = (LabeledObject) allObjs.elementAt(i);

			int cx = MassCenterX(curObj);
			int cy = MassCenterY(curObj);

			double curDist = this.distanceBetweenPoints(x, y, cx, cy);

			minDist = Math.min(curDist, minDist);
		}

		return minDist;
	}

	/**
	 * Ranks candidates by PixelDistance(aObj, curObj), the mean distance from aObj's pixels to
	 * each candidate's mass center; positive infinity for an empty vector.
	 */
	public double MinimumDistanceToNearestObject(LabeledObject aObj, Vector allObjs) {
		double result = Double.POSITIVE_INFINITY;
		for (int i = 0; i < allObjs.size(); i++) {
			LabeledObject curObj = (LabeledObject) allObjs.elementAt(i);

			double curDist = this.PixelDistance(aObj, curObj);

			if (curDist < result) {
				result = curDist;
			}
		}

		return result;
	}

	public double distanceBetweenPoints(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.pow(y1 - y2, 2) + Math.pow(x1 - x2, 2));
	}

	/**
	 * Seeded with the first pixel, so aObj must hold at least one pixel; otherwise it matches
	 * PixelDistance(int, int, LabeledObject).
	 */
	public double pointToObjectMinimumDistance(int x, int y, LabeledObject aObj) {
		double minDist = distanceBetweenPoints(x, y, aObj.binary[0][0], aObj.binary[0][1]);

		for (int i = 1; i < aObj.binary.length; i++) {
			double curDist = distanceBetweenPoints(x, y, aObj.binary[i][0], aObj.binary[i][1]);
			if (curDist <= minDist) {
				minDist = curDist;
			}
		}

		return minDist;
	}

	/**
	 * Returns true at the first coordinate shared with any object.
	 */
	public boolean hasOverlap(LabeledObject aObj, Vector allObjs) {

		for (int i = 0; i < allObjs.size(); i++) {
			LabeledObject bObj = (LabeledObject) allObjs.elementAt(i);
			for (int m = 0; m < aObj.binary.length; m++) {
				for (int n = 0; n < bObj.binary.length; n++) {
					if (aObj.binary[m][0] == bObj.binary[n][0]
							&& aObj.binary[m][1] == bObj.binary[n][1]) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Counts matching coordinate pairs per candidate and keeps the first candidate with the
	 * highest count, since a tie does not replace it.
	 */
	public double[] maxOverlapObject(LabeledObject aObj, Vector allObjs) {
		int maxIndex = -1;
		int maxOverlap = 0;

		for (int i = 0; i < allObjs.size(); i++) {
			int curOverlap = 0;
			LabeledObject bObj = (LabeledObject) allObjs.elementAt(i);
			for (int m = 0; m < aObj.binary.length; m++) {
				for (int n = 0; n < bObj.binary.length; n++) {
					if (aObj.binary[m][0] == bObj.binary[n][0]
							&& aObj.binary[m][1] == bObj.binary[n][1]) {
						curOverlap++;
					}
				}
			}

			if (maxOverlap < curOverlap) {
				maxOverlap = curOverlap;
				maxIndex = i;
			}

		}

		// Returns {index, shared pairs / aObj size}, with the index as a double; with no overlap,
		// or an empty vector, it returns {-1, 0}.
		if (maxIndex >= 0) {
			double ratio = (double) maxOverlap / (double) aObj.binary.length;

			if (Double.isInfinite(ratio) || Double.isNaN(ratio)) {
				ratio = 0.0;
			}

			double[] result = { maxIndex, ratio };
			return result;
		} else {
			double[] result = { -1, 0 };
			return result;

		}
	}

	// co-elongation measure
	public double coElongation(LabeledObject aObj, LabeledObject bObj) {
		// Elongations of 0.6 and 0.3 give 2; a zero divisor, which MomentElongation returns for
		// single pixels, turns the ratio into 0.
		double elong1 = MomentElongation(aObj);
		double elong2 = MomentElongation(bObj);

		double ratio = elong1 / elong2;

		if (Double.isInfinite(ratio) || Double.isNaN(ratio)) {
			ratio = 0.0;
		}

		return ratio;
	}

	// co-average_intensity measure
	public double coAverageIntensity(LabeledObject aObj, LabeledObject bObj) {
		// Same ratio, of average intensities; a zero divisor gives 0.
		double int1 = AverageIntensity(aObj);
		double int2 = AverageIntensity(bObj);

		double ratio = int1 / int2;

		if (Double.isInfinite(ratio) || Double.isNaN(ratio)) {
			ratio = 0.0;
		}

		return ratio;
	}
}
