/*
 * Keeps a labeled object only when its mean intensity from getMeanInt is at least the threshold
 * given to the constructor.
 */
package ia.analysis.labeling;

import ia.metatype.LabeledObject;

public class MinIntensityFilter implements IFObjectFilter {

	private double minInt = 0;

	public MinIntensityFilter(double minInt) {
		this.minInt = minInt;
	}

	@Override
	public boolean isKept(LabeledObject object) {
		double curInt = object.getMeanInt();
		// A mean exactly equal to minInt is kept.
		if (curInt >= minInt) {
			return true;
		} else {
			return false;
		}
	}

}
