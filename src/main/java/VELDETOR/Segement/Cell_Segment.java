/*
 * Segments the image currently active in ImageJ with the recursive k-means maxima masker, using
 * six values from a parameter dialog, and shows the result without saving it.
 */
package VELDETOR.Segement;

import ia.analysis.masker.RecursiveKMeanMaximaMasker;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.GenericDialog;

public class Cell_Segment {
	public Cell_Segment(){
		GenericDialog gd	= new GenericDialog("Parameters");
        gd.addNumericField("Gaussian Size", 2.0, 2);
        gd.addNumericField("Rolling Size", 64.0, 2);
        gd.addNumericField("Low Seed", 10.0, 0);
        gd.addNumericField("High Seed", 50.0, 0);
        gd.addNumericField("Weight Cut", 0.8, 2);
        gd.addNumericField("Noise Level", 10.0, 2);
        gd.showDialog();
        if (gd.wasCanceled())
            return;
        // Values come back in field order, Gaussian size first and noise level last, while the
        // masker constructor takes noise level before weight cut, the reverse of the dialog order.
        double gSize		= gd.getNextNumber();
        double rSize		= gd.getNextNumber();
        double lowSeed		= gd.getNextNumber();
        double highSeed		= gd.getNextNumber();
        double weightCut	= gd.getNextNumber();
        double noiseLevel	= gd.getNextNumber();
        ImagePlus orgIPlus	= IJ.getImage();
        RecursiveKMeanMaximaMasker sepor 
        					= new RecursiveKMeanMaximaMasker(gSize,rSize,lowSeed, highSeed, noiseLevel,weightCut);
        ImagePlus lineIPlus	= sepor.segment(orgIPlus);
        lineIPlus.show();
	}
}
