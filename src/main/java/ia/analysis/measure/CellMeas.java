/*
 * Turns tracked cell paths into rows of an ImageJ ResultsTable. initRT names columns 1 to 16, and
 * meas walks every path, adding one row per object per frame and filling those same column
 * indices. Shape features come from the shared DImageMeasurement. Shift, velocity and motion
 * linearity compare each object with its neighbours in the path. Both methods must keep the column
 * numbers in step, since meas writes values by index, not by heading.
 */
package ia.analysis.measure;

import ia.metatype.LabeledObject;

import ij.IJ;
import ij.measure.ResultsTable;

import java.util.Vector;

public class CellMeas implements IFMeas
{

    /**
     * One measurement helper is reused for every object of every path.
     */
    private DImageMeasurement aMeas = new DImageMeasurement(); // base algo
    // function
    // for
    // simple
    // segment
    // measure

    /**
     * return the result table for one image group
     *
     * @return ResultsTable
     */
    @Override
    public ResultsTable initRT()
    {
	ResultsTable aTable = new ResultsTable( );
	// table heading

	aTable.setHeading( 1 , "test_nr" );
	aTable.setHeading( 2 , "obj_nr" );
	aTable.setHeading( 3 , "seq_nr" );
	aTable.setHeading( 4 , "area" );
	aTable.setHeading( 5 , "perimeter" );
	aTable.setHeading( 6 , "mass_center_x" );
	aTable.setHeading( 7 , "mass_center_y" );
	aTable.setHeading( 8 , "extension" );
	aTable.setHeading( 9 , "dispersion" );
	aTable.setHeading( 10 , "elongation" );
	aTable.setHeading( 11 , "velocity" );
	aTable.setHeading( 12 , "motionLinearity" );
	aTable.setHeading( 13 , "compact_factor" );
	aTable.setHeading( 14 , "position_shift" );
	aTable.setHeading( 15 , "average_intensity" );
	aTable.setHeading( 16 , "orientation" );
	return aTable;
    }

    /**
     * measure all path
     */
    @Override
    public ResultsTable meas( ResultsTable aTable , Vector[] allCellPath , int testNr )
    {
	int nrPath = 0;
	int nrFrame = 0;
	Vector curPath = null;

	// The path index becomes obj_nr, and a path with no objects adds no rows.
	for ( nrPath = 0; nrPath < allCellPath.length; nrPath++ ) {
	    IJ.showStatus( "Measuring " + ( double ) nrPath + "/" + allCellPath.length );

	    IJ.showProgress( ( double ) nrPath / ( double ) ( allCellPath.length ) );

	    curPath = allCellPath[nrPath];
	    if ( curPath.size( ) > 0 ) {
		// measure each frame in the path
		for ( nrFrame = 0; nrFrame < curPath.size( ); nrFrame++ ) {
		    LabeledObject curObj = ( LabeledObject ) curPath.elementAt( nrFrame );

		    // measure all features on each object
		    double curArea = aMeas.AreaOfObject( curObj );
		    double curPerimeter = aMeas.PerimeterOfObject( curObj );
		    double curCenterX = aMeas.MassCenterX( curObj );
		    double curCenterY = aMeas.MassCenterY( curObj );
		    double curExtension = aMeas.MomentExtension( curObj );
		    double curDispersion = aMeas.MomentDispersion( curObj );
		    double curElongation = aMeas.MomentElongation( curObj );
		    // P squared over 4 pi A: a circle of radius r gives (2 pi r)^2 / (4 pi * pi r^2) = 1,
		    // and less compact shapes score higher; an area of 0 divides by zero.
		    double curCompactFactor = Math.pow( curPerimeter , 2 ) / ( 4 * Math.PI * curArea );
		    double curAvgIntensity = aMeas.AverageIntensity( curObj );
		    double curOrientation = aMeas.MomentOrientation( curObj );

		    // measure the shift
		    double curPosShift = 0;
		    double curVelocity = 0;

		    // The first frame has no predecessor, so its shift and velocity stay 0; velocity is
		    // the per-frame shift with no time scale.
		    if ( nrFrame > 0 ) {
			LabeledObject preObj = ( LabeledObject ) curPath.elementAt( nrFrame - 1 );
			curPosShift = aMeas.ObjectDistanctOnMassCenter( preObj, curObj );
			curVelocity = curPosShift;
		    }

		    // measure the motion linearity

		    double curMotionLinearity = 0;

		    // Linearity needs both neighbours, so the first and last frames keep 0.
		    if ( nrFrame > 0 && nrFrame < curPath.size( ) - 1 ) {
			LabeledObject preObj = ( LabeledObject ) curPath.elementAt( nrFrame - 1 );
			LabeledObject nextObj = ( LabeledObject ) curPath.elementAt( nrFrame + 1 );
			double d1 = aMeas.ObjectDistanctOnMassCenter( preObj, curObj );
			double d2 = aMeas.ObjectDistanctOnMassCenter( curObj, nextObj );

			double dall = aMeas.ObjectDistanctOnMassCenter( preObj, nextObj );

			// This is the straight distance from previous to next over the two-step distance, so
			// d1=3, d2=4, dall=5 gives 5/7 ≈ 0.71; an object that never moves counts as fully
			// linear instead of dividing by zero.
			if ( ( d1 + d2 ) == 0 ) {
			    curMotionLinearity = 1;
			} else {
			    curMotionLinearity = dall / ( d1 + d2 );
			}

		    }

		    // add to table
		    aTable.incrementCounter( );
		    // The counter was incremented just above, so these values fill the new row, in
		    // initRT's column order.
		    aTable.addValue( 1 , testNr );
		    aTable.addValue( 2 , nrPath );
		    aTable.addValue( 3 , nrFrame );
		    aTable.addValue( 4 , curArea );
		    aTable.addValue( 5 , curPerimeter );
		    aTable.addValue( 6 , curCenterX );
		    aTable.addValue( 7 , curCenterY );
		    aTable.addValue( 8 , curExtension );
		    aTable.addValue( 9 , curDispersion );
		    aTable.addValue( 10 , curElongation );
		    aTable.addValue( 11 , curVelocity );
		    aTable.addValue( 12 , curMotionLinearity );
		    aTable.addValue( 13 , curCompactFactor );
		    aTable.addValue( 14 , curPosShift );
		    aTable.addValue( 15 , curAvgIntensity );
		    aTable.addValue( 16 , curOrientation );
		}
	    }
	}
	// This is the same table passed in, with the new rows appended after any it already had.
	return aTable;
    }

}
