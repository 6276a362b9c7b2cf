package ia.analysis.masker;

import ij.ImagePlus;

/**
 * Contract for segmenters that turn a grayscale image into a binary mask.
 */
public interface IFMasker {
	// Input an Image Plus (Gray Scale float image resides in one or multiple planes)
	// Output the mask with a binary image
	public ImagePlus segment(ImagePlus grayIPlus); 
	
}
