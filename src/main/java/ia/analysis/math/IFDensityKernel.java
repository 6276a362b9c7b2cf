/*
 * Maps a scaled distance to the weight that DensityEstimation sums per sample.
 */
package ia.analysis.math;

public interface IFDensityKernel {
	public double estimate(double distance);
}
