/*
 * k-means clustering with per-seed distance weights, plus a search for the cluster count.
 * ClustValidation runs KMeanClust 30 times for each k from 2 to 8 with seeds from randomSeeds and
 * scores each run with DaviesBouldinIndex on the label field that KMeanClust leaves behind. It
 * returns the k with the lowest mean score. KMeanClust reads weights and writes label and allmean,
 * so it must run before those fields are read.
 */
package ia.analysis.math.prtools;

import ia.analysis.math.LinearAlgebra;
import ia.analysis.math.Statistics;

import java.util.Random;
import java.util.Vector;

public class KMeanClustering
{
	/**
	 * Each weight multiplies its seed's distance during assignment in KMeanClust, so a weight of 2
	 * makes that seed count as twice as far away.
	 */
	public double[] weights;
	/**
	 * Holds the centres of clusters that received at least one row, in seed order; with seeds 0 to
	 * 2 and cluster 1 empty, label 2 maps to row 1 here.
	 */
	public double[][] allmean;
	public int[] label;
	//返回值nrClust为最佳聚类个数
	public int ClustValidation(double[][] dataset, double[] lowerbound, double[] upperbound)
	{
		//nrRepeat表示随机种子重复30次，取均值误差
		int nrRepeat = 30;
		//rand表示随机函数
		Random aRand = new Random();
		//nrFeat表示特征数
		int nrFeat = dataset[0].length;
		//k的值开始于 k = 2
		int min = 2;
		//k值循环范围 k = 2:8, 终止于8
		int max = 8;
		//误差数组，用来保存某样本循环k次的类中误差值,k是从min到max循环
		double[] allscore = new double[max-min+1];
		//循环k值
		for (int i=min;i<=max;i++)
		{
			//averScore表示均值误差
			double averScore = 0;
			//循环nrRepeat次取均值
			for (int repn=0;repn<nrRepeat;repn++)
			{
				//随机生成聚类中心
				double[][] seeds = randomSeeds(i,lowerbound,upperbound);
				KMeanClust(dataset,seeds);
				//计算误差
				double curScore = DaviesBouldinIndex(dataset,label);
				//记录了所有循环的误差和
				averScore = averScore + curScore;
			}
			//计算均值误差
			averScore = averScore/(double)nrRepeat;
			allscore[i-min] = averScore;
		}
		double minScore = 1E100;
		//类的个数，通过调整值范围与最小误差设置获得最终分类类得个数,可能聚类达不到预期的类的个数
		int nrClust = 0;
		for (int i=0;i<allscore.length;i++)
		{
			// Strict > keeps the smaller k on equal scores; when no average is below 1E100, as
			// when all are NaN, 0 is returned.
			if ( minScore>allscore[i])
			{
				//i指类的个数k
				nrClust = i+min;
				//取误差最小的，并把误差值赋值给minScore作为比较基础
				minScore = allscore[i];
			}
		}
	return nrClust;
	}

	/**
	 * 将数据集按类分，保存至一向量数组中
	 * @param dataset
	 * @param label
	 * @return
	 */
	public Vector[] groupDataset(double[][] dataset, int[] label)
	{
		// 获得最大标签值
		int maxLabel = -1;
		for (int i=0; i<label.length;i++)
		{
			// Labels must be non-negative; group i then holds the rows labelled i in dataset
			// order, labels that never occur give empty groups, and an empty label array gives a
			// zero-length result.
			if (maxLabel <= label[i])
			{
				maxLabel = label[i];
			}
		}
		// 将数据集按类分组保存
		Vector[] allgroup = new Vector[maxLabel+1];
		for (int i=0;i<=maxLabel;i++)
		{
			allgroup[i] = new Vector();
		}
		for (int i=0;i<label.length;i++)
		{
			allgroup[label[i]].add(dataset[i]);
		}
		return allgroup;
	}

	/**
	 * 计算出数据集的误差值
 	 * @param dataset : double[][]类型，每一行为一个数据成员,代表一个特征
	 * @param label : 标签
	 * @return
	 */
	public double DaviesBouldinIndex(double[][] dataset, int[] label)
	{
		Statistics aStat = new Statistics();
		LinearAlgebra aLA = new LinearAlgebra();
		//nrfeat表示列数
		int nrFeat = dataset[0].length;
		// 将数据集按类分组保存
		Vector[] allgroup = groupDataset(dataset, label);
		
		double result = 0.0;
		double validCounter = 0.0;
		for (int i=0;i<allgroup.length;i++)
		{
			double maxR = 0.0;
			//取第i类再转化为数组
			double[][] cI = javaVectorToDoubleArray(allgroup[i]);
			//剔除类中含有不超过3个成员的类
			if (cI.length > 3)
			{
				validCounter++;
				//计算分布半径
				double radiusI = distributionRadius(cI);
				// For each qualifying group, the ratio (radiusI + radiusJ) over the norm of the
				// mean difference is maximised over the other qualifying groups: radii 1 and 1
				// with means 4 apart give 0.5. A lower average therefore means tighter,
				// better-separated groups.
				for (int j=0;j<allgroup.length;j++)
				{
					if ( i!= j )
					{
						//取第j类再转化为数组
						double[][] cJ = javaVectorToDoubleArray(allgroup[j]);
						//剔除类中含有不超过3个成员的类
						if (cJ.length > 3)
						{
							double radiusJ = distributionRadius(cJ);
							//产生了两类的均值的差
							double[][] diffmean = aLA.inner_minus(aStat.mean(cI),aStat.mean(cJ));
							//计算了距离值
							double curR = (radiusI+radiusJ)/aStat.norm(diffmean[0]);
							//取最大距离误差值作为最后距离误差
							if (maxR < curR)
							{
								maxR = curR;
							}
						}
					}
				}
				//累加每类的最大比值
				result = result + maxR;
			}
		}
		//取均值的误差做为该样本聚类误差最后结果
		result = result/validCounter;
		// The average runs over qualifying groups only: a group with no other qualifying group
		// still counts with 0, and with none at all 0/0 gives NaN.
		return result;
	}

	/**
	 * 计算类的分布半径
	 * @param curCluster
	 * @return
	 */
	public double distributionRadius(double[][] curCluster)
	{
		Statistics aStat = new Statistics();
		LinearAlgebra aLA = new LinearAlgebra();
		//生成1*特征数的矩阵为均值
		double[][] aMean = aStat.mean(curCluster);
		//生成了一个数据-均值的差
		double[][] alldiff = aLA.inner_minus(curCluster, aMean[0]);
		double result = 0.0;
		// Each row's norm from the mean is divided by the row count before summing, so the result
		// is the square root of the mean norm: norms 1 and 3 give sqrt(2) ≈ 1.414.
		for (int i=0;i<alldiff.length;i++)
		{
			//error/（样本数个数）
			result = result + aStat.norm(alldiff[i])/alldiff.length;
		}
		//再开根号
		result = Math.sqrt(result);
		return result;
	}

	/**
	 * 将Java的向量转化成矩阵形式
	 * @param aVector
	 * @return
	 */
	public double[][] javaVectorToDoubleArray(Vector aVector)
	{
		int clusterSize = aVector.size();
		if (clusterSize > 0)
		{
			//取向量的特征数
			int nrFeat = ((double[])aVector.elementAt(0)).length;
			double[][] curClust = new double[clusterSize][nrFeat];
			for (int i=0;i<clusterSize;i++)
			{
				// Rows are shared with the Vector, not copied.
				curClust[i] = (double[])aVector.elementAt(i);
			}
			return curClust;
		}
		else
		{
			double[][] curClust = new double[0][0];
			return curClust;
		}
	}
	
	/**
	 *  produce seeds for kmeans clustering; 
	 * @param nrSeeds:聚类中心个数
	 * @param lowerbound:各特征的下界
	 * @param upperbound:各特征的上界
	 * @return
	 */
	public double[][] randomSeeds(int nrSeeds, double[] lowerbound, double[] upperbound)
	{
		double[][] seeds;
		int nrFeat = lowerbound.length;
		//rand表示一个均匀分布在[0,1]的随机数
		Random aRand = new Random();
		seeds = new double[nrSeeds][nrFeat];

		for (int ns=0;ns<nrSeeds;ns++)
		{
			for (int nc=0;nc<nrFeat;nc++)
			{
				// nextDouble lies in [0, 1), so each feature is drawn uniformly from lowerbound up
				// to but excluding upperbound: bounds 10 and 20 with a draw of 0.25 give 12.5.
				seeds[ns][nc] = aRand.nextDouble()*(upperbound[nc]-lowerbound[nc])+lowerbound[nc];
			}
		}
		
		return seeds;
	}
	/**
	 *  k 均值聚类算法
	 * @param dataset：数据集，每一行为一个数据点
	 * @param seeds：聚类中心，是随机产生的，在某范围内
	 */
	public void KMeanClust(double[][] dataset, double[][] seeds)
	{
		//dataset中每一行为一个数据点i
		//seeds为初始的类中心
		if (weights == null || weights.length < seeds.length)
		{
			// Weights are built as all 1.0 while null or too short for the seeds, as when
			// ClustValidation tries more clusters than the call before.
			weights = new double[seeds.length];
			for (int i=0;i<seeds.length;i++)
			{
				weights[i] = 1.0;
			}
		}
		int len = dataset.length;
		int slen = seeds.length;
		int nrfeat = dataset[0].length;
		int[] label = new int[len];
		//保存上一次的聚类中心
		double[][] preSeeds;
		int nrIter = 0;
		boolean isStable = false;
		do
		{
			//循环数据集
			for (int i=0;i<len;i++)
			{
				//取出当前数据
				double[] curData = dataset[i];
				double mindist = Double.POSITIVE_INFINITY;
				//目的是找出类中心，初始值为-1
				int tag = -1;
				//循环所有的聚类中心
				for (int j=0;j<slen;j++)
				{
					//取出当前类中心
					double[] curSeed = seeds[j];
					double curDist = 0.0;
					//计算当前数据与所有类中心的欧氏距离，再比较其大小
					for (int fc=0;fc<nrfeat;fc++)
					{
						curDist = curDist + Math.pow(curData[fc]-curSeed[fc], 2.0);
					}
					curDist = weights[j]*Math.sqrt(curDist);
					// <= hands ties to the later seed; tag stays -1 only if no comparison
					// succeeds, as when every distance is NaN.
					if (curDist <= mindist)
					{
						mindist = curDist;
						tag = j;
					}
				}
				//没有找到最近的类中心时归为第0类
				if (tag==-1)
				{
				    tag=0;
				}
				label[i] = tag;
				
			}
			preSeeds = new double[slen][nrfeat];
			for (int i=0;i<slen;i++)
			{
				for (int j=0;j<nrfeat;j++)
				{
					preSeeds[i][j] = seeds[i][j];
				}
			}
			seeds = new double[slen][nrfeat];
			//记录了每类数据中的数据个数
			double[] childCounter = new double[slen];
			for (int i=0;i<len;i++)
			{
				int curLabel = label[i];
					childCounter[curLabel]++;
				for (int j=0;j<nrfeat;j++)
				{
					seeds[curLabel][j] = seeds[curLabel][j]+dataset[i][j];
				}
			}
			//取均值
			for (int i=0;i<slen;i++)
			{
				for (int j=0;j<nrfeat;j++)
				{
					// If no rows were assigned to a seed, each feature is 0/0 and becomes NaN.
					seeds[i][j] = seeds[i][j]/childCounter[i];
				}
			}

			nrIter=nrIter+1;
			int okCounter = 0;
			for (int i=0;i<slen;i++)
			{
				if ( !Double.isInfinite(seeds[i][0]) )
				{
				boolean isOK = true;
				for (int j=0;j<nrfeat;j++)
				{
					// A seed counts as settled when every feature moved by less than 1 in absolute
					// terms; setting j past nrfeat leaves the feature loop at the first larger
					// move.
					isOK = isOK && (Math.abs(preSeeds[i][j] - seeds[i][j]) < 1);
					if (!isOK)
					{
						j = nrfeat+1;
					}
				}
				if (isOK)
				{
					okCounter = okCounter + 1;
				}
				}
				else
				{
					okCounter = okCounter + 1;
				}
				// This block runs for each seed on every pass, so allmean and label reflect the
				// latest assignment when the loop stops after settling or after 100 passes.
				if ( (isStable == false) && (nrIter<1000) )
				{
					Vector aVector = new Vector();
					for (int cc=0;cc<childCounter.length;cc=cc+1)
					{
						if (childCounter[cc]>0)
						{
							aVector.add(seeds[cc]);
						}
					}
					allmean = new double[aVector.size()][2];
					for (int mc=0;mc<aVector.size();mc=mc+1)
					{
						allmean[mc] = (double[])aVector.elementAt(mc);
					}
					this.label = label;
				}
			}
			isStable = (okCounter == slen);
		}while( (isStable==false) && (nrIter<100) );
	}
}
