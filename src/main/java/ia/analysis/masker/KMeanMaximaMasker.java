/*
 * Turns each slice of a gray stack into a binary slice. MaximumFinder splits the slice into
 * watershed-segmented particles at tolerance noiseLevel. RegionLabeler turns those particles into
 * LabeledObjects that carry the slice's gray values. Each object's pixel intensities are then
 * split in two by weighted k-means seeded at lowEdge and highEdge, and pixels labelled 1 are set
 * to 255. The binary slices are stacked in input order into a new ImagePlus, and the one
 * KMeanClustering instance is reused for every object, with its weights and label array replaced
 * on each call.
 */
package ia.analysis.masker;

import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.math.prtools.KMeanClustering;
import ia.metatype.LabeledObject;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.plugin.filter.MaximumFinder;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.util.Vector;

/*
 * Segment objects from each slice of a 3D stack.
 * Maxima finding is used to segment big objects, 
 * k-mean clustering is used to segment dim objects 
 */

public class KMeanMaximaMasker implements IFMasker{
	private KMeanClustering aKMean = new KMeanClustering();
	private MaximumFinder aMaxFinder = new MaximumFinder();
	
	/**
	 * Initial k-means centres for the two intensity clusters; the constructor overwrites these
	 * defaults.
	 */
	public double lowEdge = 50.0;
	public double highEdge = 100.0;
	public double noiseLevel = 20.0;
	/**
	 * Weight of cluster 0; cluster 1 gets the remainder, so 0.6 gives weights {0.6, 0.4}.
	 */
	public double weightCut = 0.6;
	
	
	public KMeanMaximaMasker(double lowEdge, double highEdge, double noiseLevel, double weightCut) {
		this.lowEdge = lowEdge;
		this.highEdge = highEdge;
		this.noiseLevel = noiseLevel;
		this.weightCut = weightCut;
	}
	
	public ImagePlus segment(ImagePlus grayIPlus){

			// Prepare local processing tools
			IFObjectFilter[] filters = new IFObjectFilter[0];
			RegionLabeler aLabeling = new RegionLabeler(filters);
		
			// Prepare Common Parameters
			ImageStack orgStack = grayIPlus.getStack();
			int width = grayIPlus.getWidth();
			int height = grayIPlus.getHeight();
		
			// Prepare resultStack to store intermediate results
			ImageStack resultStack = new ImageStack(width, height); 
			
			// Start Merge
			for (int i=1; i<=orgStack.getSize(); i++){
				// SEGMENTED output with no threshold yields a byte image of watershed-segmented
				// particles; the two false flags keep maxima on the edges and treat the input as
				// gray values rather than a distance map.
				ByteProcessor bIP = aMaxFinder.findMaxima(grayIPlus.getStack().getProcessor(i), noiseLevel, ImageProcessor.NO_THRESHOLD, MaximumFinder.SEGMENTED, false, false);
				
				Vector allCurObj = aLabeling.RegionBasedLabelingOnWholeImage(bIP, grayIPlus.getStack().getProcessor(i), filters);
				// Reports the slices done so far: with 4 slices the bar reads 0, 0.25, 0.5, 0.75.
				IJ.showProgress((double)(i-1)/orgStack.getSize());

				ipavgstd(grayIPlus.getStack().getProcessor(i));
					
				ByteProcessor curIP = new ByteProcessor(width, height);

				for (int z=0; z<allCurObj.size(); z++){						
					LabeledObject curObj = (LabeledObject) allCurObj.elementAt(z);
					
					curObj.getStdInt();
					curObj.getMeanInt();
							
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
									// binary[lc] holds the x and y of the pixel whose intensity
									// became dataset row lc, so intensity and binary must stay
									// index-aligned.
									curIP.set(curObj.binary[lc][0], curObj.binary[lc][1], 255);
								}
							}

				}	
				resultStack.addSlice(i+"", curIP);
			}
			ImagePlus resultIPlus = new ImagePlus(grayIPlus.getTitle() + "-k-mean maxima binary", resultStack);
				
		
		orgStack = null;
		return resultIPlus;
	}
	
	/**
	 * Population standard deviation of every pixel value: a 2x1 image {0, 10} has mean 5 and
	 * returns 5.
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
