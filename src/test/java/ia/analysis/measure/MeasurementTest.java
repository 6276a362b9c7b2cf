/*
 * Checks DImageMeasurement shape, intensity, distance and overlap measures on rectangles from
 * Cells.rect, and the ResultsTable rows that DImageMeasurement and CellMeas write for tracks of
 * objects. The rect helper always uses intensity 100, so intensity measures have fixed answers.
 */
package ia.analysis.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ia.Cells;
import ia.metatype.LabeledObject;

import ij.measure.ResultsTable;

import java.util.Vector;

import org.junit.Test;

public class MeasurementTest {
	private DImageMeasurement aMeas = new DImageMeasurement();

	private static LabeledObject rect(int x0, int y0, int w, int h) {
		return Cells.rect(x0, y0, w, h, 100);
	}

	@Test
	public void squareAreaPerimeterAndCentre() {
		LabeledObject square = rect(10, 20, 3, 3);
		assertEquals(9, aMeas.AreaOfObject(square), 0);
		// every pixel but the middle one lacks a neighbour
		assertEquals(8, aMeas.PerimeterOfObject(square), 0);
		// The square covers columns 10..12 and rows 20..22, so its centre is (11, 21).
		assertEquals(11, aMeas.MassCenterX(square));
		assertEquals(21, aMeas.MassCenterY(square));
		// A square spreads equally along both axes, so its elongation is 0.
		assertEquals(0, aMeas.MomentElongation(square), 1e-12);
		assertEquals(100, aMeas.AverageIntensity(square), 0);
		// Every pixel holds 100, so the deviation is 0.
		assertEquals(0, aMeas.stdIntesity(square), 0);
	}

	@Test
	public void barMomentsOrientationAndAxes() {
		// flat is 7 wide and 3 tall; upright is the same bar turned a right angle.
		LabeledObject flat = rect(0, 0, 7, 3), upright = rect(0, 0, 3, 7);
		assertEquals(0, aMeas.MomentOrientation(flat), 1e-12);
		// Turning the bar moves the orientation from 0 to -π/2 while the elongation stays the
		// same.
		assertEquals(-Math.PI / 2, aMeas.MomentOrientation(upright), 1e-12);
		assertTrue(aMeas.MomentElongation(flat) > 0.5);
		assertEquals(aMeas.MomentElongation(flat), aMeas.MomentElongation(upright), 1e-12);
		// x moment 84, y moment 14 over 21 pixels
		assertEquals(4, aMeas.semiMajorAxis(flat), 1e-12);
		assertEquals(Math.sqrt(56.0 / 21), aMeas.semiMinorAxis(flat), 1e-12);
		assertEquals(36.0 / 21, aMeas.distanceToX(flat), 1e-12);
		assertEquals(14.0 / 21, aMeas.distanceToY(flat), 1e-12);
		// The longer bar must extend further than the 3x3 square.
		assertTrue(aMeas.MomentExtension(flat) > aMeas.MomentExtension(rect(0, 0, 3, 3)));
	}

	@Test
	public void distancesAndOverlap() {
		LabeledObject a = rect(0, 0, 4, 4), b = rect(2, 0, 4, 4), far = rect(20, 0, 2, 2);
		// The two squares are the same shape shifted 2 to the right, so their centres lie 2 apart.
		assertEquals(2, aMeas.ObjectDistanctOnMassCenter(a, b), 0);
		// 8 shared pixels of 16 in each
		assertEquals(0.5, aMeas.OverlapRatioMeasure(a, b), 0);
		// The result is {index, ratio} of the best overlap in the vector: b, at index 1, with 0.5.
		assertArrayEquals(new double[] { 1, 0.5 }, aMeas.maxOverlapObject(a, Cells.vector(far, b)), 0);
		// With no overlap the index is -1 and the ratio 0.
		assertArrayEquals(new double[] { -1, 0 }, aMeas.maxOverlapObject(a, Cells.vector(far)), 0);
		assertTrue(aMeas.hasOverlap(a, Cells.vector(far, b)));
		// The nearest pixel of far to the point (3,0) is (20,0), 17 away.
		assertEquals(17, aMeas.PixelDistance(3, 0, far), 0);
		// The smallest distance in the group is the 2 between a and b.
		assertEquals(2, aMeas.minimumGroupDistance(Cells.vector(a, b, far), 0), 0);
	}

	@Test
	public void dynamicTableSkipsShortTracks() {
		// The table starts empty; getDynamicFAMeasurement appends rows to it and returns it.
		ResultsTable rt = aMeas.getDynamicFAMeasurementTable();
		Vector[] allFAs = { Cells.vector(rect(0, 0, 3, 3)),
				Cells.vector(rect(0, 0, 3, 3), rect(3, 4, 3, 3)) };
		// The one-object track adds no row; the two-object track gives the 2 rows.
		rt = aMeas.getDynamicFAMeasurement(allFAs, rt, 7);
		assertEquals(2, rt.getCounter());
		assertEquals("pos shift", rt.getColumnHeading(8));
		// Column 1 holds the 7 passed in, and column 2 holds 1, the index of the kept track.
		assertEquals(7, rt.getValue(1, 1), 0);
		assertEquals(1, rt.getValue(2, 1), 0);
		// The centre moves from (1,1) to (4,5), a shift of 5.
		assertEquals(5, rt.getValue(8, 1), 1e-6);
	}

	@Test
	public void cellMeasMeasuresShiftAndLinearityAlongThePath() {
		CellMeas aCellMeas = new CellMeas();
		ResultsTable rt = aCellMeas.initRT();
		// moves 3 right, then 4 down: 5 straight over a path of 7
		Vector[] allCellPath = { new Vector(),
				Cells.vector(rect(0, 0, 3, 3), rect(3, 0, 3, 3), rect(3, 4, 3, 3)) };
		rt = aCellMeas.meas(rt, allCellPath, 2);
		assertEquals(3, rt.getCounter());
		assertEquals(16, rt.getLastColumn());
		assertEquals("velocity", rt.getColumnHeading(11));
		for (int i = 0; i < 3; i++) {
			// Column 1 holds the 2 passed to meas, column 2 the path index 1 and column 3 the
			// object's index along the path.
			assertEquals(2, rt.getValue(1, i), 0);
			assertEquals(1, rt.getValue(2, i), 0);
			assertEquals(i, rt.getValue(3, i), 0);
			assertEquals(9, rt.getValue(4, i), 0);
			// 64/(4π·9) matches the square's perimeter of 8, squared, over 4π times its area of 9.
			assertEquals(64 / (4 * Math.PI * 9), rt.getValue(13, i), 1e-6);
		}
		// velocity and motion linearity
		assertArrayEquals(new double[] { 0, 3, 4 }, rt.getColumnAsDoubles(11), 1e-6);
		assertArrayEquals(new double[] { 0, 5.0 / 7, 0 }, rt.getColumnAsDoubles(12), 1e-6);
		// On the last row, 4 equals the last step and 5 the straight distance from the first
		// centre.
		assertEquals(4, rt.getValue(6, 2), 0);
		assertEquals(5, rt.getValue(7, 2), 0);
	}
}
