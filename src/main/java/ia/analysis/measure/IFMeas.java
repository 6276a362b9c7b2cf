/*
 * Contract for a measurement: initRT creates the results table, and meas appends rows from the
 * tracks and returns it.
 */
package ia.analysis.measure;

import ia.metatype.LabeledObject;

import ij.measure.ResultsTable;

import java.util.Vector;

/**
 * A interface for individual FA measurements
 */
public interface IFMeas {

	public ResultsTable initRT();

	public ResultsTable meas(ResultsTable standardTable,
			Vector<LabeledObject>[] allFAs, int nrTest);
}
