package ia.analysis.func;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Roi;
import ij.measure.ResultsTable;
import ij.plugin.filter.MaximumFinder;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * DJ class aims to transform some classes to particular data type.
 */
public class DJ {

	/**
	 * Return a stack image that contains all the maxima map of an original
	 * stack.
	 * 
	 * @param orgIPlus
	 *            Original image plus.
	 * @param noiseLevel
	 *            Noise level double.
	 * @return A stack with the maxima map of each slice.
	 */
	public static ImagePlus stackUpMaximaMap(ImagePlus orgIPlus,
			double noiseLevel) {
		// Each slice is searched for maxima on its own with the same noise level, and its result
		// becomes the matching slice of the output. Slice labels are the 1-based slice numbers.
		MaximumFinder aMaxFinder = new MaximumFinder();
		int width = orgIPlus.getWidth();
		int height = orgIPlus.getHeight();
		ImageStack resultStack = new ImageStack(width, height);
		for (int i = 1; i <= orgIPlus.getStack().getSize(); i++) {
			ByteProcessor bIP = aMaxFinder.findMaxima(orgIPlus
					.getStack().getProcessor(i),
					noiseLevel, ImageProcessor.NO_THRESHOLD, MaximumFinder.SEGMENTED, false, false);
			resultStack.addSlice(i + "", bIP);
		}
		return new ImagePlus("Maxima Stack", resultStack);

	}

	/**
	 * Copy the pixels of every slice that lie inside a Roi into a new byte
	 * image plus of the same size.
	 * 
	 * @param curRoi
	 *            the Roi to keep
	 * @param aIPlus
	 *            the source image plus
	 * @return an image plus with only the pixels inside the Roi
	 */
	public static ImagePlus RoiToImage(Roi curRoi, ImagePlus aIPlus) {
		int width = aIPlus.getWidth();
		int height = aIPlus.getHeight();

		ImageStack aStack = aIPlus.getStack();
		ImageStack bStack = new ImageStack(width, height);

		// Stack indices are 1-based. The output is always 8-bit, whatever the bit depth of the
		// source.
		for (int z = 1; z <= aStack.getSize(); z++) {
			ByteProcessor curIP = new ByteProcessor(width, height);
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					// Pixels outside the Roi are never set, so they stay 0 in the new processor.
					if (curRoi.contains(i, j))
						curIP.set(i, j, aStack.getProcessor(z).get(i, j));
				}
			}
			bStack.addSlice((z + ""), curIP);
		}

		return new ImagePlus(aIPlus.getTitle(), bStack);
	}

	/**
	 * Add a row to the results table and convert its column headings to a
	 * string.
	 * 
	 * @param rt
	 *            The ResultsTable is the parameter.
	 * @return The header as a String.
	 */
	public static String toHeader(ResultsTable rt) {
		// This adds a row to the table as a side effect, before the headings are read.
		rt.incrementCounter();
		String result = "";

		try {
			// print column header
			String header = "";
			System.out.println(rt.getLastColumn() + "");
			// Columns start at 1, so column 0 is never part of the header. If getLastColumn() is
			// below 1, the result is just a newline.
			for (int j = 1; j <= rt.getLastColumn(); j++) {
				if (j != rt.getLastColumn())
					header += rt.getColumnHeading(j) + ",";
				else
					header += rt.getColumnHeading(j);
			}
			result += header + "\n";
			// Any exception is printed rather than thrown, and the caller gets whatever was built
			// so far.
			return result;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return result;
	}

	/**
	 * Convert the rows of a results table to comma separated lines.
	 * 
	 * @param rt
	 *            The ResultsTable is the parameter.
	 * @return The output as a String.
	 */
	public static String toString(ResultsTable rt) {
		String result = "";

		try {
			for (int i = 0; i < rt.getCounter(); i++) {
				// Progress is reported before and after each row. With zero rows the loop never
				// runs, so there is no division by zero.
				IJ.showProgress(((double) i) / ((double) rt.getCounter()));
				String curStr = "";
				for (int j = 1; j <= rt.getLastColumn(); j++) {
					if (j != rt.getLastColumn())
						curStr += rt.getValue(j, i) + ",";
					else
						curStr += rt.getValue(j, i);
				}
				result += curStr + "\n";
				IJ.showProgress(((double) i + 1) / ((double) rt.getCounter()));
			}

			return result;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return result;
	}

	/**
	 * Covert results table to a two dimension array.
	 * 
	 * @param rt
	 *            The ResultsTable is the parameter.
	 * @return The output as a double array.
	 */
	public static double[][] toDoubleArray(ResultsTable rt) {
		// Column j of the table goes to array index j - 1, so column 0 is not included and the
		// array is getCounter() by getLastColumn() in size.
		double[][] result = new double[rt.getCounter()][rt.getLastColumn()];
		for (int i = 0; i < rt.getCounter(); i++) {
			IJ.showProgress(((double) i) / ((double) rt.getCounter()));
			String curStr = "";
			for (int j = 1; j <= rt.getLastColumn(); j++) {
				result[i][j - 1] = rt.getValue(j, i);
			}
			System.out.println(curStr);
			IJ.showProgress(((double) i + 1) / ((double) rt.getCounter()));
		}

		return result;
	}

	/**
	 * save the header of the result table
	 * 
	 * @param os
	 *            the specified output stream
	 * @param rt
	 *            The ResultsTable is the parameter.
	 */
	public static void saveResultHeader(OutputStream os, ResultsTable rt) {
		try (OutputStreamWriter out = new OutputStreamWriter(os, "UTF-8")) {

			// print column header
			String header = "";
			for (int j = 1; j <= rt.getLastColumn(); j++) {
				if (j != rt.getLastColumn())
					header += rt.getColumnHeading(j) + ",";
				else
					header += rt.getColumnHeading(j);
			}
			System.out.println(header);
			out.write(header + "\n");

			// The writer closes at the end of the try, and the stream with it, so the caller's
			// stream cannot be used after this call.
		} catch (Exception e) {
			System.out.println(e.toString());
			IJ.error(e.toString());
		}
	}

	/**
	 * save the header of the result table
	 * 
	 * @param outpath
	 *            the specified output stream path
	 * @param rt
	 *            The ResultsTable is the parameter.
	 */
	public static void saveResultHeader(String outpath, ResultsTable rt) {
		try {
			// This creates the file or truncates an existing one. The stream is closed by the
			// overload it is passed to.
			FileOutputStream fos = new FileOutputStream(outpath);
			saveResultHeader(fos, rt);
		} catch (Exception e) {
			System.out.println(e.toString());
			IJ.error(e.toString());
		}
	}

	/**
	 * save a result table
	 * 
	 * @param os
	 *            the specified output stream
	 * @param rt
	 *            The ResultsTable is the parameter.
	 */
	public static void saveResultTable(OutputStream os, ResultsTable rt) {
		try (OutputStreamWriter out = new OutputStreamWriter(os, "UTF-8")) {

			// print column header to the console
			String header = "";
			for (int j = 1; j <= rt.getLastColumn(); j++) {
				if (j != rt.getLastColumn())
					header += rt.getColumnHeading(j) + ",";
				else
					header += rt.getColumnHeading(j);
			}
			// The heading line goes only to the console. The stream receives only the data rows.
			System.out.println(header);

			// print table
			for (int i = 0; i < rt.getCounter(); i++) {
				IJ.showProgress(((double) i) / ((double) rt.getCounter()));
				String curStr = "";
				for (int j = 1; j <= rt.getLastColumn(); j++) {
					if (j != rt.getLastColumn())
						curStr += rt.getValue(j, i) + ",";
					else
						curStr += rt.getValue(j, i);
				}
				System.out.println(curStr);
				out.write(curStr + "\n");
				IJ.showProgress(((double) i + 1) / ((double) rt.getCounter()));
			}

			// The writer closes at the end of the try, and the stream with it, so the stream
			// cannot take further writes after the table.
		} catch (Exception e) {
			System.out.println(e.toString());
			IJ.error(e.toString());
		}
	}

	/**
	 * save a result table
	 * 
	 * @param outpath
	 *            the specified output stream path
	 * @param rt
	 *            The ResultsTable is the parameter.
	 */
	public static void saveResultTable(String outpath, ResultsTable rt) {
		try {
			FileOutputStream fos = new FileOutputStream(outpath);
			saveResultTable(fos, rt);
		} catch (Exception e) {
			System.out.println(e.toString());
			IJ.error(e.toString());
		}
	}
}
