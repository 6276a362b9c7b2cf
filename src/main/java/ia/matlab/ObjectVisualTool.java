package ia.matlab;

import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.metatype.LabeledObject;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ColorProcessor;

import java.awt.Color;
import java.util.Vector;

public class ObjectVisualTool {

	public static int[][] test(int[][] go){
		return go;
	}
	
	/**
	 * colorizing label object using a color table
	 * @param binIPlus	: input image plus of labeled binary image
	 * @param color	: color table, one RGB row per label
	 * @return stack of color images, one slice per labeled slice
	 */
	public static ImagePlus objectColorLabel(ImagePlus binIPlus, ImagePlus orgIPlus, int[][] label, int[][] color){
		
		/* 1. labeling binary image */
		IFObjectFilter[] filters = new IFObjectFilter[0];
		RegionLabeler labeler = new RegionLabeler(filters);
		Vector[] objs = labeler.labeling(binIPlus, orgIPlus);
		
		/* 2. create ip stack */
		int width = orgIPlus.getWidth();
		int height = orgIPlus.getHeight();
		ImageStack aStack = new ImageStack(width, height);
		
		// Each labeled slice becomes one black color slice. Only object pixels are drawn.
		for (int i = 0; i < objs.length; i++){
			ColorProcessor aIP = new ColorProcessor(width, height);
			Vector<LabeledObject> curobjs = objs[i];
			for (int mc = 0; mc < curobjs.size(); mc++){
				LabeledObject aobj = curobjs.elementAt(mc);
				// The label row is chosen by the object's index within its slice, so label needs
				// at least as many rows as the largest slice has objects.
				int curlabel = label[mc][0];
				// The label value indexes color. Each component must be within 0 to 255, or Color
				// throws IllegalArgumentException.
				aIP.setColor(new Color(color[curlabel][0], color[curlabel][1], color[curlabel][2]));
				for (int bc = 0; bc < aobj.binary.length; bc++){
					// Coordinate column 0 is x and column 1 is y.
					aIP.drawDot(aobj.binary[bc][0], aobj.binary[bc][1]);
				}
			}
			aStack.addSlice("", aIP);
		}
		
		ImagePlus resPlus = new ImagePlus("", aStack);
		return resPlus;
	}
}
