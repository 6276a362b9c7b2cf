/*
 * Drives a per-file image analysis pipeline built from pluggable stages. Image filters decide
 * whether a file is skipped, then the preprocessor, masker, labeler, tracker and measurer run in
 * that order on each kept file. The constructor only stores the stages. analyze creates a
 * timestamped result folder with mask and traj subfolders, adds each file's measurements to one
 * shared ResultsTable, saves a mask and two trajectory images per kept file, and writes the table
 * and header last.
 */
package ia.analysis;

import ia.analysis.func.DJ;
import ia.analysis.func.TrajectoryVisualizationTool;
import ia.analysis.func.UtilityFunction;
import ia.analysis.labeling.IFImageFilter;
import ia.analysis.labeling.IFLabeler;
import ia.analysis.masker.IFMasker;
import ia.analysis.measure.IFMeas;
import ia.analysis.preprocess.IFPreprocess;
import ia.analysis.tracker.IFTracker;

import ij.IJ;
import ij.ImagePlus;
import ij.measure.ResultsTable;
import ij.process.ImageProcessor;

import java.io.File;
import java.util.Vector;

/**
 * The class is the wrapper for the tracker algorithm
 */
public class CellTracker {
	
	/**
	 * Used for the timestamp and for copying each opened image.
	 */
	private UtilityFunction aUF			= new UtilityFunction();
	private IFImageFilter[] aImgFilter;
	private IFPreprocess aProcessor;
	private IFMasker aMasker;
	private IFLabeler aLabeler;
	private IFTracker aTracker;
	private IFMeas aMeas;
	
	/**
	 * Constructor
	 * @param aImgFilter
	 * @param aProcessor
	 * @param aMasker
	 * @param aLabeler
	 * @param aTracker
	 * @param aMeas
	 */
	public CellTracker(IFImageFilter[] aImgFilter, IFPreprocess aProcessor, IFMasker aMasker, IFLabeler aLabeler, 
			IFTracker aTracker, IFMeas aMeas){
		this.aProcessor		= aProcessor;
		this.aMasker		= aMasker;
		this.aTracker		= aTracker;
		this.aLabeler		= aLabeler;
		this.aMeas			= aMeas;
		this.aImgFilter		= aImgFilter;
	}
	
	/**
	 * Analyze the images 
	 * @param fdir			directory
	 * @param fnames		file names
	 */
	public void analyze(String fdir, String[] fnames){				
		/**
		 * Init the results dir
		 */
		String timeStamp			= aUF.getDateTime("yyyy-MM-dd_(HH-mm-ss)");
		String outdir				= fdir+File.separator+"result_"+timeStamp;
		File outfile				= new File(outdir);
		outfile.mkdirs();
		String maskdir				= outdir+File.separator+"mask";
		File maskfile				= new File(maskdir);
		maskfile.mkdirs();
		String trajdir				= outdir+File.separator+"traj";
		File trajfile				= new File(trajdir);
		trajfile.mkdirs();
		
		/**
		 * Init the results table
		 */
		ResultsTable rt				= aMeas.initRT();
		
		/********************************************************
		 * Process through the files
		 ********************************************************/
		for(int i=0;i<fnames.length;i++){
			ImagePlus grayIPlus = IJ.openImage(fdir+File.separator+fnames[i]);
			
			/**
			 * Filter out the images by the attributes defined
			 */
			boolean isOk			= true;
			// An image is skipped as soon as any filter's isFilter returns true, and setting j to
			// the length ends the loop early; with an empty filter array every image is kept.
			for(int j=0;j<aImgFilter.length;j++){
				if(aImgFilter[j].isFilter(grayIPlus)){
					isOk 			= false;
					j = aImgFilter.length;
				}
			}
			
			if(isOk){
				// The copy is what gets preprocessed and masked, so grayIPlus stays unchanged for
				// labeling, tracking and the trajectory images.
				ImagePlus binIPlus	= aUF.DuplicateImagePlus(grayIPlus);
				// The preprocessor may be null and is then skipped; the masker has no such check.
				if(aProcessor != null)
					binIPlus		= aProcessor.process(binIPlus);
				binIPlus			= aMasker.segment(binIPlus);
				Vector[] objs		= aLabeler.labeling(binIPlus, grayIPlus);
				Vector[] traj 		= aTracker.track(objs,grayIPlus);
				// The index i+1 is the file's 1-based position in fnames, so skipped files leave
				// gaps instead of renumbering later ones.
				rt 					= aMeas.meas(rt, traj, i+1);
				
				// ************************************************************************************
				// save the masks				
				IJ.saveAs(binIPlus,"TIFF",maskdir+File.separator+fnames[i]+"_mask.tif");
				
				// ************************************************************************************
				// save the trajectories
				TrajectoryVisualizationTool tVisual		= new TrajectoryVisualizationTool(traj,grayIPlus.getStack());
				ImageProcessor curTrajectory		    = tVisual.displayAllTrajectory(false);
				// false and true give the unshifted and shifted renderings, saved with the
				// _org_traj and _shifted_traj suffixes.
				ImageProcessor curTrajectoryShifted		= tVisual.displayAllTrajectory(true);
				ImagePlus orgPlus = new ImagePlus("original trajectories", curTrajectory);
				ImagePlus shiftedPlus = new ImagePlus("shifted trajectories", curTrajectoryShifted);
				IJ.saveAs(orgPlus,"TIFF",trajdir+File.separator+fnames[i]+"_org_traj.tif");
				IJ.saveAs(shiftedPlus,"TIFF",trajdir+File.separator+fnames[i]+"_shifted_traj.tif");
			}
					
		}
		
		// Saved even if every file was skipped, in which case the table holds only what initRT
		// created.
		DJ.saveResultTable(outdir+File.separator+"Cell_Meas("+timeStamp+").txt", rt);
		DJ.saveResultHeader(outdir+File.separator+"Cell_header("+timeStamp+").txt", rt);
	}
}
