/*
 * Passes the dataset, a shallow clone of its row array and an index array to
 * LinearAlgebra.insertSorting, then returns a label array with one entry per dataset row.
 */
package ia.analysis.math.prtools;

import ia.analysis.math.LinearAlgebra;
import ia.analysis.math.Statistics;

public class KNearestNeighborClustering
{
	public KNearestNeighborClustering()
	{

	}

	public int[] FixedMemberClustering(int nrMemeber, double[][] dataset)
	{
		int dataSize = dataset.length;
		int nrFeat = dataset[0].length;
		Statistics aStat = new Statistics();
		LinearAlgebra aLG = new LinearAlgebra();
		double[][] sortedData = (double[][])dataset.clone();
		double[] sortedIndex = new double[dataSize];
		//对数据集进行排序
		aLG.insertSorting(dataset, sortedData, sortedIndex);
		//取出排序后的最小向量点与最大向量点
		double[] min = sortedData[0];
		double[] max = sortedData[dataSize-1];
		int[] labels = new int[dataSize];
		return labels;
	}
}
