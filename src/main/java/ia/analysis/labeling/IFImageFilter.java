package ia.analysis.labeling;

import ij.ImagePlus;

/**
 * The image filter interface. For all image filters, they must implement this
 * interface.
 */
public interface IFImageFilter {

	/**
	 * Box type interface. To filter the selected region of image out. For all
	 * the object which inside the box, is ok; otherwise, is out.
	 * 
	 * @param aIPlus
	 *            the image to be checked
	 * @return keep the boolean variable that determines whether to filter out
	 *         or keep it in the image.
	 */
	public boolean isFilter(ImagePlus aIPlus);
}
