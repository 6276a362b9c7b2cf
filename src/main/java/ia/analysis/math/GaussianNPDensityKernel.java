/*
 * Weights a distance by the normal density with the given mean and standard deviation,
 * exp(-((d-mean)/std)²/2)/sqrt(2π·std²).
 */
package ia.analysis.math;

public class GaussianNPDensityKernel implements IFDensityKernel{
	private double std;
	private double mean;
	
    public GaussianNPDensityKernel(double std, double mean){
		this.std = std;
		this.mean = mean;
	}

	public double estimate(double distance) {
		double result = Math.exp(-1*Math.pow((distance-mean)/std, 2)/2) / (Math.sqrt(2*Math.pow(std,2)*Math.PI));
		return result;
	}

}
