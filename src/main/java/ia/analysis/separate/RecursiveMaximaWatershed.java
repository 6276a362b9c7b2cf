package ia.analysis.separate;

import ia.analysis.func.UtilityFunction;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.plugin.filter.MaximumFinder;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

/**
 * Finds the watershed lines between the basins of neighbouring intensity maxima, so that
 * touching objects can be cut apart.
 */
public class RecursiveMaximaWatershed {
	private UtilityFunction aUF = new UtilityFunction();
	private MaximumFinder aMaxFinder = new MaximumFinder();
	
	/**
	 * Gaussian sigma of the blur, rolling-ball radius of the background subtraction, and the
	 * prominence a maximum needs to get a basin of its own.
	 */
	public double gSize = 2;
	public double rSize = 64;
	public double noiseLevel = 20.0;
	
	public RecursiveMaximaWatershed(double gSize, double rSize, double noiseLevel) {
		this.gSize = gSize;
		this.rSize = rSize;
		this.noiseLevel = noiseLevel;
	}
	
	/**
	 * Returns an 8-bit stack of grayIPlus's size and slice count with the cutting lines at 255
	 * and all else at 0. grayIPlus is left unchanged.
	 */
	public ImagePlus getCuttingLine(ImagePlus grayIPlus){
		ImagePlus pIPlus = aUF.DuplicateImagePlus(grayIPlus);
		IJ.run(pIPlus, "Gaussian Blur...", "sigma="+gSize+" stack");
		IJ.run(pIPlus, "Subtract Background...", "rolling="+rSize+" stack");
		
		ImageStack pStack = pIPlus.getStack();
		ImageStack resultStack = new ImageStack(grayIPlus.getWidth(), grayIPlus.getHeight());
		for (int i=1; i<=pStack.getSize(); i++){
			// Segmented particles are 255 and the lines between them 0, so invert to get the lines.
			ByteProcessor bIP = aMaxFinder.findMaxima(pStack.getProcessor(i), noiseLevel,
					ImageProcessor.NO_THRESHOLD, MaximumFinder.SEGMENTED, false, false);
			bIP.invert();
			resultStack.addSlice(i+"", bIP);
		}
		return new ImagePlus(grayIPlus.getTitle() + "-cutting line", resultStack);
	}
	
}
