package ia.analysis.labeling;

import ia.metatype.LabeledObject;

/**
 * Minimum size filter. This is the implementation of the minimum size filter.
 * By using this filter, any object with size smaller than threshold size will
 * be filtered out, while larger object will be kept.
 */
public class MinSizeFilter implements IFObjectFilter {

	double minSize;

	/**
	 * Constructor.
	 * 
	 * @param minSize
	 *            The minimum size of the object to be tested.
	 */
	public MinSizeFilter(double minSize) {
		this.minSize = minSize;
	}

	/**
	 * isKept(LabeledObject aObject) Function to decide whether a labeled object
	 * should be kept or not.
	 * 
	 * The calculation of the size is actually calculated as the total number of
	 * pixel that is included in the region.
	 * 
	 * @param aObject
	 *            The labeled object to be decided.
	 * @return A boolean value to indicate whether this object should be kept.
	 *         true means should be kept, while false means should be rejected.
	 */
	@Override
	public boolean isKept(LabeledObject aObject) {
		// Size is the number of coordinate rows in binary. An object of exactly minSize pixels
		// passes.
		if (aObject.binary.length >= minSize) {
			return true;
		}

		return false;
	}

}
