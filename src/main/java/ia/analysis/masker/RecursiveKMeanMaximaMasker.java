/*
 * Builds a binary stack in two passes. RecursiveMaximaWatershed supplies cutting lines that, once
 * inverted, serve as the region mask. A blurred, contrast-normalised, background-subtracted copy
 * of the input supplies the intensities, and RegionLabeler labels regions over the whole sequence
 * from the pair. Each slice's regions then go through the same weighted two-cluster k-means split
 * as KMeanMaximaMasker, with pixels labelled 1 becoming 255. ImageJ's binary Watershed finally
 * splits touching particles, and the filtering must finish before labeling because the labeled
 * objects carry intensities from the filtered copy rather than from the input.
 */
package ia.analysis.masker;

import ia.analysis.func.UtilityFunction;
import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.math.prtools.KMeanClustering;
import ia.analysis.separate.RecursiveMaximaWatershed;
import ia.metatype.LabeledObject;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.util.Vector;

/*
 * Segment objects from each slice of a 3D stack.
 * Maxima finding is used to segment big objects, 
 * k-mean clustering is used to segment dim objects 
 */


public class RecursiveKMeanMaximaMasker implements IFMasker{
	private KMeanClustering aKMean = new KMeanClustering();
	private UtilityFunction aUF = new UtilityFunction();
	
	public double lowEdge = 50.0;
	public double highEdge = 100.0;
	public double noiseLevel = 20.0;
	public double weightCut = 0.6;
	/**
	 * Gaussian sigma used both by the watershed separator and for the blur of the intensity copy.
	 */
	public double gSize = 2;
	/**
	 * Rolling-ball radius for background subtraction, also passed to the separator.
	 */
	public double rSize = 64;
	
	
	public RecursiveKMeanMaximaMasker(double gSize, double rSize, double lowEdge, double highEdge, double noiseLevel, double weightCut) {
		this.gSize = gSize;
		this.rSize = rSize;
		
		this.lowEdge = lowEdge;
		this.highEdge = highEdge;
		this.noiseLevel = noiseLevel;
		this.weightCut = weightCut;
	}
	
	public ImagePlus segment(ImagePlus grayIPlus){

			// Prepare local processing tools
			IFObjectFilter[] filters = new IFObjectFilter[0];
			RegionLabeler aLabeling = new RegionLabeler(filters);
			
			// Get separation mask
			RecursiveMaximaWatershed sepor = new RecursiveMaximaWatershed(gSize, rSize, noiseLevel);
			ImagePlus waterMaskIPlus = sepor.getCuttingLine(grayIPlus);
			// Inverts every slice of the cutting-line image in place before it is used as the
			// labeling mask.
			IJ.run(waterMaskIPlus, "Invert", "stack");
			
			// Filters New IPlus
			ImagePlus pIPlus = aUF.DuplicateImagePlus(grayIPlus);
			IJ.run(pIPlus, "Gaussian Blur...", "sigma="+gSize+" stack");
			// Stretches all slices to the full range with 0.5% of pixels saturated; the same step
			// is repeated after background subtraction to rescale what remains.
			IJ.run(pIPlus,"Enhance Contrast", "saturated=0.5 normalize normalize_all");
			IJ.run(pIPlus, "Subtract Background...", "rolling="+rSize+" stack");
			IJ.run(pIPlus,"Enhance Contrast", "saturated=0.5 normalize normalize_all");

			// Returns one Vector of LabeledObjects per slice, read back below by the zero-based
			// index i-1.
			Vector[] allObjects = aLabeling.RegionBasedLabelingOnWholeSequence(waterMaskIPlus, pIPlus, filters);
			
			// Prepare Common Parameters
			ImageStack orgStack = grayIPlus.getStack();
			int width = grayIPlus.getWidth();
			int height = grayIPlus.getHeight();
		
			// Prepare resultStack to store intermediate results
			ImageStack resultStack = new ImageStack(width, height); 
			
			// Start Merge
			
			for (int i=1; i<=orgStack.getSize(); i++){
				Vector<LabeledObject> allCurObj = allObjects[i-1];
				
				IJ.showProgress((double)(i-1)/orgStack.getSize());

				ByteProcessor curIP = new ByteProcessor(width, height);

				for (int z=0; z<allCurObj.size(); z++){						
					LabeledObject curObj = allCurObj.elementAt(z);
					
						// Use K-mean clustering to get the cut off
						double[][] seeds = new double[2][1];
						seeds[0][0] = this.lowEdge;
						seeds[1][0] = this.highEdge;
						double[] weights = new double[2];
						weights[0] = this.weightCut;
						weights[1] = 1.0 - weightCut;
						
						double[][] dataset = new double[curObj.intensity.length][1];
						for (int mc=0; mc<curObj.intensity.length; mc++){
							dataset[mc][0] = curObj.intensity[mc]; 
						}
						aKMean.weights = weights;
						aKMean.KMeanClust(dataset, seeds);
						int[] labels = aKMean.label;
						for (int lc=0; lc<labels.length; lc++){
							if (labels[lc] == 1){
								curIP.set(curObj.binary[lc][0], curObj.binary[lc][1], 255);
							}
						}

				}	
				resultStack.addSlice(i+"", curIP);
			}
			ImagePlus resultIPlus = new ImagePlus(grayIPlus.getTitle() + "-k-mean maxima binary", resultStack);
				
		
		orgStack = null;
		// The slices hold only 0 and 255, the binary input that ImageJ's Watershed expects.
		IJ.run(resultIPlus, "Watershed", "stack");
		return resultIPlus;
	}
	
	/**
	 * Same pixel statistics helpers as in KMeanMaximaMasker; segment here does not call them.
	 */
	public double ipavgstd(ImageProcessor aIP){
		int width = aIP.getWidth();
		int height = aIP.getHeight();
		double avgint = ipavgint(aIP);
		
		double result = 0;
		for (int i=0; i<width; i++){
			for (int j=0; j<height; j++){
				result += Math.pow(aIP.get(i,j)-avgint, 2);
			}
		}
		return Math.sqrt(result/(width*height));
	}
	
	public double ipavgint(ImageProcessor aIP){
		int width = aIP.getWidth();
		int height = aIP.getHeight();
		
		double result = 0;
		for (int i=0; i<width; i++){
			for (int j=0; j<height; j++){
				result += aIP.get(i,j);
			}
		}
		return result/(width*height);
	}
	
}
