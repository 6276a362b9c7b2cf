/*
 * Checks Statistics helpers against small hand-computed inputs: sums, means and deviations over
 * arrays and matrix columns, covariance and correlation, norm, distance and Gaussian, sorting and
 * percentiles. A last test checks DensityEstimation with a Gaussian kernel and its conversion of a
 * LabeledObject into a histogram and a pixel table.
 */
package ia.analysis.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ia.metatype.LabeledObject;

import org.junit.Test;

public class StatisticsTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own Statistics.
	 */
	private Statistics aStat = new Statistics();

	@Test
	public void sumsMeansAndStds() {
		// Rows are observations and columns variables: column sums are 1+2+4 = 7 and 10+20+30 =
		// 60.
		double[][] aMat = { { 1, 10 }, { 2, 20 }, { 4, 30 } };
		assertEquals(7, aStat.sum(new double[] { 1, 2, 4 }), 0);
		assertArrayEquals(new double[] { 7, 60 }, aStat.sum(aMat), 0);
		// Column results come back as a one-row matrix, hence [0]; column 0 has mean 7/3.
		assertArrayEquals(new double[] { 7.0 / 3, 20 }, aStat.mean(aMat)[0], 1e-12);
		// the int mean of a column is cut to a whole number
		assertArrayEquals(new int[] { 2, 20 }, aStat.mean(new int[][] { { 1, 10 }, { 2, 20 }, { 4, 30 } })[0]);
		// The int-array mean returns a double, so 2 and 3 give 2.5 without cutting.
		assertEquals(2.5, aStat.mean(new int[] { 2, 3 }), 0);
		// population deviation: 2 and 4 give 1
		assertEquals(1, aStat.std(new int[] { 2, 4 }), 0);
		// Columns {1,2} and {10,20} lie 0.5 and 5 from their means, dividing by n = 2.
		assertArrayEquals(new double[] { 0.5, 5 }, aStat.std(new double[][] { { 1, 10 }, { 2, 20 } })[0], 1e-12);
	}

	@Test
	public void covarianceAndCorrelationOfColumns() {
		double[] a = { 1, 2, 3 }, b = { 6, 4, 2 };
		// Means are 2 and 4; the products of deviations are -2, 0 and -2, summing to -4, and
		// dividing by n = 3 gives -4/3.
		assertEquals(-4.0 / 3, aStat.covariance(a, b), 1e-12);
		// b falls by 2 for each step of a, a perfect negative line, so the correlation is -1.
		assertEquals(-1, aStat.correlation(a, b), 1e-12);
		// a column against a column: the sum of the products of the mean-free values
		assertArrayEquals(new double[] { -4 }, aStat.covariance(new double[][] { { 1 }, { 2 }, { 3 } },
				new double[][] { { 6 }, { 4 }, { 2 } })[0], 1e-12);
		int[][] aInt = { { 1 }, { 2 }, { 3 } }, bInt = { { 2 }, { 4 }, { 6 } };
		// Deviations (-1,0,1) and (-2,0,2) give products summing to 4, over 3 rows.
		assertEquals(4.0 / 3, aStat.covariance(aInt, bInt), 1e-12);
		assertEquals(1, aStat.correlation(aInt, bInt), 1e-12);
		// one correlation per column, as many as there are columns
		double[][] aMat = { { 1, 1, 5 }, { 2, 3, 7 } }, bMat = { { 0, 9, 1 }, { 5, 8, 2 } };
		// With two rows each column pair is a line: 1→2 with 0→5 gives 1, 1→3 with 9→8 gives -1,
		// 5→7 with 1→2 gives 1.
		assertArrayEquals(new double[] { 1, -1, 1 }, aStat.correlation(aMat, bMat)[0], 1e-12);
		// Over three rows, column 0 has b = 2a, giving 1; column 1 has b = 4 - a, giving -1.
		assertArrayEquals(new double[] { 1, -1 }, aStat.correlation(new double[][] { { 1, 1 }, { 2, 3 },
				{ 4, 2 } }, new double[][] { { 2, 3 }, { 4, 1 }, { 8, 2 } })[0], 1e-12);
	}

	@Test
	public void normDistancesAndGaussian() {
		assertEquals(5, aStat.norm(new double[] { 3, 4 }), 0);
		// From (1,1) to (4,5) the differences are 3 and 4.
		assertEquals(5, aStat.EuclideanDistance(new int[] { 1, 1 }, new int[] { 4, 5 }), 0);
		// At x equal to the mean with sigma 1 the density is the peak 1/sqrt(2π); the next line
		// puts x one sigma of 2 below the mean 3.
		assertEquals(1 / Math.sqrt(2 * Math.PI), aStat.gaussianDistribution(3, 3, 1), 1e-12);
		assertEquals(Math.exp(-0.5) / (2 * Math.sqrt(2 * Math.PI)), aStat.gaussianDistribution(1, 3, 2), 1e-12);
	}

	@Test
	public void sortingAndPercentiles() {
		double[] seq = { 3, 1, 2 };
		// The next assert shows insertSorting sorts seq in place as well as returning the sorted
		// values.
		assertArrayEquals(new double[] { 1, 2, 3 }, aStat.insertSorting(seq), 0);
		assertArrayEquals(new double[] { 1, 2, 3 }, seq, 0);
		int[] sortLabel = new int[4];
		// Rows are ordered by column 0, then column 1, and sortLabel receives each sorted row's
		// original index: (1,2) was row 3, (1,5) row 1, (2,0) row 2, (2,1) row 0.
		double[][] sorted = aStat.inserSorting2D(new double[][] { { 2, 1 }, { 1, 5 }, { 2, 0 }, { 1, 2 } },
				sortLabel);
		assertArrayEquals(new int[] { 3, 1, 2, 0 }, sortLabel);
		assertArrayEquals(new double[] { 1, 2 }, sorted[0], 0);
		assertArrayEquals(new double[] { 2, 1 }, sorted[3], 0);

		double[] dataset = { 50, 10, 40, 20, 30 };
		// Sorted, the data run 10..50: percentile 0 gives the smallest, 50 the middle and 100 the
		// largest.
		assertEquals(10, aStat.percentileCutOff(0, dataset), 0);
		assertEquals(30, aStat.percentileCutOff(50, dataset), 0);
		assertEquals(50, aStat.percentileCutOff(100, dataset), 0);
		// The sort for the percentile leaves dataset in its original order.
		assertArrayEquals(new double[] { 50, 10, 40, 20, 30 }, dataset, 0);
	}

	@Test
	public void gaussianKernelDensityEstimation() {
		DensityEstimation aDE = new DensityEstimation();
		// g0 is this kernel's value at 0, the standard normal peak, and g1 its value one unit
		// away.
		GaussianNPDensityKernel aKernel = new GaussianNPDensityKernel(1, 0);
		double g0 = 1 / Math.sqrt(2 * Math.PI), g1 = g0 * Math.exp(-0.5);
		assertEquals(g0, aKernel.estimate(0), 1e-12);
		// The query holds one value, and the expected result uses only the first column of each
		// module row.
		double[][] module = { { 0, 7 }, { 2, 7 } };
		// scaled distances 0 and 1, summed and divided by 2 rows times bandwidth 2
		assertEquals((g0 + g1) / 4, aDE.NonparametricDensityEstimation(new double[] { 0 }, module, 2, aKernel), 1e-12);
		// Queries 0 and 2 each lie 0 and 2 from the two samples, so each adds the same estimate
		// and the sum is twice it.
		assertEquals((g0 + g1) / 4 * 2, aDE.CumlativeNonparametricDensityEstimation(new double[][] { { 0 }, { 2 } },
				module, 2, aKernel), 1e-12);

		LabeledObject aObj = new LabeledObject(new int[][] { { 1, 1 }, { 1, 2 }, { 2, 1 }, { 2, 2 } },
				new int[] { 10, 10, 30, 40 });
		double[] hist = aDE.ConvertObjectToIntensityHistogram(aObj);
		// The histogram is indexed by intensity and divided by the pixel count: 2 of 4 pixels at
		// 10 give 0.5.
		assertEquals(0.5, hist[10], 0);
		assertEquals(0.25, hist[40], 0);
		// Each pixel becomes a row {x, y, intensity}; row 3 is pixel (2,2) with 40.
		assertArrayEquals(new double[] { 2, 2, 40 }, aDE.ConvertObjectToModule(aObj)[3], 0);
	}
}
