package mjo.core;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import mjo.core.data.MjoXYSeries2;

import org.junit.Test;

/** Jobs 1 and 22: a graph window on data files, and one on series built in code. */
public class MjoGraphTest extends GraphTestSupport {

	@Test
	public void plotsEachFileAsASeriesInItsOwnColour() throws Exception {
		// One series per file, in the order given.
		MjoGraph mg = open(PARABOLA, ERRORS);
		assertTrue(mg.isVisible());
		assertEquals(2, mg.mjodataset.getSeriesCount());
		// title: names the series; the blank and the bad line are skipped.
		assertEquals("x squared", mg.mjodataset.getSeriesKey(0));
		assertEquals(5, mg.mjodataset.getItemCount(0));
		assertEquals(16.0, mg.mjodataset.getYValue(0, 4), 0);
		assertNotEquals(mg.mjoxyplot.getRenderer().getSeriesPaint(0),
				mg.mjoxyplot.getRenderer().getSeriesPaint(1));
	}

	@Test
	public void missingFilePrintsCannotOpenAndEnds() throws Exception {
		// Runs in its own JVM, since this path ends the process. Output merges stdout and stderr,
		// so the message is found on either.
		String out = runMain("mjo.core.MjoGraph", "no-such-file.dat");
		assertTrue(out, out.contains("cannot open no-such-file.dat"));
	}

	@Test
	public void launchNewFrameForSeriesBuiltInCode() throws Exception {
		final MjoXYSeries2 series = new MjoXYSeries2("made in code");
		series.add(1.0, 2.0);
		series.add(2.0, 3.0);
		series.add(3.0, Double.NaN);
		// launchNewFrame returns this frame without showing it.
		MjoGraph mg = onEdt(new Callable<MjoGraph>() {
			public MjoGraph call() {
				return MjoGraph.launchNewFrame("Title", "time", "volts", new MjoXYSeries2[] {series});
			}
		});
		assertFalse(mg.isVisible());
		assertEquals("Title", mg.cPanel.getChart().getTitle().getText());
		assertEquals("volts", mg.mjoxyplot.getRangeAxis().getLabel());
		assertEquals(1, mg.mjodataset.getSeriesCount());
		// The list holds one row more than there are series.
		assertEquals(2, mg.dataList.getModel().getSize());
		// The missing value leaves the axis on the values there are.
		assertEquals(3.0, mg.mjoxyplot.getRangeAxis().getUpperBound(), 0.5);
	}
}
