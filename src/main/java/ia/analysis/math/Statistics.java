/*
 * Descriptive statistics over int and double vectors and matrices, with samples as rows. Mean, std
 * and correlation of matrices work per column and return a 1×n row. The vector covariance and the
 * standard deviations divide by the count, not by the count minus one. Vector correlation divides
 * covariance by the product of the standard deviations, so a constant vector gives NaN. The class
 * also holds two selection-style sorts and a percentile lookup that relies on LinearAlgebra for
 * sorting.
 */
package ia.analysis.math;

import ij.IJ;

public class Statistics {
	//sum
	public double sum(double[] aVector){
		double result = 0;
		for (int i=0; i<aVector.length; i++){
			result += aVector[i];
		}
		return result;
	}
	
	//sum
	public double[] sum(double[][] aMat){
		// Column sums; the width comes from row 0, so at least one row is needed.
		double[] result = new double[aMat[0].length];
		for (int i=0; i<aMat[0].length; i++){
			for (int j=0; j< aMat.length; j++){
				result[i] += aMat[j][i];
			}
		}
		return result;
	}
	
	// mean at different column
	public int[][] mean(int[][] mat){
		int[][] result = new int[1][mat[0].length];
		for (int i=0; i<mat.length; i++){
			for (int j=0; j<mat[0].length; j++){
				result[0][j] += mat[i][j];
			}
		}
		for (int i=0; i<mat[0].length; i++){
			// Integer division truncates: a column summing to 7 over 2 rows yields 3.
			result[0][i] = result[0][i]/mat.length;
		}
		return result;
	}
	
	//mean for int
	public double mean(int[] aVector){
		double result = 0.0;
		for (int i=0; i<aVector.length; i++){
			result += aVector[i];
		}
		return result/aVector.length;
	}
	
	// mean at different column
	public double[][] mean(double[][] mat){
		double[][] result = new double[1][mat[0].length];
		for (int i=0; i<mat.length; i++){
			for (int j=0; j<mat[0].length; j++){
				result[0][j] += mat[i][j];
			}
		}
		for (int i=0; i<mat[0].length; i++){
			result[0][i] = result[0][i]/mat.length;
		}
		return result;
	}
	
	//mean for double
	public double mean(double[] vector){
		double result = 0.0;
		for (int i=0; i<vector.length; i++){
			result += vector[i];
		}
		return result/vector.length;
	}
	
	//covariance
	public double covariance(int[][] aMat, int[][] bMat){
		LinearAlgebra aLinear = new LinearAlgebra();
		
		int[][] aTempMean = mean(aMat);
		// Only column 0's truncated mean is kept, and it is passed to inner_minus for each matrix.
		int aMean = aTempMean[0][0];
		int[][] bTempMean = mean(bMat);
		int bMean = bTempMean[0][0];
		//Substract mean -- aMean[0] contain the same mean
		int[][] aTempArray = aLinear.inner_minus(aMat, aMean);
		int[][] bTempArray = aLinear.inner_minus(bMat, bMean);
		aTempArray = aLinear.inverse(aTempArray);
		int[][] tempresult = aLinear.product(aTempArray, bTempArray);
		
		// Takes element [0][0] of the product and divides it by the row count.
		double result = tempresult[0][0];
		result = result/aMat.length;
		
		return result;
	}
	
	//covariance
	public double covariance(int[][] aMat){
		return covariance(aMat, aMat);
	}
	
	//covariance for matrix
	public double[][] covariance(double[][] aMat, double[][] bMat){
		LinearAlgebra aLinear = new LinearAlgebra();
		
		double[][] aTempMean = mean(aMat);
		double[] aMeanVector = aLinear.matrixToVector(aTempMean);
		double[][] bTempMean = mean(bMat);
		double[] bMeanVector = aLinear.matrixToVector(bTempMean);
		// Substract mean -- aMean[0] contain the same mean
		double[][] aTempArray = aLinear.inner_minus(aMat, aMeanVector);
		double[][] bTempArray = aLinear.inner_minus(bMat, bMeanVector);
		aTempArray = aLinear.inverse(aTempArray);
		// Note that this is not right matrix product
		double[][] result = aLinear.product(aTempArray, bTempArray);
		
		// Logs each column of the product's first row before averaging.
		for (int i=0; i<result[0].length; i++){
			IJ.log(result[0][i]+"");
		}
		
		result = mean(result);
		
		return result;
	}
	
	//covariance for vector
	public double covariance(double[] aMat, double[] bMat){
		double meanA = mean(aMat);
		double meanB = mean(bMat);
		
		double allsum = 0;
		for(int i=0; i<aMat.length; i++){
			allsum += (aMat[i]-meanA)*(bMat[i]-meanB);
		}
		
		// Divides by n and iterates over aMat's length, so bMat must be at least as long: a = {1,
		// 3} and b = {2, 6} have means 2 and 4, the sum (-1)(-2)+(1)(2) is 4, and the result is 2.
		return allsum/aMat.length;
	}
	
	//covariance for matrix
	public double[][] covariance(double[][] aMat){
		return covariance(aMat, aMat);
	}
	
	//covariance for vector
	public double covariance(double[] aVecter){
		return covariance(aVecter, aVecter);
	}
	
	//std
	public double[][] std(double[][]aMat){
		double[][] result = new double[1][aMat[0].length];
		double[][] mean = mean(aMat);
		for (int i=0; i< aMat[0].length; i++){
			for (int j=0; j<aMat.length; j++){
				result[0][i] += Math.pow(aMat[j][i] - mean[0][i], 2);
			}
		}
		for (int i=0; i<result[0].length; i++){
			// Population standard deviation per column, dividing by the row count.
			result[0][i] = Math.sqrt(result[0][i]/aMat.length);
		}
		return result;
	}
	
	//std for double[]
	public double std(double[] aVector){
		double result = 0.0;
		double mean = mean(aVector);
		for (int i=0; i<aVector.length; i++){
			result += Math.pow(aVector[i] - mean, 2);
		}
		return Math.sqrt(result/(aVector.length));
		
	}
	
	//std for int[]
	public double std(int[] aVector){
		double[] aDBLVector = new double[aVector.length];
		for (int i=0; i< aVector.length; i++){
			aDBLVector[i] = aVector[i];
		}
		return std(aDBLVector);
	}
	
	//correlation
	public double correlation(double[] aVector, double[] bVector){
		double covariant = covariance(aVector, bVector);
		double stdA = std(aVector);
		double stdB = std(bVector);
	
		// If either vector is constant its deviations are all zero, so covariance and std are both
		// 0 and the result is NaN.
		return covariant/(stdA*stdB);
	}
	
	public double correlation(int[] aVector, int[] bVector){
		double[] newA = new double[aVector.length];
		for (int i=0; i<aVector.length; i++){
			newA[i] = aVector[i];
		}
		double[] newB = new double[bVector.length];
		for (int i=0; i<bVector.length; i++){
			newB[i] = bVector[i];
		}
		
		return this.correlation(newA, newB);
	}
	
	public double[][] correlation(double[][] aMat, double[][] bMat){
		double[][] result = new double[1][aMat[0].length];
		// Correlates column i of aMat with column i of bMat, reading aMat.length rows from each.
		for (int i=0; i<aMat[0].length; i++){
			double[] curAVector = new double[aMat.length];
			double[] curBVector = new double[bMat.length];
			for (int j=0; j<aMat.length; j++){
				curAVector[j] = aMat[j][i];
				curBVector[j] = bMat[j][i];
			}
			double curCorr = correlation(curAVector, curBVector);
			result[0][i] = curCorr;
		}
		return result;
	}
	
	//correlation
	public double correlation(int[][] aMat, int[][] bMat){
		double covariant = covariance(aMat, bMat);
		// Uses the square root of each matrix's own covariance as its standard deviation.
		double stdA = Math.sqrt(covariance(aMat));
		double stdB = Math.sqrt(covariance(bMat));

		return covariant/(stdA*stdB);
	}
	
	public double norm(double[] aVector){
		double result = 0.0;
		for (int i=0; i<aVector.length; i++){
			result += Math.pow(aVector[i], 2);
		}
		
		// Euclidean length: {3, 4} gives 5.
		return Math.sqrt(result);
	}
	
	public double EuclideanDistance(int[] aVector, int[] bVector){
		double[] aDBLVector = new double[aVector.length];
		double[] bDBLVector = new double[bVector.length];
		for (int i=0; i<aVector.length; i++){
			aDBLVector[i] = aVector[i];
		}
		for (int i=0; i<bVector.length; i++){
			bDBLVector[i] = bVector[i];
		}
		return EuclideanDistance(aDBLVector, bDBLVector);
	}
	
	public double EuclideanDistance(double[] aVector, double[] bVector){
		double sum = 0;
		// Loops over aVector's length, so bVector must be at least that long.
		for (int i=0; i<aVector.length; i++){
			sum += Math.pow(aVector[i]-bVector[i], 2);
		}
		return Math.sqrt(sum);
	}
	
	public double gaussianDistribution(double x, double mean, double std){
		// At x = mean with std = 1 this gives 1/sqrt(2π), about 0.3989.
		double result = Math.exp(-1*Math.pow(x-mean, 2)/(2*Math.pow(std, 2)));
		result = result/(std*Math.sqrt(2*Math.PI));
		return result;
	}
	
	public double[] insertSorting(double[] seq){
		int seqlen = seq.length;
		// Sorts ascending in place by selection: each pass swaps the smallest remaining element
		// into position i, so {3, 1, 2} becomes {1, 3, 2} and then {1, 2, 3}; the returned array
		// is the argument itself.
		for (int i=0; i<seqlen-1; i++){
			double min = seq[i];
			int anchor = i;
			for (int j=i+1; j<seqlen; j++){
				if (seq[j] < min){
					anchor = j;
					min = seq[j];
				}
			}
			double tempVar = seq[i];
			seq[i] = seq[anchor];
			seq[anchor] = tempVar;
		}
		return seq;
	}
	
	public double[][] inserSorting2D(double[][] seq, int[] outSortLabel){
		int len = seq.length;	
		double[][] result = new double[len][2];
		
		int[] isUsed = new int[len];

		for (int z=0; z<len; z++){	
			int anchor = 0;
			double[] min = seq[0];
			// Starts each pass from the last unused row, which the scan below then replaces with
			// any smaller one.
			for (int i=0; i<len; i++){
				if (isUsed[i] == 0){
					min = seq[i];
					anchor = i;
				}
			}
			
			for (int i=0; i<len; i++){
				double[] curValue = seq[i];
				if (isUsed[i] == 0){
					if (curValue[0] < min[0]){					
						min  = curValue;
						anchor = i;
					}
					// Ties on the first column fall back to the second, and <= lets a later row
					// win a full tie; seq {(2,5),(1,9),(1,3)} yields (1,3),(1,9),(2,5) with
					// outSortLabel {2,1,0}.
					if (curValue[0] == min[0]){
						if (curValue[1] <= min[1]){
							min = curValue;
							anchor = i;							
						}
					}
				}
			}
			
			isUsed[anchor] = 1;
			// outSortLabel must hold at least seq.length entries; only the first two columns of
			// each row are copied to the result.
			outSortLabel[z] = anchor;
			result[z][0] = min[0];
			result[z][1] = min[1];

		}
		return result;
	}
	
	/*
	 * Find the pctcut of a data set
	 */
	public double percentileCutOff(double percentile, double[] dataset){
		LinearAlgebra aLA = new LinearAlgebra();
		
		double[] sortData = new double[dataset.length];
		double[] sortIndex = new double[dataset.length];
		aLA.insertSorting(dataset, sortData, sortIndex);
		
		// Index value (tag//start from 0)
		double tag = (percentile/100)*(dataset.length-1);
		
		return sortData[(int)tag];
	}
}
