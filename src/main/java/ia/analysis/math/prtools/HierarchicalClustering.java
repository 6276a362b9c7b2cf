/*
 * Agglomerative clustering: every row starts as its own cluster, and each pass merges the two
 * closest clusters under the chosen linkage until one cluster is left or no pair is found.
 * Clusters are held as arrays of feature rows and, in a parallel list, as arrays of the original
 * row indices stored as doubles. Both lists are snapshotted before the first merge and after each
 * one, so alllayer[t] and alllabel[t] give the state after t merges, and n rows give n layers.
 */
package ia.analysis.math.prtools;

import ia.analysis.math.Statistics;

import ij.IJ;

import java.util.Vector;

public class HierarchicalClustering
{
	/**
	 * Set only when cluster returns; each element is a Vector of double[][] clusters, and the
	 * matching alllabel element is a Vector of double[] row indices in the same order.
	 */
	public Vector[] alllayer;
	public Vector[] alllabel;

	/**
	 * feats每一行是一样本，相似度互为对称矩阵的数据集
	 * @param feats
	 * @param linkage：a：均值法，s：单链法，c:全链接法
	 */
	public void cluster(double[][] feats, String linkage)
	{
		int nrRow = feats.length;
		int nrCol = feats[0].length;
		Vector layer = new Vector();
		Vector curClust = new Vector();
		Vector label = new Vector();
		Vector curLabel = new Vector();

		//init the first Clust
		for (int i=0;i<nrRow;i++)
		{
			double[][] clust = new double[1][nrCol];
			clust[0] = feats[i];
			curClust.add(clust);
			double[] index= new double[1];
			index[0] = i;
			curLabel.add(index);
		}
		layer.add(curClust.clone());
		label.add(curLabel.clone());

		//cluster
		boolean isContinue = true;
		do
		{
			double minDist = Double.POSITIVE_INFINITY;
			int anchorA = -1;
			int anchorB = -1;
			//set up the nearst cluster
			for (int i=0;i<curClust.size();i++)
			{
				double[][] aClust = (double[][])curClust.elementAt(i);
				// Every linkage is symmetric and a later pair must be strictly smaller to win. The
				// first minimal pair found therefore has anchorA < anchorB.
				for (int j=0;j<curClust.size();j++)
				{
					double[][] bClust = (double[][])curClust.elementAt(j);
					if (i!=j)
					{
						//distance a to b
						double dist = 0.0;
						// Any other linkage string leaves every distance at 0.0, so the first pair
						// tested, clusters 0 and 1, is merged on every pass.
						if (linkage.equals("a"))
						{
							dist = edist(aClust,bClust);
						}
						if (linkage.equals("s"))
						{
							dist = sdist(aClust,bClust);
						}
						if (linkage.equals("c"))
						{
							dist = cdist(aClust,bClust);
						}
						if ( minDist > dist )
						{
							minDist = dist;
							anchorA = i;
							anchorB = j;
						}
					}
				}
			}

			//combine the nearest cluster
			System.out.println(anchorA + " " + anchorB);
			// Both anchors stay -1 when fewer than two clusters exist, as with a single input row;
			// the loop then stops without adding a layer.
			if ((anchorA != -1) && (anchorB != -1))
			{
			//取出最近的两个类
			double[][] partA = (double[][])curClust.elementAt(anchorA);
			double[][] partB = (double[][])curClust.elementAt(anchorB);
			double[][] newClust = new double[partA.length+partB.length][partA[0].length];
			//取出来对应的标签
			double[] indexA = (double[])curLabel.elementAt(anchorA);
			double[] indexB = (double[])curLabel.elementAt(anchorB);
			double[] newIndex = new double[indexA.length + indexB.length];
			for (int i=0;i<partA.length;i++)
			{
				newClust[i] = partA[i].clone();
				newIndex[i] = indexA[i];
			}
			for (int i=0;i<partB.length;i++)
			{
				newClust[i+partA.length] = partB[i].clone();
				newIndex[i+partA.length] = indexB[i];
			}
			//update Clust Label
			Vector temp = new Vector();
			Vector tLabel = new Vector();
			for (int i=0;i<curClust.size();i++)
			{
				if ((i!=anchorA) && (i!=anchorB))
				{
					double[][] feat = (double[][])curClust.elementAt(i);
					double[] ind = (double[])curLabel.elementAt(i);
					temp.add(feat.clone());
					tLabel.add(ind.clone());
				}
			}
			//将新生成的类加到列表中去
			temp.add(newClust.clone());
			tLabel.add(newIndex.clone());
			curClust = temp;
			curLabel = tLabel;
			//update layer Label
			layer.add(curClust.clone());
			label.add(curLabel.clone());
			System.out.println(curClust.size());
			if (curClust.size()==1)
			{
				isContinue = false;
			}
			}
			else
			{
				isContinue = false;
			}
			IJ.showStatus("Hierarchical Clustering...");
			// Progress is merges done over row count: 10 rows reduced to 7 clusters shows 0.3.
			IJ.showProgress((double)(feats.length-curLabel.size())/(double)feats.length);
		}while(isContinue);
		alllayer = new Vector[layer.size()];
		alllabel = new Vector[label.size()];

		for(int i=0;i<alllayer.length;i++)
		{
			Vector cur = (Vector)layer.elementAt(i);
			Vector curL = (Vector)label.elementAt(i);
			alllayer[i] = (Vector)cur.clone();
			alllabel[i] = (Vector)curL.clone();
		}
	}

	/**
	 * 全连接法计算类之间的距离，求类中所有点之间的距离，取最大值
	 * @param feat1
	 * @param feat2
	 * @return
	 */
	private double cdist(double[][] feat1, double[][] feat2)
	{
		// Complete linkage takes the largest Euclidean distance over all point pairs; an empty
		// cluster yields negative infinity.
		double maxDist = Double.NEGATIVE_INFINITY;
		for (int i=0;i<feat1.length;i++)
		{
			for (int j=0;j<feat2.length;j++)
			{
				double curDist = 0.0;
				double[] cur1 = feat1[i];
				double[] cur2 = feat2[j];
				for (int z=0;z<cur1.length;z++)
				{
					curDist = curDist + Math.pow(cur1[z] - cur2[z], 2.0);
				}
				curDist = Math.sqrt(curDist);
				if (maxDist < curDist)
				{
					maxDist = curDist;
				}
			}
		}
		return maxDist;
	}

	/**
	 * 最小连接法，求两个类中最近点之间的距离,即类之间的距离为类中两点之间最小的值
	 * @param feat1
	 * @param feat2
	 * @return
	 */
	private double sdist(double[][] feat1, double[][] feat2)
	{
		// Single linkage takes the smallest pairwise Euclidean distance; an empty cluster yields
		// positive infinity.
		double minDist = Double.POSITIVE_INFINITY;
		for (int i=0;i<feat1.length;i++)
		{
			for (int j=0;j<feat2.length;j++)
			{
				double curDist = 0.0;
				double[] cur1 = feat1[i];
				double[] cur2 = feat2[j];
				for (int z=0;z<cur1.length;z++)
				{
					curDist = curDist + Math.pow(cur1[z] - cur2[z], 2.0);
				}
				curDist = Math.sqrt(curDist);
				if (minDist > curDist)
				{
					minDist = curDist;
				}
			}
		}
		return minDist;
	}
	/**
	 * 通过求属性均值的方法计算类间距离
	 * @param feat1
	 * @param feat2
	 * @return
	 */
	private double edist(double[][] feat1, double[][] feat2)
	{
		double result = 0.0;
		//求属性均值
		Statistics aStat = new Statistics();
		// The result is the Euclidean distance between row 0 of the two Statistics.mean results,
		// summed over the columns of mean1.
		double[][] mean1 = aStat.mean(feat1);
		double[][] mean2 = aStat.mean(feat2);
		for (int i=0;i<mean1[0].length;i++)
		{
			result = result + Math.pow((mean1[0][i] - mean2[0][i]), 2.0);
		}
		return Math.sqrt(result);
	}
}
