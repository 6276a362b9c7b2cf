/*
 * Labels disc masks from Cells with RegionLabeler and feeds the objects to MeanShiftTrackingV2.
 * The tests check that each first-slice object starts one path, that paths follow moving discs by
 * mass centre, that a path takes the nearest object when none lies within reach, and that a path
 * ends at an empty slice.
 */
package ia.analysis.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ia.Cells;
import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.measure.DImageMeasurement;
import ia.metatype.LabeledObject;

import ij.ImagePlus;

import java.util.Vector;

import org.junit.Test;

public class MeanShiftTrackingV2Test {
	private DImageMeasurement aMeas = new DImageMeasurement();

	private Vector<LabeledObject>[] label(int[][][] centres, ImagePlus grayIPlus) {
		// labeling returns one Vector of objects per slice, the form track takes.
		return new RegionLabeler(new IFObjectFilter[0]).labeling(Cells.mask(centres), grayIPlus);
	}

	@Test
	public void followsEachDiscOverThreeSlices() {
		int[][][] centres = Cells.twoMovingCentres(18);
		ImagePlus grayIPlus = Cells.twoMovingCells(18);
		// Two discs on the first slice give two paths, each of three objects.
		Vector<LabeledObject>[] traj = new MeanShiftTrackingV2(5 * 5 * 2.0).track(
				label(centres, grayIPlus), grayIPlus);
		assertEquals(2, traj.length);
		for (int k = 0; k < 2; k++) {
			assertEquals(3, traj[k].size());
			for (int t = 0; t < 3; t++) {
				LabeledObject curObj = traj[k].elementAt(t);
				// Each path's mass centres must match the drawn centres exactly, slice by slice.
				assertEquals(centres[t][k][0], aMeas.MassCenterX(curObj));
				assertEquals(centres[t][k][1], aMeas.MassCenterY(curObj));
			}
		}
	}

	@Test
	public void takesTheNearestObjectWhenTheModeLiesOutsideAll() {
		// on slice 2 both discs lie beyond the kernel's reach: the path goes on with the nearer
		int[][][] centres = { { { 16, 16 } }, { { 16, 50 }, { 44, 16 } }, { { 44, 16 } } };
		ImagePlus grayIPlus = Cells.discs(centres, new int[] { 200, 200 }, 0);
		Vector<LabeledObject>[] allObjs = label(centres, grayIPlus);
		// Slice 1 has one object, so there is one path.
		Vector<LabeledObject>[] traj = new MeanShiftTrackingV2(50).track(allObjs, grayIPlus);
		assertEquals(3, traj[0].size());
		// From (16,16), the disc at (16,50) lies 34 away and the one at (44,16) only 28, so the
		// path takes the second.
		assertEquals(44, aMeas.MassCenterX(traj[0].elementAt(1)));
		// assertSame requires the path to hold the labeler's own object.
		assertSame(allObjs[2].elementAt(0), traj[0].elementAt(2));
	}

	@Test
	public void endsAPathAtASliceWithNoObjects() {
		// Slice 2 is empty, so neither path continues, and the disc on slice 3 is not joined.
		int[][][] centres = { { { 16, 16 }, { 44, 44 } }, {}, { { 16, 16 } } };
		ImagePlus grayIPlus = Cells.discs(centres, new int[] { 200, 200 }, 0);
		Vector<LabeledObject>[] traj = new MeanShiftTrackingV2(50).track(
				label(centres, grayIPlus), grayIPlus);
		// There is one path per first-slice object, each stopping after one object.
		assertEquals(2, traj.length);
		assertEquals(1, traj[0].size());
		assertEquals(1, traj[1].size());
	}
}
