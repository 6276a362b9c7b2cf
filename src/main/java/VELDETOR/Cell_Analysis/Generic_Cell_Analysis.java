/*
 * Runs the full cell analysis on a user-chosen set of TIFF files. A file dialog picks the images
 * and a parameter dialog collects eight numbers. Those numbers configure a preprocessor, a
 * recursive k-means maxima masker, a region labeler, a mean-shift tracker and a measurer, which
 * are handed to CellTracker, whose analyze call does all reading, segmenting, tracking and saving.
 * Everything happens inside the constructor, so creating the object starts the run.
 */
package VELDETOR.Cell_Analysis;

import ia.analysis.CellTracker;
import ia.analysis.labeling.IFImageFilter;
import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.masker.RecursiveKMeanMaximaMasker;
import ia.analysis.measure.CellMeas;
import ia.analysis.preprocess.CellPreprocessor;
import ia.analysis.tracker.MeanShiftTrackingV2;
import ia.io.FileOpenDG;

import ij.gui.GenericDialog;

public class Generic_Cell_Analysis {
	public Generic_Cell_Analysis(){
		
		/********************************************************
		 * Select the input file names
		 ********************************************************/
		FileOpenDG fodg				= new FileOpenDG("Tiff only");
		// Cancelling either dialog returns before any output folder is created.
		if(fodg.isCanceled)
			return;
		String fdir					= fodg.directory;
		String fnames[]				= fodg.filenames;
		
		/********************************************************
		 * Get parameters
		 ********************************************************/
        GenericDialog gd = new GenericDialog("Paramters");
        gd.addNumericField("Gaussian Radius", 2.0, 2);
        gd.addNumericField("Background Subtract", 32, 0);
        gd.addNumericField("Filter Large", 64, 0);
        gd.addNumericField("Filter Small", 2, 0);
        gd.addNumericField("Low Edge", 10.0, 0);
        gd.addNumericField("High Edge", 50.0, 0);
        gd.addNumericField("Weight Cut", 0.8, 2);
        gd.addNumericField("Nosie Level", 10, 0);
        gd.showDialog();
        if (gd.wasCanceled())
            return;
        // getNextNumber hands values back in the order the fields were added, so these reads must
        // stay in the same sequence as the addNumericField calls above.
        double gSize				= gd.getNextNumber();
        double rSize				= gd.getNextNumber();
        double filterLarge			= gd.getNextNumber();
        double filterSmall			= gd.getNextNumber();
        double lowEdge				= gd.getNextNumber();
        double highEdge				= gd.getNextNumber();
        double weightCut			= gd.getNextNumber();
        double noiseLevel			= gd.getNextNumber();

		/********************************************************
		 * Start analysis: prepare 
		 ********************************************************/        
        IFImageFilter[] imgFilter	= new IFImageFilter[0];
		// rSize feeds both the preprocessor and the masker, so one dialog value controls both
		// stages.
		CellPreprocessor aPreprocess= new CellPreprocessor(rSize, filterLarge, filterSmall);
		RecursiveKMeanMaximaMasker aMasker 
									= new RecursiveKMeanMaximaMasker(gSize, rSize, lowEdge, highEdge,noiseLevel,weightCut);
		// The empty image filter array keeps every image in CellTracker's loop, and the labeler is
		// given no object filters.
		IFObjectFilter[] objfilters	= new IFObjectFilter[0];
		RegionLabeler aLabeler		= new RegionLabeler(objfilters);
		MeanShiftTrackingV2 aTracker= new MeanShiftTrackingV2(5*5*2.0);
		CellMeas aMeas				= new CellMeas();
		CellTracker ct = new CellTracker(imgFilter, aPreprocess, aMasker, aLabeler, aTracker, aMeas);
		ct.analyze(fdir, fnames);
		
	}
}
