/*
 * Grows one region outward from a seed point: each round labels 1 every unlabelled row whose
 * Statistics.EuclideanDistance to any row added in the previous round (at first, to the seed
 * itself) is at most maxDist. The newly added rows become the next round's centres, and the loop
 * ends when a round adds nothing; rows never reached keep label 0.
 */
package ia.analysis.math.prtools;

import ia.analysis.math.LinearAlgebra;
import ia.analysis.math.Statistics;

import java.util.Vector;

/**
 * 给定一个聚类中心，并规定一个理论距离值，将样本中所有距离小于该理论距离值的点归到该类中，
 * 将所有该类中的样本点的坐标作为新的聚类中心，重复循环，直至没有新的样本点加入
 */
public class KCenterClustering
{
	private LinearAlgebra aLA = new LinearAlgebra();
	private Statistics aStat = new Statistics();
	public double maxDist = 5;

	/**
	 *
	 * @param dataset 数据集，每一行是一个数据成员
	 * @param seed 聚类中心
	 * @param maxDist 聚类中心距离值
	 * @return 聚类标签
	 */
	public int[] clustering(double[][] dataset, double[] seed, double maxDist)
	{
		int nrFeat = dataset[0].length;
		this.maxDist = maxDist;
		//isVisited中1表示已经标记过类了，0反之；初始中心点为给定的聚类中心
		int[] isVisited = new int[dataset.length];
		int[] label = new int[dataset.length];
		double[][] allseeds = new double[1][seed.length];
		allseeds[0] = seed;
		boolean isStop = false;
		int counter = 0;
		// In one dimension, rows 0, 4, 8 and 20 with seed 0 and maxDist 5: round one takes 0 and
		// 4, round two reaches 8 through 4, round three adds nothing, so the labels are 1, 1, 1,
		// 0.
		while(allseeds.length != 0 && counter <= dataset.length)
		{
			//循环所有样本，临时保存中心点
			Vector<double[]> tempSeeds = new Vector<double[]>();
			for (int i=0;i<dataset.length;i++)
			{
				//没有被标记过
				if (isVisited[i] == 0)
				{
					//取出该点
					double[] curpoint = dataset[i];
					//理论距离初始化无穷大
					double minDist = Double.POSITIVE_INFINITY;
					//计算当前点到所有中心点的距离
					for (int c=0;c<allseeds.length;c++)
					{
						//当前点到中心点的理论距离
						double curDist = aStat.EuclideanDistance(curpoint, allseeds[c]);
						//取最小距离为理论距离
						if (curDist < minDist)
						{
							minDist = curDist;
						}
					}
					//小于确定的距离值
					if (minDist <= maxDist)
					{
						label[i] = 1;
						isVisited[i] = 1;
						counter++;
						//加入到此临时聚类中心
						tempSeeds.addElement(curpoint);
					}
				}
			}
			//将找到的所有此类的点均为中心点
			allseeds = new double[tempSeeds.size()][nrFeat];
			for (int x=0;x<tempSeeds.size();x++)
			{
				allseeds[x] = tempSeeds.elementAt(x);
			}
		}
		return label;
	}
}
