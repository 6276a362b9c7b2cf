package ia.analysis.labeling;

import ia.metatype.LabeledObject;

/**
 * Maximum size filter. This is the implementation of the maximum size filter.
 * By using this filter, any object with size larger than threshold size will
 * be filtered out, while smaller object will be kept.
 */
public class MaxSizeFilter implements IFObjectFilter {
	private double maxSize;

	/**
	 * Constructor.
	 * 
	 * @param maxSize
	 *            The maximum size of the object to be tested.
	 */
	public MaxSizeFilter(double maxSize) {
		this.maxSize = maxSize;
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
		// Size is the number of coordinate rows in binary. An object of exactly maxSize pixels is
		// kept.
		if (aObject.binary.length <= maxSize) {
			return true;
		}

		return false;
	}
}
