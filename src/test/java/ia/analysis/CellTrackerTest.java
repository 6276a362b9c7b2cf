package ia.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ia.Cells;
import ia.analysis.func.DJ;
import ia.analysis.labeling.IFImageFilter;
import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.masker.IFMasker;
import ia.analysis.masker.KMeanMaximaMasker;
import ia.analysis.masker.RecursiveKMeanMaximaMasker;
import ia.analysis.measure.CellMeas;
import ia.analysis.preprocess.CellPreprocessor;
import ia.analysis.tracker.MeanShiftTrackingV2;
import ia.matlab.MeasurementFilePhraser;

import ij.IJ;
import ij.ImagePlus;
import ij.measure.ResultsTable;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The analysis commands, wired as their constructors wire them, with the numbers their dialogs
 * offer.
 */
public class CellTrackerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String HEADER = "test_nr,obj_nr,seq_nr,area,perimeter,mass_center_x,"
			+ "mass_center_y,extension,dispersion,elongation,velocity,motionLinearity,"
			+ "compact_factor,position_shift,average_intensity,orientation";
	private static final String[] FNAMES = { "a.tif", "b.tif" };
	/** Where the first cell of each file starts. */
	private static final int[] X0S = { 18, 12 };

	private File writeInputs() throws Exception {
		File dir = tmp.newFolder("in");
		for (int i = 0; i < FNAMES.length; i++)
			IJ.saveAsTiff(Cells.twoMovingCells(X0S[i]), new File(dir, FNAMES[i]).getPath());
		return dir;
	}

	private static File onlyFile(File dir, String prefix) {
		File[] found = dir.listFiles((d, name) -> name.startsWith(prefix));
		assertEquals(prefix, 1, found.length);
		return found[0];
	}

	private static CellTracker tracker(IFImageFilter[] imgFilter, CellPreprocessor aPreprocess,
			IFMasker aMasker) {
		return new CellTracker(imgFilter, aPreprocess, aMasker,
				new RegionLabeler(new IFObjectFilter[0]), new MeanShiftTrackingV2(5 * 5 * 2.0),
				new CellMeas());
	}

	/**
	 * Every row's mass centre lies on the cell its path started on, in the file its test_nr
	 * names; returns the rows.
	 */
	private static double[][] checkRows(File outdir, int nrRows) throws Exception {
		assertEquals(HEADER, new String(Files.readAllBytes(
				onlyFile(outdir, "Cell_header(").toPath()), "UTF-8").trim());
		double[][] rows = new MeasurementFilePhraser().phraseFile(
				onlyFile(outdir, "Cell_Meas(").getPath(), ",");
		assertEquals(nrRows, rows.length);
		for (double[] row : rows) {
			assertEquals(16, row.length);
			int[] centre = Cells.twoMovingCentres(X0S[(int) row[0] - 1])[(int) row[2]][(int) row[1]];
			assertEquals(centre[0], row[5], 2.5);
			assertEquals(centre[1], row[6], 2.5);
		}
		return rows;
	}

	private static void checkImages(File outdir, String fname) {
		ImagePlus mask = IJ.openImage(new File(outdir, "mask/" + fname + "_mask.tif").getPath());
		assertEquals(3, mask.getStackSize());
		assertTrue(new File(outdir, "traj/" + fname + "_org_traj.tif").isFile());
		assertTrue(new File(outdir, "traj/" + fname + "_shifted_traj.tif").isFile());
	}

	@Test
	public void genericAnalysisTracksBothCellsOfBothFiles() throws Exception {
		File dir = writeInputs();
		tracker(new IFImageFilter[0], new CellPreprocessor(32, 64, 2),
				new RecursiveKMeanMaximaMasker(2.0, 32, 10, 50, 10, 0.8)).analyze(dir.getPath(), FNAMES);
		File outdir = onlyFile(dir, "result_");
		double[][] rows = checkRows(outdir, 2 * 2 * 3);
		assertEquals(1, rows[0][0], 0);
		assertEquals(2, rows[rows.length - 1][0], 0);
		for (String fname : FNAMES)
			checkImages(outdir, fname);
	}

	@Test
	public void mtln3AnalysisTracksBothCellsOfBothFiles() throws Exception {
		File dir = writeInputs();
		tracker(new IFImageFilter[0], new CellPreprocessor(64, 64, 2),
				new KMeanMaximaMasker(10, 50, 10, 0.8)).analyze(dir.getPath(), FNAMES);
		File outdir = onlyFile(dir, "result_");
		double[][] rows = checkRows(outdir, 2 * 2 * 3);
		assertEquals(2, rows[rows.length - 1][0], 0);
		for (String fname : FNAMES)
			checkImages(outdir, fname);
	}

	@Test
	public void skippedFileKeepsTheNumbersOfTheOthers() throws Exception {
		File dir = writeInputs();
		IFImageFilter[] skipA = { aIPlus -> aIPlus.getTitle().equals("a.tif") };
		tracker(skipA, new CellPreprocessor(64, 64, 2), new KMeanMaximaMasker(10, 50, 10, 0.8)).analyze(dir.getPath(), FNAMES);
		File outdir = onlyFile(dir, "result_");
		for (double[] row : checkRows(outdir, 2 * 3))
			assertEquals(2, row[0], 0);
		assertFalse(new File(outdir, "mask/a.tif_mask.tif").exists());
		checkImages(outdir, "b.tif");
	}

	@Test
	public void premaskedAnalysisMeasuresEachMaskedCell() throws Exception {
		ImagePlus orgIPlus = Cells.twoMovingCells(18);
		ImagePlus binIPlus = Cells.mask(Cells.twoMovingCentres(18));
		// the steps of Premasked_Analysis once its file choosers are answered
		RegionLabeler aLabeler = new RegionLabeler(new IFObjectFilter[0]);
		MeanShiftTrackingV2 aTracker = new MeanShiftTrackingV2(5 * 5 * 2.0);
		CellMeas aMeas = new CellMeas();
		ResultsTable rt = aMeas.initRT();
		Vector[] allobjs = aLabeler.labeling(binIPlus, orgIPlus);
		Vector[] trajs = aTracker.track(allobjs, orgIPlus);
		rt = aMeas.meas(rt, trajs, 0 + 1);
		File outdir = tmp.newFolder("out");
		DJ.saveResultTable(new File(outdir, "Cell_Meas(now).txt").getPath(), rt);
		DJ.saveResultHeader(new File(outdir, "Cell_header(now).txt").getPath(), rt);

		double[][] rows = checkRows(outdir, 2 * 3);
		int discArea = 0;
		for (int i = 0; i < binIPlus.getWidth(); i++)
			for (int j = 0; j < binIPlus.getHeight(); j++)
				discArea += binIPlus.getProcessor().get(i, j) == 255 ? 1 : 0;
		for (double[] row : rows) {
			assertEquals(1, row[0], 0);
			assertEquals(discArea / 2, row[3], 0);
			// a uniform disc has its mass centre on its centre
			int[] centre = Cells.twoMovingCentres(18)[(int) row[2]][(int) row[1]];
			assertEquals(centre[0], row[5], 0);
			assertEquals(centre[1], row[6], 0);
		}
		// second frame of each path: moved by (3, 2) and (-2, -2)
		assertEquals(Math.sqrt(13), rows[1][10], 1e-6);
		assertEquals(Math.sqrt(8), rows[4][10], 1e-6);
	}
}
