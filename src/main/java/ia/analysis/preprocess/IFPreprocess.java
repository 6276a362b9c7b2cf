package ia.analysis.preprocess;

import ij.ImagePlus;

/**
 * Contract for preprocessors that clean a grayscale image before it is masked.
 */
public interface IFPreprocess {
	// Input an Image Plus (Gray Scale image resides in one or multiple planes)
	// Output the processed image, of the same size and slice count
	public ImagePlus process(ImagePlus aIPlus);
	
}
