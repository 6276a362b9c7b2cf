package ia.analysis.preprocess;

import ij.IJ;
import ij.ImagePlus;

/**
 * Removes the uneven background of every slice, then keeps the structures between the small and
 * the large filter size with an FFT bandpass.
 */
public class CellPreprocessor implements IFPreprocess{
	/**
	 * Rolling-ball radius of the background subtraction.
	 */
	public double rSize = 32;
	/**
	 * Structures larger and smaller than these (in pixels) are filtered out.
	 */
	public double filterLarge = 64;
	public double filterSmall = 2;
	
	public CellPreprocessor(double rSize, double filterLarge, double filterSmall) {
		this.rSize = rSize;
		this.filterLarge = filterLarge;
		this.filterSmall = filterSmall;
	}
	
	/**
	 * Works in place on aIPlus and returns it.
	 */
	public ImagePlus process(ImagePlus aIPlus){
		IJ.run(aIPlus, "Subtract Background...", "rolling="+rSize+" stack");
		IJ.run(aIPlus, "Bandpass Filter...", "filter_large="+filterLarge+" filter_small="+filterSmall
				+" suppress=None tolerance=5 autoscale saturate process");
		return aIPlus;
	}
	
}
