/*
 * Fuzzy c-means clustering: cluster alternates between updateWeight, which turns seeds into a
 * sample-by-seed membership matrix, and updateSeed, which turns memberships back into seeds, until
 * memberships settle or the step limit is reached. The prior array set up by the constructor
 * scales each seed's distance inside updateWeight, so its length must match the seed count. Each
 * sample's label is the seed holding its largest membership, read back through getLabel once
 * cluster has run.
 */
package ia.analysis.math.prtools;

import ia.analysis.math.LinearAlgebra;
import ia.analysis.math.Statistics;

import ij.IJ;

public class FuzzyCMeanClustering
{
	//设置最大循环次数
	public int maxSteps = 30;
	//设置循环终止条件
	public double stopValue = 0.01;
	//设置模糊因子，用于权重矩阵的计算
	public double fuzzyFactor = 2.0;

	private Statistics aStat = new Statistics();
	private LinearAlgebra aLA = new LinearAlgebra();
	//定义一个int类数组，用于存放最后的聚类结果
	private int[] label;
	//prior表示对于某一个点离所有聚类中心的权重影响值
	public double[] prior;

	public FuzzyCMeanClustering(int nrCluster)
	{
		// The length of prior must equal the number of seeds. Only ratios of prior entries enter
		// the weights, so scaling every entry by the same factor changes nothing. Every entry
		// starts at 1, so all seeds count alike until a caller sets them.
		prior = new double[nrCluster];
		java.util.Arrays.fill(prior, 1.0);
	}

	public int[] getLabel()
	{
		// label stays null until cluster has run, so calling this first throws a
		// NullPointerException; the clone keeps callers from changing the stored labels.
		return label.clone();
	}

	/**
	 * 模糊C均值聚类方法
	 * param feats的每一行为一个特征向量，initialSeed每一行为一个聚类中心（也可短暂的称为“种子”）
	 */
	public void cluster(double[][]feats, double[][]initialSeed)
	{
		//　获取数据集矩阵行数，即样本数
		int dataSize = feats.length;
		//将聚类中心复制给seeds矩阵；
		double[][] seeds = initialSeed.clone();
		double[][] data = feats.clone();
		//获得权重，数据维数为样本数乘以聚类中心个数；
		double[][] weight = updateWeight(data, seeds, fuzzyFactor);
		// k starts at 3, so with the default maxSteps of 30 at most 28 update rounds run.
		for (int k = 3; k <= maxSteps; k++)
		{
			double[][] newSeeds = updateSeed(data, weight, fuzzyFactor);
			double[][] newWeight = updateWeight(data, newSeeds, fuzzyFactor);

			double maxDist = Double.NEGATIVE_INFINITY;
			for (int s = 0; s < data.length; s++)
			{
				// A sample's change is Statistics.norm of the difference between its new and old
				// membership rows; maxDist keeps the largest change over all samples.
				double curDist = aStat.norm(aLA.inner_minus(newWeight[s], weight[s]));
				if (curDist > maxDist)
				{
					maxDist = curDist;
				}
			}
			weight = newWeight;
			seeds = newSeeds;
			//当达到循环终止标志（newWeight - weight < stopValue | |Inf > | |NaN |）,则跳出循环，停止聚类
			if (((maxDist < stopValue) && (!Double.isInfinite(maxDist))) || (Double.isNaN(maxDist)))
			{
				// Setting k past maxSteps ends the loop once the status line below has run. The
				// NaN test is needed because NaN fails the comparison with stopValue and would not
				// stop the loop on its own.
				k = maxSteps + 1;
			}
			IJ.showStatus("Updating weights Iter:" + k);
		}

		/*前面计算的权重矩阵用于判断样本所属聚类,如第一行数据每一列对应权重值分别为0.5,0.3,0.2,属于列中最大
		的一个值，则第一行数据属于类1（列的标号分别代表了对应的类别1，2，3，..）实现聚类*/
		label = new int[dataSize];
		for (int i = 0; i < weight.length; i++)
		{
			int anchor = -1;
			double max = Double.NEGATIVE_INFINITY;
			for (int j = 0; j < weight[0].length; j++)
			{
				// Strict > keeps the lowest column on ties, so a row of 0.5, 0.5 is labelled 0; a
				// row holding only NaN leaves the label at -1.
				if (weight[i][j] > max)
				{
					max = weight[i][j];
					anchor = j;
				}
			}
			label[i] = anchor;
		}
	}

	/**
	 * 通过更新权重矩阵weight,更新聚类中心矩阵seeds，每一次迭代更新seeds的维数都是：聚类中心数×特征数
	 * param data为要聚类的数据集矩阵,其中每一行是一个特征向量；
	 */
	public double[][] updateSeed(double[][] data, double[][] weight, double m)
	{
		int dataSize = data.length;
		int seedSize = weight[0].length;
		int featSize = data[0].length;
		/*更新聚类中心矩阵seeds的维数,为类的个数乘以特征数；
		seeds每一行为一个特征向量*/
		double[][] seeds = new double[seedSize][featSize];
		//循环聚类中心
		for (int j = 0; j < seedSize; j++)
		{
			//循环特征列
			for (int f = 0; f < featSize; f++)
			{
				//lowSum为第j列权重指数m次方的和值
				double lowSum = 0.0;
				// Each seed feature is the mean of that feature weighted by membership raised to
				// m: with m = 2, values 0 and 4 and memberships 1 and 0.5, the weights are 1 and
				// 0.25, and the seed is 1.0 / 1.25 = 0.8. If all memberships of a seed are 0,
				// lowSum is 0, and 0/0 makes the feature NaN.
				for (int i = 0; i < dataSize; i++)
				{
					lowSum += Math.pow(weight[i][j], m);
					seeds[j][f] += Math.pow(weight[i][j], m)*data[i][f];
				}
				seeds[j][f] = seeds[j][f]/lowSum;
			}
		}
		return seeds;
	}

	/**
	 * 通过更新聚类中心矩阵seed，更新权重矩阵weight，每一次迭代更新weight的维数都是：数据集的行数×聚类中心数
	 * param data,其中每一行是一个特征向量；seeds为聚类中心矩阵
	 */
	public double[][] updateWeight(double[][] data, double[][] seeds, double m)
	{
		//将weight初始化为0 阵
		int dataSize = data.length;
		int seedSize = seeds.length;
		//权重大小为样本数乘以类别数
		double[][] weight = new double[dataSize][seedSize];
		/* 样本距离某类别中心距离为0时，重新设置权重值（即当前点距离中心为零的权重值为一，
		 * 不在此中心样本的权重为零）
		 */
		//循环样本
		for (int i = 0; i < dataSize; i++)
		{
			boolean isOveral = false;
			int anchor = -1;
			// 判断欧几里得距离是否为０
			for (int j = 0;j < seedSize;j++)
			{
				if(aStat.norm(aLA.inner_minus(data[i], seeds[j])) != 0.0)
				{
					for (int k = 0;k < seedSize;k++)
					{
						double seedDist = prior[j]*aStat.norm(aLA.inner_minus(data[i], seeds[j]));
						double meanDist = prior[k]*aStat.norm(aLA.inner_minus(data[i], seeds[k]));
						// Membership is 1 over the sum across seeds k of (prior[j]·d_ij /
						// prior[k]·d_ik)^(2/(m−1)); with m = 2, equal priors and distances 1 and
						// 2, seed 0 gets 1/(1 + 0.25) = 0.8 and seed 1 gets 1/(4 + 1) = 0.2, so
						// each row sums to 1.
						weight[i][j] += Math.pow(seedDist/meanDist,2.0/(m - 1.0));
					}
					//更新该样本在该类别中的权重，为1/sum(||x-a||/||x-b||)^(2/m-1)
					weight[i][j] = 1.0/weight[i][j];
				}
				else
				{
					weight[i][j] = 1.0;
					anchor = j;
					isOveral = true;
				}
			}
			// Entries for other seeds have already divided by the zero distance, giving infinite
			// sums and memberships of 0; the reset also leaves a single 1 when several seeds
			// coincide with the sample, at the last such seed.
			if (isOveral)
			{
				for (int f = 0;f < seedSize;f++)
				{
					weight[i][f] = 0.0;
				}
				weight[i][anchor] = 1.0;
			}
		}
		return weight;
	}
}
