package ia.matlab;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class MeasurementFilePhraser {
	/**
	 * This class can translate typical measurement file (in csv or txt) to 
	 * matlab readable data
	 */
	
	public double[][] phraseFile(String path, String delimiter) throws Exception{
		File infile = new File(path);
		return phraseFile(infile, delimiter);
	}
	
	
	/**
	 * Delimiter is a regular expression, as String.split takes it. Every field must parse as a
	 * double.
	 */
	public double[][] phraseFile(File infile, String delimiter) throws Exception{
		FileReader fr = new FileReader(infile);
		BufferedReader br = new BufferedReader(fr);
		Vector<String[]> tempVector = new Vector();
		int maxSize = 0;
		String strLine;
		// The file is closed before any field is parsed, and also when a read fails.
		try {
			while( ( strLine = br.readLine() ) != null ){
				// An empty line splits to one empty field, which Double.parseDouble rejects with
				// NumberFormatException.
				String[] curdata = strLine.split(delimiter);
				tempVector.add(curdata);
				maxSize = Math.max(maxSize, curdata.length);
			}
		} finally {
			br.close();
		}
		
		// Rows shorter than the longest keep 0.0 in their missing columns, e.g. "1,2" and "3" give
		// {{1,2},{3,0}}.
		double result[][] = new double[tempVector.size()][maxSize];
		for(int i = 0; i < tempVector.size(); i ++){
			String[] curdata = tempVector.elementAt(i);
			for(int j = 0; j < curdata.length; j ++){
				result[i][j] = Double.parseDouble(curdata[j]);
			}
		}
		return result;
	}
	
}
