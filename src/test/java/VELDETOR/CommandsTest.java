/*
 * Runs the commands end to end on generated images and checks what they write. writeInputs saves
 * two three-slice TIFFs, each with two moving discs from Cells, into a temporary folder. A Dialogs
 * thread is started before each command is constructed, answers its file choosers and parameter
 * dialogs, and is stopped once the constructor returns. The checks then read the single result_
 * folder: the header file, the measurement rows (matched against the known disc centres by
 * checkRows), and the mask and trajectory images. One test builds a CellTracker directly, with
 * explicit parameters and no dialogs.
 */
package VELDETOR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import VELDETOR.Cell_Analysis.Generic_Cell_Analysis;
import VELDETOR.Cell_Analysis.MTLn3_Analysis;
import VELDETOR.Segement.Cell_Segment;
import ia.Cells;
import ia.Dialogs;
import ia.analysis.CellTracker;
import ia.analysis.labeling.IFImageFilter;
import ia.analysis.labeling.IFObjectFilter;
import ia.analysis.labeling.RegionLabeler;
import ia.analysis.masker.KMeanMaximaMasker;
import ia.analysis.measure.CellMeas;
import ia.analysis.preprocess.CellPreprocessor;
import ia.analysis.tracker.MeanShiftTrackingV2;
import ia.matlab.MeasurementFilePhraser;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.process.ImageProcessor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The four commands, run as their users run them: the files chosen, and every number left as the
 * dialog offers it.
 */
public class CommandsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Compared with the trimmed text of the Cell_header file; the rows below are read by column
	 * position (0 test_nr, 1 obj_nr, 2 seq_nr, 3 area, 5 and 6 mass centre, 10 velocity).
	 */
	private static final String HEADER = "test_nr,obj_nr,seq_nr,area,perimeter,mass_center_x,"
			+ "mass_center_y,extension,dispersion,elongation,velocity,motionLinearity,"
			+ "compact_factor,position_shift,average_intensity,orientation";
	/**
	 * FNAMES[i] and X0S[i] go together: a.tif has its first cell starting at x = 18, b.tif at x =
	 * 12.
	 */
	private static final String[] FNAMES = { "a.tif", "b.tif" };
	/** Where the first cell of each file starts. */
	private static final int[] X0S = { 18, 12 };

	/** Writes a.tif and b.tif, two cells moving over three slices, or their masks. */
	private File[] writeInputs(String folder, boolean masks) throws Exception {
		// TemporaryFolder refuses a folder name it has already made, which is why the premasked
		// tests write their gray images and masks under two different names.
		File dir = tmp.newFolder(folder);
		File[] files = new File[FNAMES.length];
		for (int i = 0; i < FNAMES.length; i++) {
			files[i] = new File(dir, FNAMES[i]);
			// Masks are 255 discs on 0; gray images have discs of 200 and 180 on a background of
			// 20.
			ImagePlus aIPlus = masks ? Cells.mask(Cells.twoMovingCentres(X0S[i]))
					: Cells.twoMovingCells(X0S[i]);
			IJ.saveAsTiff(aIPlus, files[i].getPath());
		}
		return files;
	}

	private static File onlyFile(File dir, String prefix) {
		// Exactly one match must exist, so a second result folder or file with the same prefix
		// fails the test; the prefix doubles as the assertion message.
		File[] found = dir.listFiles((d, name) -> name.startsWith(prefix));
		assertEquals(prefix, 1, found.length);
		return found[0];
	}

	/**
	 * Every row's area is about a cell's (113 pixels, with a rim), and its mass centre lies on
	 * the cell its path started on, in the file its test_nr names; returns the rows.
	 */
	private static double[][] checkRows(File outdir, int nrRows) throws Exception {
		assertEquals(HEADER, new String(Files.readAllBytes(
				onlyFile(outdir, "Cell_header(").toPath()), "UTF-8").trim());
		double[][] rows = new MeasurementFilePhraser().phraseFile(
				onlyFile(outdir, "Cell_Meas(").getPath(), ",");
		assertEquals(nrRows, rows.length);
		for (double[] row : rows) {
			assertEquals(16, row.length);
			// A radius-6 disc covers 113 pixels; the upper bound leaves room for the rim that
			// masking adds around it.
			assertTrue(row[3] >= 113 && row[3] < 3 * 113);
			// test_nr is 1-based and picks the file's starting x, seq_nr picks the slice and
			// obj_nr the disc. For example, test_nr 2, obj_nr 0, seq_nr 1 gives
			// twoMovingCentres(12)[1][0] = (15, 22).
			int[] centre = Cells.twoMovingCentres(X0S[(int) row[0] - 1])[(int) row[2]][(int) row[1]];
			assertEquals(centre[0], row[5], 2.5);
			assertEquals(centre[1], row[6], 2.5);
		}
		return rows;
	}

	/** The results of both files: images, and rows numbered 1 and 2. */
	private static void checkBothFiles(File dir) throws Exception {
		File outdir = onlyFile(dir, "result_");
		// 2 files times 2 cells times 3 slices gives 12 rows; the first row must come from file 1
		// and the last from file 2.
		double[][] rows = checkRows(outdir, 2 * 2 * 3);
		assertEquals(1, rows[0][0], 0);
		assertEquals(2, rows[rows.length - 1][0], 0);
		for (String fname : FNAMES)
			checkImages(outdir, fname);
	}

	private static void checkImages(File outdir, String fname) {
		ImagePlus mask = IJ.openImage(new File(outdir, "mask/" + fname + "_mask.tif").getPath());
		assertEquals(3, mask.getStackSize());
		assertTrue(new File(outdir, "traj/" + fname + "_org_traj.tif").isFile());
		assertTrue(new File(outdir, "traj/" + fname + "_shifted_traj.tif").isFile());
	}

	@Test
	public void genericCellAnalysisTracksBothCellsOfBothFiles() throws Exception {
		File[] files = writeInputs("in", false);
		// The command opens one file chooser, which receives both files as one selection.
		Dialogs aDialogs = Dialogs.answer(files);
		new Generic_Cell_Analysis();
		aDialogs.stopAnswering();
		checkBothFiles(files[0].getParentFile());
	}

	@Test
	public void mtln3AnalysisTracksBothCellsOfBothFiles() throws Exception {
		File[] files = writeInputs("in", false);
		Dialogs aDialogs = Dialogs.answer(files);
		new MTLn3_Analysis();
		aDialogs.stopAnswering();
		// shown collects the numeric fields of each parameter dialog in the order they appear, so
		// index 5 is the sixth number offered.
		assertEquals("0.80", aDialogs.shown.get(5));
		checkBothFiles(files[0].getParentFile());
	}

	@Test
	public void premaskedAnalysisMeasuresEachMaskedCell() throws Exception {
		File[] grays = writeInputs("gray", false);
		// The first chooser receives the gray images and the second the masks.
		Dialogs aDialogs = Dialogs.answer(grays, writeInputs("mask", true));
		new Premasked_Analysis();
		aDialogs.stopAnswering();
		File outdir = onlyFile(grays[0].getParentFile(), "result_");
		double[][] rows = checkRows(outdir, 2 * 2 * 3);
		for (double[] row : rows) {
			// the discs of radius 6 have 113 pixels, and their mass centres on their centres
			assertEquals(113, row[3], 0);
			int[] centre = Cells.twoMovingCentres(X0S[(int) row[0] - 1])[(int) row[2]][(int) row[1]];
			assertEquals(centre[0], row[5], 0);
			assertEquals(centre[1], row[6], 0);
		}
		assertEquals(2, rows[rows.length - 1][0], 0);
		// second frame of each path of a.tif: moved by (3, 2) and (-2, -2)
		assertEquals(Math.sqrt(13), rows[1][10], 1e-6);
		assertEquals(Math.sqrt(8), rows[4][10], 1e-6);
	}

	@Test
	public void premaskedAnalysisMeasuresTheGrayFilesThatHaveMasks() throws Exception {
		File[] grays = writeInputs("gray", false);
		File[] masks = writeInputs("mask", true);
		// Only a.tif gets a mask, so the test expects the 2 x 3 rows of a.tif and none from b.tif.
		Dialogs aDialogs = Dialogs.answer(grays, new File[] { masks[0] });
		new Premasked_Analysis();
		aDialogs.stopAnswering();
		for (double[] row : checkRows(onlyFile(grays[0].getParentFile(), "result_"), 2 * 3))
			assertEquals(1, row[0], 0);
	}

	@Test
	public void skippedFileKeepsTheNumbersOfTheOthers() throws Exception {
		File dir = writeInputs("in", false)[0].getParentFile();
		// The filter returns true for a.tif, and the test expects that file to be skipped.
		IFImageFilter[] skipA = { aIPlus -> aIPlus.getTitle().equals("a.tif") };
		// Bandwidth 5 * 5 * 2.0 = 50, which is 2*sigma*sigma with sigma = 5.
		new CellTracker(skipA, new CellPreprocessor(64, 64, 2), new KMeanMaximaMasker(10, 50, 10, 0.8),
				new RegionLabeler(new IFObjectFilter[0]), new MeanShiftTrackingV2(5 * 5 * 2.0),
				new CellMeas()).analyze(dir.getPath(), FNAMES);
		File outdir = onlyFile(dir, "result_");
		// b.tif keeps test_nr 2 even though a.tif produced nothing.
		for (double[] row : checkRows(outdir, 2 * 3))
			assertEquals(2, row[0], 0);
		assertFalse(new File(outdir, "mask/a.tif_mask.tif").exists());
		checkImages(outdir, "b.tif");
	}

	@Test
	public void cellSegmentShowsTheActiveImageAsBinaryCells() throws Exception {
		ImagePlus orgIPlus = Cells.twoMovingCells(18);
		// Cell_Segment works on the current image, so orgIPlus is made current for this thread.
		// The Dialogs call with no file groups only accepts parameter dialogs.
		WindowManager.setTempCurrentImage(orgIPlus);
		Dialogs aDialogs = Dialogs.answer();
		new Cell_Segment();
		aDialogs.stopAnswering();

		// The test expects the command's binary result to become the current image.
		ImagePlus lineIPlus = WindowManager.getCurrentImage();
		assertEquals(orgIPlus.getStackSize(), lineIPlus.getStackSize());
		int[][][] centres = Cells.twoMovingCentres(18);
		for (int t = 1; t <= lineIPlus.getStackSize(); t++) {
			ImageProcessor bIP = lineIPlus.getStack().getProcessor(t);
			int white = 0;
			for (int x = 0; x < Cells.SIZE; x++) {
				for (int y = 0; y < Cells.SIZE; y++) {
					int v = bIP.get(x, y);
					assertTrue(v == 0 || v == 255);
					if (v == 255) {
						white++;
						// white lies on a cell or at its rim, and covers most of both
						assertTrue(nearCell(x, y, centres[t - 1]));
					}
				}
			}
			// More than 160 white pixels across two 113-pixel discs means most of both cells is
			// covered.
			assertTrue(white > 2 * 80);
			for (int[] c : centres[t - 1])
				assertEquals(255, bIP.get(c[0], c[1]));
		}
		lineIPlus.close();
	}

	/**
	 * True within RADIUS + 3 = 9 pixels of any centre, which allows for the rim.
	 */
	private static boolean nearCell(int x, int y, int[][] centres) {
		for (int[] c : centres)
			if (Math.hypot(x - c[0], y - c[1]) <= Cells.RADIUS + 3)
				return true;
		return false;
	}
}
