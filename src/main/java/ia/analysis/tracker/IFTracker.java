package ia.analysis.tracker;

import ia.metatype.LabeledObject;

import ij.ImagePlus;

import java.util.Vector;

/**
 * The interface of all the trackers that link the labeled objects of consecutive slices into
 * paths.
 */
public interface IFTracker {

	/**
	 * The tracking function, which accepts the labeling result of every slice (element t holds
	 * the objects of slice t+1) and the original greyscale image, and returns an array of
	 * Vector. Each element of this array is the path of one object: its LabeledObjects, one per
	 * slice from the first slice on.
	 * 
	 * @return Vector[] that contains the tracking result.
	 */
	public Vector<LabeledObject>[] track(Vector<LabeledObject>[] allObjs, ImagePlus grayIPlus);

}
