/*
 * Measures cells from masks the user has already made. One dialog picks gray TIFFs and a second
 * picks matching mask TIFFs, and each pair is labeled, tracked and measured with no preprocessing
 * or segmentation step. All measurements accumulate in one ResultsTable, which is written with its
 * header into a timestamped result folder beside the gray images once the loop ends.
 */
package VELDETOR;

import ia.analysis.func.DJ;
import ia.analysis.func.UtilityFunction;
import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.measure.CellMeas;
import ia.analysis.tracker.MeanShiftTrackingV2;
import ia.io.FileOpenDG;

import ij.IJ;
import ij.ImagePlus;
import ij.measure.ResultsTable;

import java.io.File;
import java.util.Vector;

public class Premasked_Analysis {

	/**
	 * Supplies the timestamp used for the result folder and output file names.
	 */
	private UtilityFunction aUF = new UtilityFunction();
	
	public Premasked_Analysis(){
		
		/********************************************************
		 * Get file contents
		 ********************************************************/
		FileOpenDG gdg = new FileOpenDG("Gray Tiff");
		if(gdg.isCanceled)
			return;
		FileOpenDG mdg = new FileOpenDG("Mask Tiff");
		if(mdg.isCanceled)
			return;
		String gfdir				= gdg.directory;
		String gfnames[]			= gdg.filenames;
		String mfdir				= mdg.directory;
		String mfnames[]			= mdg.filenames;
		
		/********************************************************
		 * Init results dir
		 ********************************************************/
		String timeStamp			= aUF.getDateTime("yyyy-MM-dd_(HH-mm-ss)");
		String outdir				= gfdir+File.separator+"result_"+timeStamp;
		File outfile					= new File(outdir);
		// Created up front so both save calls at the end have a folder to write into.
		outfile.mkdirs();
		
		/********************************************************
		 * Init parameters
		 ********************************************************/
		IFObjectFilter[] objfilters		= new IFObjectFilter[0];
		RegionLabeler aLabeler	 = new RegionLabeler(objfilters);
		MeanShiftTrackingV2 aTracker 		 = new MeanShiftTrackingV2(5*5*2.0);
		CellMeas aMeas = new CellMeas();
		ResultsTable rt = aMeas.initRT();
		
		/********************************************************
		 * Processing the images and saving the results
		 ********************************************************/
		for(int i=0;i<gfnames.length && i<mfnames.length;i++){
			ImagePlus orgIPlus = IJ.openImage(gfdir+File.separator+gfnames[i]);
			// Masks are paired with gray files by index, so both selections need matching order.
			// Gray files past the last mask are left out.
			ImagePlus binIPlus = IJ.openImage(mfdir+File.separator+mfnames[i]);	
			Vector[] allobjs = aLabeler.labeling(binIPlus, orgIPlus);
			Vector[] trajs = aTracker.track(allobjs,orgIPlus);
			// Passing i+1 tags each pair's rows with its 1-based position in the selection.
			rt = aMeas.meas(rt, trajs, i+1);
		}
		
		DJ.saveResultTable(outdir+File.separator+"Cell_Meas("+timeStamp+").txt", rt);
		DJ.saveResultHeader(outdir+File.separator+"Cell_header("+timeStamp+").txt", rt);
	}
}
