/*
 * Builds sample sets from a LabeledObject and scores query vectors against them with a kernel
 * density estimate that uses an IFDensityKernel. A sample set is either a 256-bin intensity
 * histogram or one (x, y, intensity) row per pixel.
 */
package ia.analysis.math;

import ia.analysis.measure.DImageMeasurement;
import ia.metatype.LabeledObject;

public class DensityEstimation {
	private LinearAlgebra aLA = new LinearAlgebra();
	private Statistics aStat = new Statistics();

	public double[] ConvertObjectToIntensityHistogram(LabeledObject aObject){
		double[] result = new double[256];
		for (int i=0; i<aObject.intensity.length; i++){
			int curInt = aObject.intensity[i];
			// Intensities must lie in 0..255 or this indexing throws; counts are then divided by
			// the pixel count, so intensities {10, 10, 20} give bin 10 = 2/3 and bin 20 = 1/3.
			result[curInt] += 1;
		}
		for (int i=0; i<result.length; i++){
			result[i] = result[i]/aObject.binary.length;
		}
		return result;
	}
	
	public double[][] ConvertObjectToColorModule(LabeledObject aObject){
		double[] hist = ConvertObjectToIntensityHistogram(aObject);
		double[][] module = new double[256][1];
		for (int i=0; i<hist.length; i++){
			module[i][0] = hist[i];
		}
		return module;
	}
	
	public double[][] ConvertObjectToModule(LabeledObject aObject){
		DImageMeasurement aMeas = new DImageMeasurement();
		aMeas.MassCenterX(aObject);
		aMeas.MassCenterY(aObject);
		double[][] module = new double[aObject.binary.length][3];
		for (int i=0; i<aObject.binary.length; i++){
			module[i][0] = aObject.binary[i][0];
			module[i][1] = aObject.binary[i][1];
			module[i][2] = aObject.intensity[i];
		}
		return module;
	}
	
	public double CumlativeNonparametricDensityEstimation(double[][] vector, double[][] module, double kernelSize, IFDensityKernel aKernel){
		double result = 0;
		
		// Every query row is taken to have the length of row 0, so an empty vector array throws.
		int vectorLen = vector[0].length;
		int vectorSize = vector.length;
		
		for (int i=0; i<vectorSize; i++){
			double[] curVector = new double[vectorLen];
			for (int j=0; j<vectorLen; j++){
				curVector[j] = vector[i][j];
			}
			result += NonparametricDensityEstimation(curVector, module, kernelSize, aKernel);
		}
		
		return result;
	}
	
	public double NonparametricDensityEstimation(double[] vector, double[][] module, double kernelSize, IFDensityKernel aKernel){
		double result = 0;
		
		int vectorLen = vector.length;
		int moduleSize = module.length;
		// Only the first vectorLen columns of each module row are compared, so a shorter query
		// ignores trailing columns.
		for (int i=0; i<module.length; i++){
			double[] curVector = new double[vectorLen];
			for (int j=0; j<vectorLen; j++){
				curVector[j] = module[i][j];
			}
			double curInjection = aStat.norm(aLA.inner_division(aLA.inner_minus(vector, curVector),kernelSize));
			double curProbability = aKernel.estimate(curInjection);
			result += curProbability;
		}
		// Averages the kernel sum and divides by the bandwidth; an empty module gives 0/0, which
		// is NaN.
		result /= (moduleSize*kernelSize);
		return result;
	}
}
