/*
 * Tests saving a graph to a .mjo file and loading it back through RecentFileGroup.openFile, image
 * export in each format and colour mode, and printing. Loaded frames are found as the newest entry
 * of MjoGraph.frames, and frame counts show whether openFile made a new frame. Saved state is
 * checked field by field: log axes, size option, series count and the class and place of each
 * drawn object.
 */
package mjo.core;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTextField;

import mjo.annotations.XYEquationAnnotation;
import mjo.annotations.XYRelocatableArrowLineAnnotation;
import mjo.annotations.XYRelocatableCircleAnnotation;
import mjo.annotations.XYRelocatableOvalAnnotation;
import mjo.annotations.XYRelocatableParenthesisAnnotation;
import mjo.components.ImageExportDialog;
import mjo.core.data.MjoFunctionSeries;
import mjo.core.plot.ZoomLogarithmicAxis;

import org.junit.Test;

/** Jobs 14 to 16: Save, Load and recent files; Export; Print. */
public class FileJobsTest extends GraphTestSupport {

	/**
	 * launchNewFrame appends each frame, so the last entry is the one opened most recently.
	 */
	static MjoGraph newest() {
		return (MjoGraph) MjoGraph.frames.get(MjoGraph.frames.size() - 1);
	}

	@Test
	public void savedGraphLoadsWithItsSeriesObjectsAndLogAxis() throws Exception {
		final MjoGraph mg = open(PARABOLA, ERRORS);
		paint(mg);
		onEdt(new Runnable() {
			public void run() {
				// Adds the function x as a third series, which loads back as an MjoFunctionSeries.
				mg.importHandler.importFunction(mg.dataList, "x");
				// Turning on log Y and the size option makes true the booleans that openFile reads
				// back after the chart.
				mg.axisSettingsPane.logY.doClick();
				mg.graphSizeSettingsPane.dim1.doClick();
				// Without its legend line, the first series' colour shows only if it is drawn.
				mg.dataList.setSelectedIndex(1);
				mg.seriesSettingsPane.legendCheck.doClick();
			}
		});
		paint(mg);
		// Draws in modes 3, 6, 5, 7 and 8, so the plot holds an arrow, an oval, a circle, a
		// parenthesis and a text, in that order.
		DrawingTest.mode(mg, 3);
		drag(mg, at(mg, 1, 2), at(mg, 2, 8), 0);
		DrawingTest.mode(mg, 6);
		drag(mg, at(mg, 2, 2), at(mg, 3, 4), 0);
		DrawingTest.mode(mg, 5);
		drag(mg, at(mg, 3, 2), at(mg, 3.5, 4), 0);
		DrawingTest.mode(mg, 7);
		drag(mg, at(mg, 0.5, 2), at(mg, 0.8, 6), 0);
		DrawingTest.mode(mg, 8);
		DrawingTest.type(mg, at(mg, 1, 10), "label");
		final File dir = Files.createTempDirectory("saved").toFile();
		onEdt(new Runnable() {
			public void run() {
				mg.graphDirectory = dir.getPath();
				mg.graphArchive = "two.mjo";
				// Save writes to graphDirectory/graphArchive and puts the file at the top of the
				// recent list.
				mg.saveMenu.doClick();
			}
		});
		File saved = new File(dir, "two.mjo");
		assertTrue(saved.exists());
		// Item 4 of the File menu is the recent-files submenu, with the newest file first.
		JMenu recent = (JMenu) mg.fileMenu.getItem(4);
		assertEquals("two.mjo", recent.getItem(0).getText());

		int frames = MjoGraph.frames.size();
		// openFile shows the graph in a new frame and leaves this one as it is.
		MjoGraph.recent.openFile(saved);
		final MjoGraph loaded = newest();
		assertEquals(frames + 1, MjoGraph.frames.size());
		assertTrue(loaded.isVisible());
		// The title ends with the archive name, which openFile sets before calling setTitle.
		assertTrue(loaded.getTitle().endsWith(":two.mjo"));
		assertTrue(loaded.isLogY());
		assertFalse(loaded.isLogX());
		assertTrue(loaded.mjoxyplot.getRangeAxis() instanceof ZoomLogarithmicAxis);
		assertTrue(loaded.graphSizeSettingsPane.dim1.isSelected());
		assertEquals(3, loaded.mjodataset.getSeriesCount());
		assertTrue(loaded.mjodataset.getSeries(2) instanceof MjoFunctionSeries);
		java.util.List<?> objects = loaded.mjoxyplot.getAnnotations();
		assertEquals(5, objects.size());
		assertEquals(1, ((XYRelocatableArrowLineAnnotation) objects.get(0)).getArrowType());
		assertTrue(objects.get(1) instanceof XYRelocatableOvalAnnotation);
		// The circle keeps its start at x = 3 through the save and the load.
		assertEquals(3, ((XYRelocatableCircleAnnotation) objects.get(2)).getX(), 0.05);
		assertTrue(objects.get(3) instanceof XYRelocatableParenthesisAnnotation);
		assertEquals("label", ((XYEquationAnnotation) objects.get(4)).getText());
		// Both file series are drawn, the first one too.
		assertTrue(pixels(loaded, loaded.mjodataset.getSeries(0).getColor()) > 0);
		assertTrue(pixels(loaded, loaded.mjodataset.getSeries(1).getColor()) > 0);

		// Save on the loaded frame writes back to the same file; the recent item opens it.
		onEdt(new Runnable() {
			public void run() {
				// Clears the loaded frame's objects and saves over the same file; the recent item
				// then opens that file in a third frame with no objects and all three series.
				loaded.mjoxyplot.clearAnnotations();
				loaded.saveMenu.doClick();
				((JMenu) loaded.fileMenu.getItem(4)).getItem(0).doClick();
			}
		});
		assertEquals(frames + 2, MjoGraph.frames.size());
		assertTrue(newest().mjoxyplot.getAnnotations().isEmpty());
		assertEquals(3, newest().mjodataset.getSeriesCount());
	}

	@Test
	public void fileThatIsNotAGraphOpensNothing() throws Exception {
		open(PARABOLA);
		int frames = MjoGraph.frames.size();
		// A data file is not a serialized chart, so openFile catches the failure and no frame is
		// added.
		MjoGraph.recent.openFile(new File(PARABOLA));
		assertEquals(frames, MjoGraph.frames.size());
	}

	@Test
	public void exportsEachFormatInEachColourMode() throws Exception {
		final MjoGraph mg = open(PARABOLA, ERRORS);
		paint(mg);
		DrawingTest.mode(mg, 3);
		drag(mg, at(mg, 0.6, 11.1), at(mg, 3.4, 6.3), 0);
		final File dir = Files.createTempDirectory("export").toFile();
		// Pairs of format and colour mode; each export goes to a file named mode.format in the
		// temporary folder.
		final String[][] runs = {{"png", "Color"}, {"png", "GrayScale"}, {"png", "Black&White"},
				{"jpg", "Black&White"}, {"jpg", "Color"}, {"svg", "Color"}, {"eps", "GrayScale"}};
		onEdt(new Runnable() {
			public void run() {
				ImageExportDialog export = new ImageExportDialog(mg);
				export.setDrawn(mg.cPanel);
				export.setDefaultPath();
				for (String[] run : runs) {
					// Clicks the format button and then the colour mode button by their text; the
					// first text field of the dialog holds the path.
					click(export, run[0]);
					click(export, run[1]);
					PanesTest.find(export.getContentPane(), JTextField.class, null)
							.setText(new File(dir, run[1] + "." + run[0]).getPath());
					click(export, "OK");
				}
				// Picking a format swaps the extension, or adds one to a short path.
				JTextField path = PanesTest.find(export.getContentPane(), JTextField.class, null);
				// A path too short to carry an extension gets ".png" appended.
				path.setText("ab");
				click(export, "png");
				assertEquals("ab.png", path.getText());
			}
		});
		// Every export has closed its file.
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				assertFalse(Files.readSymbolicLink(fd.toPath()).startsWith(dir.toPath()));
			} catch (java.io.IOException gone) {
			}
		BufferedImage png = ImageIO.read(new File(dir, "Color.png"));
		// The exported image has the chart panel's width.
		assertEquals(mg.cPanel.getWidth(), png.getWidth());
		assertEquals(BufferedImage.TYPE_BYTE_GRAY, ImageIO.read(new File(dir, "GrayScale.png")).getType());
		// The arrow is drawn whole in black and white.
		BufferedImage bw = ImageIO.read(new File(dir, "Black&White.png"));
		// Samples t = 0.2, 0.5 and 0.8 along the arrow from (0.6, 11.1) to (3.4, 6.3); at 0.5 that
		// is (2.0, 8.7), and each 3x3 block around a sample must hold a black pixel.
		for (double t = 0.2; t < 0.9; t += 0.3) {
			Point2D p = at(mg, 0.6 + 2.8 * t, 11.1 - 4.8 * t);
			int black = 0;
			for (int x = -1; x <= 1; x++)
				for (int y = -1; y <= 1; y++)
					if ((bw.getRGB((int) p.getX() + x, (int) p.getY() + y) & 0xffffff) == 0) black++;
			assertTrue("t = " + t, black > 0);
		}
		assertNotNull(ImageIO.read(new File(dir, "Color.jpg")));
		assertNotNull(ImageIO.read(new File(dir, "Black&White.jpg")));
		String svg = new String(Files.readAllBytes(new File(dir, "Color.svg").toPath()));
		assertTrue(svg.contains("<svg") && svg.contains("</svg"));
		String eps = new String(Files.readAllBytes(new File(dir, "GrayScale.eps").toPath()));
		// An EPS file starts with the DSC header and ends with the end-of-file marker.
		assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF"));
		assertTrue(eps.contains("%%EOF"));
	}

	@Test
	public void printsTheChartCentredOnOnePage() throws Exception {
		MjoGraph mg = open(PARABOLA);
		PageFormat pf = new PageFormat();
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		// Page 0 exists and page 1 does not, so the chart prints on one page.
		assertEquals(Printable.PAGE_EXISTS, mg.cPanel.print(g, pf, 0));
		assertEquals(Printable.NO_SUCH_PAGE, mg.cPanel.print(g, pf, 1));
		// The series is drawn, and the chart sits in the middle of the page.
		int n = 0;
		// Counts only exact matches of the series colour, so the series has to be drawn on the
		// page.
		Color c = mg.mjodataset.getSeries(0).getColor();
		for (int x = 0; x < page.getWidth(); x++)
			for (int y = 0; y < page.getHeight(); y++)
				if (page.getRGB(x, y) == c.getRGB()) n++;
		assertTrue(n > 0);
		// The corner pixel stays white because the centred chart does not reach the page edge.
		assertEquals(Color.white.getRGB(), page.getRGB(2, 2));
	}

	/**
	 * Finds the dialog's button whose text matches and clicks it.
	 */
	static void click(ImageExportDialog export, String text) {
		((AbstractButton) PanesTest.find(export.getContentPane(), AbstractButton.class, text)).doClick();
	}
}
