/*
 * Uses the same pipeline as the generic analysis but with the non-recursive KMeanMaximaMasker,
 * which takes no Gaussian size, so the dialog asks for seven values and defaults background
 * subtraction to 64. The constructor picks TIFF files, reads the parameters, assembles the
 * preprocessor, masker, labeler, tracker and measurer, and runs CellTracker.analyze on the chosen
 * directory.
 */
package VELDETOR.Cell_Analysis;

import ia.analysis.CellTracker;
import ia.analysis.labeling.IFImageFilter;
import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.masker.KMeanMaximaMasker;
import ia.analysis.measure.CellMeas;
import ia.analysis.preprocess.CellPreprocessor;
import ia.analysis.tracker.MeanShiftTrackingV2;
import ia.io.FileOpenDG;

import ij.gui.GenericDialog;

public class MTLn3_Analysis {
	public MTLn3_Analysis(){
		
		/********************************************************
		 * Select the input file names and get parameters
		 ********************************************************/
		FileOpenDG fodg				= new FileOpenDG("Tiff only");
		if(fodg.isCanceled)
			return;
		String fdir					= fodg.directory;
		String fnames[]				= fodg.filenames;
		GenericDialog gd			= new GenericDialog("Paramters");
        gd.addNumericField("Background Subtract", 64, 0);
        gd.addNumericField("Filter Large", 64, 0);
        gd.addNumericField("Filter Small", 2, 0);
        gd.addNumericField("Low Edge", 10.0, 0);
        gd.addNumericField("High Edge", 50.0, 0);
        gd.addNumericField("Weight Cut", 0.8, 2);
        gd.addNumericField("Nosie Level", 10, 0);
        gd.showDialog();
        if (gd.wasCanceled())
            return;
        // Reads follow the order of the fields added above, so inserting or removing a field
        // shifts every later value.
        double rSize				= gd.getNextNumber();
        double filterLarge			= gd.getNextNumber();
        double filterSmall			= gd.getNextNumber();
        double lowEdge				= gd.getNextNumber();
        double highEdge				= gd.getNextNumber();
        double weightCut			= gd.getNextNumber();
        double noiseLevel			= gd.getNextNumber();

		/********************************************************
		 * Start analysis
		 ********************************************************/
        IFImageFilter[] imgFilter	= new IFImageFilter[0];
		CellPreprocessor aPreprocess= new CellPreprocessor(rSize, filterLarge, filterSmall);
		// Only the edge, noise and weight values reach the masker; rSize and the two filter sizes
		// go to the preprocessor alone.
		KMeanMaximaMasker aMasker 	= new KMeanMaximaMasker(lowEdge, highEdge,noiseLevel,weightCut);			
		IFObjectFilter[] objfilters	= new IFObjectFilter[0];
		RegionLabeler aLabeler		= new RegionLabeler(objfilters);
		// The tracker gets 5*5*2.0, which evaluates to 50.0, the same constant used by the other
		// analysis entry points.
		MeanShiftTrackingV2 aTracker= new MeanShiftTrackingV2(5*5*2.0);
		CellMeas aMeas				= new CellMeas();
		CellTracker ct 				= new CellTracker(imgFilter, aPreprocess, aMasker, aLabeler, aTracker, aMeas);
		ct.analyze(fdir, fnames);
	}
}
