package ia.analysis.func;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ImageProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helper methods for strings, arrays, vectors and ImageJ stacks. Stack slices are read 1-based, as
 * ImageJ numbers them.
 */
public class UtilityFunction {

	// ////////////////////////////////////////////
	//	  Functions related with String 		//
	// ////////////////////////////////
	
	/****************************************************
	 * String sharePart(String[] filenames)
	 * 
	 * to get the share part of a set of string.
	 * 
	 * @param String[] filenames
	 * @return String sharedPart
	 ***************************************************/
	public String sharePart(String[] filenames) {
		String result = "";
		int minIndex = 0;
		// An empty array throws here. The shortest string sets how many positions are compared.
		String minStr = filenames[0];
		
		// to find the minimum string
		for (int i = 1; i < filenames.length; i++) {
			// On a tie in length, the earliest string stays the reference.
			if ( minStr.length() > filenames[i].length()) {
				minIndex = i;
				minStr = filenames[i]; 
			}
		}
		
		
		// to compare this min string with all other one char by char.
		for (int i = 0; i < minStr.length(); i++) {
			boolean isShared = true;
			for (int j = 0; j < filenames.length; j++) {
				// Every string is at least as long as minStr, so charAt(i) never runs past any of
				// them.
				if (filenames[j].charAt(i) != minStr.charAt(i)) {
					isShared = false;
					// Setting j past the end stops the inner loop after the first mismatch.
					j = filenames.length;
				}
			}
			// Positions are judged on their own, not as a prefix. "a1b" and "a2b" give "ab", not
			// "a".
			if (isShared) {
				result += (minStr.charAt(i));
			}
		}
		
		return result;
	}
	
	public double[][] readAllParams(String filepath) {
		Vector aVector = new Vector();
		try (BufferedReader br = new BufferedReader(new FileReader(filepath))) {
			String line = "";
			// The first line is read and discarded as a header.
			line = br.readLine();
			while( (line = br.readLine()) != null) {
				StringTokenizer stoken = new StringTokenizer(line, "\t");
				// The first column is skipped. Columns two to five must hold rotate, scale, x and
				// y translation, tab-separated.
				stoken.nextToken();
				String rotate = stoken.nextToken();
				String scale = stoken.nextToken();
				String xtrans = stoken.nextToken();
				String ytrans = stoken.nextToken();
				
				double[] curParams = new double[4];
				curParams[0] = Double.parseDouble(rotate);
				curParams[1] = Double.parseDouble(scale);
				curParams[2] = Double.parseDouble(xtrans);
				curParams[3] = Double.parseDouble(ytrans);
				
				aVector.add(curParams);
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		
		
		// An unreadable or header-only file gives a 0 x 4 array.
		double[][] result = new double[aVector.size()][4];
		for (int i = 0; i < result.length; i++) {
			result[i] = (double[])aVector.elementAt(i);
		}
		return result;
	}
	
	/**
	 * String getDateTime()
	 * 
	 * to get the current system time in string format, like below: 
	 * yyyy-MM-dd HH:mm:ss
	 * 
	 * @return String aDateTime
	 */
	public String getDateTime() {
		return getDateTime("yyyy-MM-dd HH:mm:ss");
	}
	
	
	/**
	 * String getDateTime(String format)
	 * 
	 * return a specific date/time value in string, according to the format
	 * 
	 * @param String format
	 * @return String result
	 */
	public String getDateTime(String format) {
		DateFormat dateFormat = new SimpleDateFormat(format);
	    Date date = new Date();  
	    String result = dateFormat.format(date); 
	    return result;
	}
	
	
	
	// ////////////////////////////////////////////
	//		Functions related with Vector  		//
	// ////////////////////////////////
	
	
	
	public Vector attachToVerticalVector(Vector aVector, int[] intArray) {
		// Each int is boxed to Integer and appended to the same vector that is returned.
		for (int i = 0; i < intArray.length; i++) {
			aVector.add(intArray[i]);
		}
		return aVector;
	}
	
	public Vector attachToVerticalVector(Vector aVector, int[][] intArray) {
		for (int i = 0; i < intArray.length; i++) {
			// Each row is added as a single int[] element, as the array reference itself.
			aVector.add(intArray[i]);
		}
		return aVector;
	}
	
	
	public int[][] getONEArray(int[][] arg1, int[][] arg2) {
		// Column count comes from arg1[0], so arg1 must be non-empty. Every row of arg2 needs at
		// least that many columns. A 2x3 and a 1x3 array give 3x3.
		int[][] result = new int[arg1.length + arg2.length][arg1[0].length];
		for (int i = 0; i < arg1.length; i++) {
			for (int j = 0; j < arg1[0].length; j++) {
				result[i][j] = arg1[i][j];
			}
		}
		for (int i = 0; i < arg2.length; i++ ) {
			for (int j = 0; j < arg1[0].length; j++) {
				result[i + arg1.length][j] = arg2[i][j];
			}
		}
		
		return result;
	}
	
	
	public int[] getONEArray(int[] arg1, int[] arg2) {
		int[] result = new int[arg1.length + arg2.length];
		for (int i = 0; i < arg1.length; i++) {
			result[i] = arg1[i];
		}
		for (int i = 0; i < arg2.length; i++) {
			result[i + arg1.length] = arg2[i];
		}
		return result;
	}
	
	/**
	 * ImagePlus getSubstack(ImagePlus aIPlus, int firstIndex, int lastIndex)
	 * 
	 * For a ImagePlus, to get a substack from the input object according to given firstIndex and lastIndex. The 
	 * firstIndex is 1 based. 
	 * 
	 * @param ImagePlus aIPlus
	 * @param int firstIndex (1 based)
	 * @param int lastIndex (1 based)
	 * @return ImagePlus bIPlus
	 */
	public ImagePlus getSubstack(ImagePlus aIPlus, int firstIndex, int lastIndex) {
		int width = aIPlus.getWidth();
		int height = aIPlus.getHeight();
		ImageStack aStack = aIPlus.getStack();
		// Indices are clamped to 1..size. A firstIndex above lastIndex adds no slices.
		if (firstIndex <= 0) {
			firstIndex = 1;
		}
		if (lastIndex > aStack.getSize()) {
			lastIndex = aStack.getSize();
		}
		
		ImageStack bStack = new ImageStack(width, height);
		for (int i = firstIndex; i <= lastIndex ; i++) {
			// Slices are duplicated, so the substack does not share pixels with aIPlus. Labels
			// keep the source indices.
			bStack.addSlice("" + i, aStack.getProcessor(i).duplicate());
		}
		ImagePlus bIPlus = new ImagePlus(aIPlus.getTitle() + "("+ firstIndex + "-" + lastIndex + ")", bStack);
		return bIPlus;
	}

	
	////////////////////////////////////////////
	//			Functions of Array  		 //
	///////////////////////////////////
	
	/**
	 * duplicateDblArray(double[][] aMat)
	 * 
	 * to duplicate a double array 
	 * 
	 * @param double[][] aMat
	 * @return double[][] result
	 */
	public static double[][] duplicateDblArray(double[][] aMat) {
		int len = aMat.length;
		// Every row is copied with the first row's length. The array must be rectangular and
		// non-empty.
		int flen = aMat[0].length;
		double[][] result = new double[len][flen];
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < flen; j++) {
				result[i][j] = aMat[i][j];
			}
		}
		return result;
	}
	
	
	///////////////////////////////////
	//	Functions for Batch Process	 //
	///////////////////////////////////
	
	/**
	 * String[] filenameGenerator(String filename, int minNr, int maxNr, boolean addZero)
	 * 
	 * To generate a list of filenames according to given number. 
	 * 
	 * @param String filename
	 * @param int minNr
	 * @param int maxNr
	 * @param boolean addZero
	 * @return String[] results
	 */
	public String[] filenameGenerator(String filename, int minNr, int maxNr, boolean addZero) {
		int decNr = 1;
		
		if (addZero) {
			System.out.println("" + maxNr / Math.pow(10, decNr));
			// decNr grows while maxNr / 10^decNr is at least 1, to the digits of maxNr. maxNr 50 or
			// 10 gives 2 digits, so 7 becomes "07".
			while (maxNr / Math.pow(10, decNr) >= 1) {
				decNr++;
			}
		}


		
		// maxNr must be at least minNr - 1, or the length is negative and this throws.
		String[] results = new String[maxNr - minNr + 1];

		for (int i = minNr; i <= maxNr; i++) {
			String tempvalue = convertNumberWithZero(i, decNr);
			
			// Every occurrence of the placeholder is replaced. A name without it gives the same
			// string for every number.
			String tempfilename = filename.replaceAll(
					"<%number%>", tempvalue);
			
			results[i - minNr] = tempfilename;
		}
		return results;
	}
	
	public String convertNumberWithZero(int nr, int maxDec) {
		String result = "" + nr ;
		
		// One zero is added for each power of ten from 10^(maxDec-1) down to 10 that nr is below.
		// For nr 7 or 0 and maxDec 3 this gives "007" or "000". Longer numbers are not cut.
		for (int i = maxDec - 1; i >= 1; i --) {
			if (nr < Math.pow(10, i)) {
				result = "0" + result;
			}
		}
		return result;
	}
	
	
	
	////////////////////////////////
	//		Copy/Invert Objects
	///////////////////////////////
	
	public ImagePlus DuplicateImagePlus(ImagePlus source) {
		return new ImagePlus(source.getTitle(), DuplicateImageStack(source.getStack()));
	}
	
	public ImageStack DuplicateImageStack(ImageStack source) {
		ImageStack aStack = new ImageStack(source.getWidth(), source.getHeight());
		for (int i = 1; i <= source.getSize(); i++) {
			aStack.addSlice("" + i, source.getProcessor(i).duplicate());
		}
		return aStack;
	}
	
    
    /**
     * Get the extension of a file.
     * @param filename filename as a string
     * @return ext is a string
     */
    public static String getExtension(String filename) {
        String ext = null;
        String s = filename;
        int i = s.lastIndexOf('.');

        // i > 0 rejects names that only start with a dot. The upper bound rejects a trailing dot.
        // Both cases return null, not "".
        if (i > 0 &&  i < s.length() - 1) {
            // "scan.TIF" gives "tif".
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
	
    /**
     * Get the extension of a file.
     * @param f filename as a File
     * @return ext is a string
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    
    
    /**
     * ImagePlus inverter(ImagePlus aIPlus)
     * 
     * To invert a ImagePlus. (So in result, the inverted colors are 0/255 just like original one)
     * 
     * @param ImagePlus aIPlus
     * @return ImagePlus bIPlus
     */
    public ImagePlus inverter(ImagePlus aIPlus) {
    	int width = aIPlus.getWidth();
    	int height = aIPlus.getHeight();
    	
    	ImageStack aStack = new ImageStack(width, height);
    	
		for (int i = 1; i <= aIPlus.getStack().getSize(); i++) {
			// Each slice is duplicated before inverting, so aIPlus keeps its pixels.
			ImageProcessor curIP = aIPlus.getStack().getProcessor(i).duplicate();
			curIP.invert();
			aStack.addSlice("" + i, curIP);
		}
		
    	ImagePlus bIPlus = new ImagePlus(aIPlus.getTitle(), aStack);
    	
    	return bIPlus;
    }


    
    /**
     * Returns a fraction from 0 to 1, not a percent. Only pixels exactly 255 count: 4 of 16 gives
     * 0.25. Width and height are doubles to avoid integer division.
     */
    public double whitePercent(ImageProcessor aIP) {
    	double result = 0;
    	double width = aIP.getWidth();
    	double height = aIP.getHeight();
    	for (int i = 0; i < width; i++) {
    		for (int j = 0; j < height; j++) {
    			if (aIP.get(i, j) == 255) {
    				result++;
    			}
    		}
    	}
    	
    	return result / (width * height);
    }
    
    public double[] whitePercent(ImageStack aStack) {
    	double[] result = new double[aStack.getSize()];
    	for (int i = 1; i <= aStack.getSize(); i++) {
    		// result is 0-based while stack slices are 1-based.
    		result[i - 1] = whitePercent(aStack.getProcessor(i));
    	}
    	return result;
    }
    
    public double[] whitePercent(ImagePlus aIPlus) {
    	return whitePercent(aIPlus.getStack());
    }

    
}
