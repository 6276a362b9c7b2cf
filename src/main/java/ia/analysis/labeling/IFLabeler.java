package ia.analysis.labeling;

import ia.metatype.LabeledObject;

import ij.ImagePlus;

import java.util.Vector;

/**
 * The interface of all the labelers with which we can label interesting objects
 * in a greyscale image. All the object-based labeling algorithms, such as the
 * stroke-based, region-base labeling, must implement this interface.
 */
public interface IFLabeler {

	/**
	 * The labeling function, which accepts an binary image, and returns an
	 * array of Vector. This array of Vector, each element of which represents
	 * the labeling result of a slice of the original binary images. The part of
	 * original image information is kept in each labeled object which exists on
	 * the original object as well.
	 * 
	 * @return Vector[] that contains the labeling result.
	 */
	public Vector<LabeledObject>[] labeling(ImagePlus aBinIPlus, ImagePlus aOrgIPlus);

}
