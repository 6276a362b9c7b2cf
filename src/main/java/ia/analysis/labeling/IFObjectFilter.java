package ia.analysis.labeling;

import ia.metatype.LabeledObject;

/**
 * The interface of the LabeledObject fileter which can be used to improve the
 * accuracy of the labeling process. The filter must implement this interface
 * which controls the filtering criteria of a filter. After labeling, the
 * labeled objects can be selected and only keep those that fulfill the
 * criteria.
 */
public interface IFObjectFilter {

	/**
	 * Checks whether to keep this object. And it will check the extracted
	 * information of this object to determine keep it or not.
	 * 
	 * @param aObject
	 *            The labeled object that to be identified to keep or not.
	 * @return The boolean value of whether to keep the object or not.
	 */
	public boolean isKept(LabeledObject aObject);
}
