package ia.analysis.math;

/**
 * Matrix and vector helpers. Every method returns a new array and leaves its arguments unchanged,
 * except insertSorting, which fills the arrays it is given.
 */
public class LinearAlgebra {
	//int to double
	public double[][] toDoubleArr(int[][] aMat){
		double[][] result = new double[aMat.length][];
		for (int i=0; i<aMat.length; i++){
			result[i] = new double[aMat[i].length];
			for (int j=0; j<aMat[i].length; j++){
				result[i][j] = aMat[i][j];
			}
		}
		return result;
	}
	
	//double to int, cut towards zero
	public int[][] toIntArr(double[][] aMat){
		int[][] result = new int[aMat.length][];
		for (int i=0; i<aMat.length; i++){
			result[i] = new int[aMat[i].length];
			for (int j=0; j<aMat[i].length; j++){
				result[i][j] = (int) aMat[i][j];
			}
		}
		return result;
	}
	
	//each element less a scalar
	public int[][] inner_minus(int[][] aMat, int value){
		int[][] result = new int[aMat.length][];
		for (int i=0; i<aMat.length; i++){
			result[i] = new int[aMat[i].length];
			for (int j=0; j<aMat[i].length; j++){
				result[i][j] = aMat[i][j] - value;
			}
		}
		return result;
	}
	
	//each row less a vector
	public double[][] inner_minus(double[][] aMat, double[] aVector){
		double[][] result = new double[aMat.length][];
		for (int i=0; i<aMat.length; i++){
			result[i] = inner_minus(aMat[i], aVector);
		}
		return result;
	}
	
	//vector less vector
	public double[] inner_minus(double[] aVector, double[] bVector){
		double[] result = new double[aVector.length];
		for (int i=0; i<aVector.length; i++){
			result[i] = aVector[i] - bVector[i];
		}
		return result;
	}
	
	//matrix less matrix, element by element
	public double[][] inner_minus(double[][] aMat, double[][] bMat){
		double[][] result = new double[aMat.length][];
		for (int i=0; i<aMat.length; i++){
			result[i] = inner_minus(aMat[i], bMat[i]);
		}
		return result;
	}
	
	//each element divided by a scalar
	public double[] inner_division(double[] aVector, double value){
		double[] result = new double[aVector.length];
		for (int i=0; i<aVector.length; i++){
			result[i] = aVector[i] / value;
		}
		return result;
	}
	
	//transpose
	public int[][] inverse(int[][] aMat){
		int[][] result = new int[aMat[0].length][aMat.length];
		for (int i=0; i<aMat.length; i++){
			for (int j=0; j<aMat[0].length; j++){
				result[j][i] = aMat[i][j];
			}
		}
		return result;
	}
	
	//transpose
	public double[][] inverse(double[][] aMat){
		double[][] result = new double[aMat[0].length][aMat.length];
		for (int i=0; i<aMat.length; i++){
			for (int j=0; j<aMat[0].length; j++){
				result[j][i] = aMat[i][j];
			}
		}
		return result;
	}
	
	//matrix product: aMat's column count must equal bMat's row count
	public int[][] product(int[][] aMat, int[][] bMat){
		int[][] result = new int[aMat.length][bMat[0].length];
		for (int i=0; i<aMat.length; i++){
			for (int j=0; j<bMat[0].length; j++){
				for (int k=0; k<bMat.length; k++){
					result[i][j] += aMat[i][k] * bMat[k][j];
				}
			}
		}
		return result;
	}
	
	//matrix product
	public double[][] product(double[][] aMat, double[][] bMat){
		double[][] result = new double[aMat.length][bMat[0].length];
		for (int i=0; i<aMat.length; i++){
			for (int j=0; j<bMat[0].length; j++){
				for (int k=0; k<bMat.length; k++){
					result[i][j] += aMat[i][k] * bMat[k][j];
				}
			}
		}
		return result;
	}
	
	//rows laid end to end
	public double[] matrixToVector(double[][] aMat){
		int len = 0;
		for (int i=0; i<aMat.length; i++){
			len += aMat[i].length;
		}
		double[] result = new double[len];
		int pos = 0;
		for (int i=0; i<aMat.length; i++){
			for (int j=0; j<aMat[i].length; j++){
				result[pos++] = aMat[i][j];
			}
		}
		return result;
	}
	
	/**
	 * Fills sorted with the values of data in ascending order, and index[z] with the position in
	 * data of sorted[z]. Equal values keep their order in data.
	 */
	public void insertSorting(double[] data, double[] sorted, double[] index){
		for (int i=0; i<data.length; i++){
			// shift the larger values one place up, then put data[i] in the gap
			int z = i;
			while (z > 0 && sorted[z-1] > data[i]){
				sorted[z] = sorted[z-1];
				index[z] = index[z-1];
				z--;
			}
			sorted[z] = data[i];
			index[z] = i;
		}
	}
	
	/**
	 * The same for rows, ordered by the first column, then the next. sorted receives the rows of
	 * data themselves, not copies.
	 */
	public void insertSorting(double[][] data, double[][] sorted, double[] index){
		for (int i=0; i<data.length; i++){
			int z = i;
			while (z > 0 && compareRows(sorted[z-1], data[i]) > 0){
				sorted[z] = sorted[z-1];
				index[z] = index[z-1];
				z--;
			}
			sorted[z] = data[i];
			index[z] = i;
		}
	}
	
	private int compareRows(double[] aRow, double[] bRow){
		for (int i=0; i<Math.min(aRow.length, bRow.length); i++){
			if (aRow[i] != bRow[i]){
				return Double.compare(aRow[i], bRow[i]);
			}
		}
		return 0;
	}
}
