/*
 * Stores one labeled object as a list of pixel coordinates with the image intensity at each pixel,
 * and derives its intensity statistics once at construction. Every constructor ends up filling
 * binary and intensity in matching order, then calls getStatData, so the statistic getters reflect
 * the pixels given at creation. dilate, isPixelInVector and isPixelInObject work on the coordinate
 * list by linear search.
 */
package ia.metatype;

import ij.gui.PointRoi;
import ij.process.ImageProcessor;

import java.util.Vector;

/**
 * LabeledObject class stores object as list of pixels.
 */

public class LabeledObject {
	/**
	 * One row per pixel: index 0 is x, index 1 is y; row i matches intensity[i].
	 */
	public int[][] binary;
	public int[] intensity;
	private double minInt;
	private double maxInt;
	private double meanInt;
	private double stdInt;
	
	/**
	 * constructors. A LabeledObject can be created by 3 different inputs.
	 * 1. ( binary-mask, original-image );	2. ( pixel-list, original-image ); 	3. ( binary-mask and pixel-list, intensity 1 by N matrix ).	
	 */
	public LabeledObject(int[][] binary, int[] intensity){
		// Cloning an int[][] copies only the outer array, so the coordinate rows stay shared with
		// the caller.
		this.binary = binary.clone();
		this.intensity = intensity.clone();
		getStatData(this.intensity);
	}
	
	public LabeledObject(int[][] binary, ImageProcessor aImage){
		this(binary, aImage.getIntArray());
	}
	
	public LabeledObject(int[][] binary, int[][] orgImage){
		this.binary = binary.clone();
		intensity = new int[binary.length];
		for (int i = 0; i < binary.length; i++){
			// The image array is indexed [x][y], matching ImageJ's getIntArray layout of
			// [width][height].
			intensity[i] = orgImage[this.binary[i][0]][this.binary[i][1]];
		}
		getStatData(intensity);
	}
	
	public LabeledObject(Vector pixelList, ImageProcessor aImage){
		this(pixelList, aImage.getIntArray() );
	}
	
	public LabeledObject(Vector pixelList, int[][] orgImage){
		intensity = new int[pixelList.size()];
		binary = new int[pixelList.size()][2];
		for (int i = 0; i < pixelList.size(); i++){
			int[] curPtn = (int[]) pixelList.elementAt(i);
			// create binary mask
			binary[i][0] = curPtn[0];	binary[i][1] = curPtn[1];
			// create intensity;
			intensity[i] = orgImage[curPtn[0]][curPtn[1]];
		}
		getStatData(intensity);
	}
	
	/**
	 * return copy of the object (separate from the original one)
	 */
	@Override
	public Object clone(){
		// Goes through the first constructor, so statistics are recomputed from the copied arrays.
		LabeledObject newObject = new LabeledObject(binary, intensity);
		return newObject;
	}
	
	public PointRoi getPointRoi(){
		int[] x = new int[binary.length];
		int[] y = new int[binary.length];
		int length = binary.length;
		for (int i = 0; i < length; i++){
			x[i] = binary[i][0];
			y[i] = binary[i][1]; 
		}
		// Uses column 0 as x and column 1 as y, the same order the constructors use.
		PointRoi curRoi = new PointRoi(x,y,length);
		return curRoi;
	}
	
	/**
	 * Needs at least one pixel, since it reads intensity[0] before the loop.
	 */
	private void getStatData(int[] intensity){
		/* getting min/max/mean/std value of the object intensity */
		minInt = (double) intensity[0];
		maxInt = (double) intensity[0];
		meanInt = 0;
		for (int i = 0; i < intensity.length; i++){
			int curInt = intensity[i];
			if (minInt > (double) curInt){ minInt = curInt; }
			if (maxInt < (double) curInt){ maxInt = curInt; }
			meanInt += (double) curInt;
		}
		meanInt /= (double) intensity.length;
		for (int i = 0; i < intensity.length; i++){
			// stdInt starts from its default 0, so this sum is correct because each constructor
			// calls getStatData once.
			stdInt += Math.pow((intensity[i] - meanInt), 2);
		}
		// Population standard deviation (divides by N): intensities 2 and 4 give mean 3 and std
		// sqrt((1+1)/2) = 1.
		stdInt = Math.sqrt( stdInt / ((double) intensity.length) );
	}
	
	
	
	/**
	 * binary manipulation.
	 * dilate : dilate object mask
	 */
	public Vector<int[]> dilate(int conn){
		// Starts from a copy of the mask, so the result holds the original pixels plus new
		// neighbors.
		Vector<int[]> maskvec = MasktoVector(binary);
		for(int z = 0; z < binary.length; z++ ){
			int x = binary[z][0];
			int y = binary[z][1];
			for (int i = -1; i <= 1; i++){
				for (int j = -1; j <= 1; j++){
					int newX = x + i;
					int newY = y + j;	// create new candidate pixel
					int[] coords = {newX, newY};
					switch (conn){
						case 4:	// 4 connection
							// Offset products are zero only for the centre and the four edge
							// neighbours, never for diagonals.
							if (i*j == 0){	// add only if pixels are connected
								if (!isPixelInVector(coords, maskvec)){
									maskvec.add(coords);
								}
							}
							break;
						// Any conn other than 4 adds the full 3x3 neighbourhood.
						default: // case 8
							if (!isPixelInVector(coords, maskvec)){
								maskvec.add(coords);
							}
							break;
					}
				}
			}
		}
		return maskvec;
	}
	
	private Vector<int[]> MasktoVector(int[][] binarymask){
		Vector<int[]> result = new Vector();
		for (int i = 0; i < binarymask.length; i++){
			int[] coords = {binarymask[i][0], binarymask[i][1]};
			result.add(coords);
		}
		return result;
	}
	
	public boolean isPixelInVector(int[] coords, Vector<int[]> vec){
		boolean isIn = false;
		for (int i = 0; i < vec.size(); i++){
			int[] oldcoords = vec.elementAt(i);
			if (oldcoords[0] == coords[0] && oldcoords[1] == coords[1]){
				isIn = true;
				// Setting i past the end stops the scan at the first match.
				i = vec.size();
			}
		}
		return isIn;
	}
	
	public boolean isPixelInObject(int[] coords){
		boolean isIn = false;
		for (int i = 0; i < binary.length; i++){
			if (binary[i][0] == coords[0] && binary[i][1] == coords[1]){
				isIn = true;
				i = binary.length;
			}
		}
		return isIn;
	}
	
	public double getMinInt(){ return minInt; }
	public double getMaxInt(){ return maxInt; }
	public double getMeanInt(){ return meanInt; }
	public double getStdInt(){ return stdInt; }
	
}
