/*
 * Exercises the clustering classes on small data: k-means with and without seed weights, choosing
 * the number of clusters, the Davies-Bouldin index, fuzzy c-means memberships, hierarchical
 * clustering under three linkage codes, and k-center growth from a seed. twoGroups gives a
 * repeatable set of two far-apart groups whose membership follows row parity, so expected labels
 * can be written as i % 2.
 */
package ia.analysis.math.prtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

public class ClusteringTest {

	/** 40 points, even ones around (10, 10), odd ones around (90, 90). */
	private static double[][] twoGroups() {
		// A fixed seed makes the Gaussian noise, and so every run, repeatable.
		Random aRand = new Random(1);
		double[][] dataset = new double[40][2];
		for (int i = 0; i < dataset.length; i++) {
			// The centres lie 80 apart on each axis, with unit noise, so no point lies nearer the
			// other group's centre.
			double centre = (i % 2 == 0) ? 10 : 90;
			dataset[i][0] = centre + aRand.nextGaussian();
			dataset[i][1] = centre + aRand.nextGaussian();
		}
		return dataset;
	}

	@Test
	public void kMeanLabelsEachGroupApart() {
		KMeanClustering aKMean = new KMeanClustering();
		// Seed (40,40) is nearer the even group, so label 0 goes to even rows and label 1 to odd
		// rows.
		double[][] seeds = { { 40, 40 }, { 60, 60 } };
		aKMean.KMeanClust(twoGroups(), seeds);
		for (int i = 0; i < 40; i++)
			assertEquals(i % 2, aKMean.label[i]);
		// allmean holds the final centre of each cluster; 20 points with unit noise keep each mean
		// within 1 of its group's centre.
		assertEquals(10, aKMean.allmean[0][0], 1);
		assertEquals(90, aKMean.allmean[1][1], 1);
	}

	@Test
	public void kMeanWeightsScaleTheDistanceToEachSeed() {
		// as the maskers weigh them: 20 lies nearer 10, yet 0.8*10 > 0.2*30
		KMeanClustering aKMean = new KMeanClustering();
		// Each weight multiplies a point's distance to the seed of the same index.
		aKMean.weights = new double[] { 0.8, 0.2 };
		// Point 20 is 10 from seed 10 and 30 from seed 50; weighted that is 8 against 6, so it
		// joins cluster 1.
		aKMean.KMeanClust(new double[][] { { 0 }, { 20 }, { 50 } }, new double[][] { { 10 }, { 50 } });
		assertArrayEquals(new int[] { 0, 1, 1 }, aKMean.label);
	}

	@Test
	public void clustValidationFindsTwoGroups() {
		int nrClust = new KMeanClustering().ClustValidation(twoGroups(), new double[] { 0, 0 },
				new double[] { 100, 100 });
		assertEquals(2, nrClust);
	}

	@Test
	public void daviesBouldinIndexSkipsGroupsOfThreeOrFewer() {
		KMeanClustering aKMean = new KMeanClustering();
		double[][] dataset = { { 0 }, { 0 }, { 2 }, { 2 }, { 10 }, { 10 }, { 12 }, { 12 }, { 50 },
				{ 51 } };
		int[] label = { 0, 0, 0, 0, 2, 2, 2, 2, 3, 3 };
		// groups holds one Vector per label from 0 to the highest, so label 1, which no row
		// carries, gives an empty group.
		Vector[] groups = aKMean.groupDataset(dataset, label);
		assertEquals(4, groups.length);
		assertEquals(0, groups[1].size());
		assertEquals(4, groups[2].size());
		// radius 1 each, means 10 apart: (1 + 1) / 10; the group of two is left out
		assertEquals(0.2, aKMean.DaviesBouldinIndex(dataset, label), 1e-12);
	}

	@Test
	public void fuzzyCMeanLabelsEachGroupApart() {
		// a new instance weighs its seeds alike
		FuzzyCMeanClustering aFCM = new FuzzyCMeanClustering(2);
		double[][] dataset = twoGroups();
		// the first point lies on the second seed: its weight row is one-hot
		double[][] seeds = { { 50, 50 }, dataset[0].clone() };
		aFCM.cluster(dataset, seeds);
		int[] label = aFCM.getLabel();
		for (int i = 0; i < 40; i++)
			assertEquals(label[0], (i % 2 == 0) ? label[i] : 1 - label[i]);
		// With exponent 2, updateWeight gives each row's membership in each seed.
		double[][] weight = aFCM.updateWeight(dataset, seeds, 2.0);
		assertArrayEquals(new double[] { 0, 1 }, weight[0], 0);
		// distances 1 and 3 give weights 0.9 and 0.1
		weight = aFCM.updateWeight(new double[][] { { 1 } }, new double[][] { { 0 }, { 4 } }, 2.0);
		// Memberships follow the inverse squared distance: 1/1 and 1/9 normalise to 0.9 and 0.1.
		assertArrayEquals(new double[] { 0.9, 0.1 }, weight[0], 1e-12);
	}

	/** The rows of each cluster of layer n, as sets of row indices. */
	private static Set<Set<Integer>> layer(HierarchicalClustering aHC, int n) {
		// Sets ignore order, so layers are compared by membership alone.
		Set<Set<Integer>> result = new HashSet<Set<Integer>>();
		// alllabel[n] lists each cluster of layer n as a double array of row indices.
		for (Object index : aHC.alllabel[n]) {
			Set<Integer> rows = new HashSet<Integer>();
			for (double i : (double[]) index)
				rows.add((int) i);
			result.add(rows);
		}
		return result;
	}

	@Test
	public void hierarchicalClusteringLinkages() {
		// a chain of four points one apart, and a fifth above its middle
		double[][] feats = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 1.5, 1.6 } };
		Set<Integer> chain = new HashSet<Integer>(Arrays.asList(0, 1, 2, 3));
		Set<Integer> top = new HashSet<Integer>(Arrays.asList(4));
		Set<Integer> left = new HashSet<Integer>(Arrays.asList(0, 1, 4));
		Set<Integer> right = new HashSet<Integer>(Arrays.asList(2, 3));
		// Each linkage code is run against its expected two-cluster layer in twoClusters.
		String[] linkages = { "s", "c", "a" };
		// Under "s" the chain of one-apart points joins before the fifth point 1.6 above; under
		// "c" and "a" the chain splits and the fifth point joins its left half.
		Object[] twoClusters = { new HashSet<Object>(Arrays.asList(chain, top)),
				new HashSet<Object>(Arrays.asList(left, right)),
				new HashSet<Object>(Arrays.asList(left, right)) };
		for (int i = 0; i < linkages.length; i++) {
			HierarchicalClustering aHC = new HierarchicalClustering();
			aHC.cluster(feats, linkages[i]);
			// Five layers run from five singletons down to one cluster, so layer 3 holds two
			// clusters.
			assertEquals(linkages[i], 5, aHC.alllayer.length);
			assertEquals(5, aHC.alllayer[0].size());
			assertEquals(1, aHC.alllayer[4].size());
			assertEquals(linkages[i], twoClusters[i], layer(aHC, 3));
		}
	}

	@Test
	public void kCenterGrowsFromTheSeedThroughNearPoints() {
		double[][] dataset = { { 0 }, { 4 }, { 8 }, { 20 }, { -6 } };
		// 4 and 8 are reached from seed 0 through steps of 4, within 5; 20 and -6 lie more than 5
		// from every member and keep label 0.
		int[] label = new KCenterClustering().clustering(dataset, new double[] { 0 }, 5);
		assertArrayEquals(new int[] { 1, 1, 1, 0, 0 }, label);
	}
}
