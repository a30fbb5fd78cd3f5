/*
 * Clicks the graph window's menu items, found by menu title and item text, and checks the state
 * each click leaves behind. One check covers black-and-white mode, including a series added after
 * it, and the tooltip switch. Another opens and closes a second frame while following the shared
 * static frame count. A third writes a recording script first and then reads its log line by line,
 * so the Help links and the series Reveal and Edit actions must run in the order the line numbers
 * expect.
 */
package mjo.core;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ToolTipManager;

import org.junit.Test;

/** Jobs 17 to 20: the Tools, File and Help menus and the series pop-up's Reveal and Edit. */
public class MenusTest extends GraphTestSupport {

	/**
	 * Returns the first item with matching text in any menu whose title matches exactly.
	 * Separators come back from getItem as null and are skipped. With no match the result is null,
	 * so a mistyped label fails later inside click.
	 */
	static JMenuItem item(MjoGraph mg, String menu, String text) {
		for (int m = 0; m < mg.getJMenuBar().getMenuCount(); m++) {
			JMenu jm = mg.getJMenuBar().getMenu(m);
			if (!jm.getText().equals(menu)) continue;
			for (int i = 0; i < jm.getItemCount(); i++)
				if (jm.getItem(i) != null && text.equals(jm.getItem(i).getText())) return jm.getItem(i);
		}
		return null;
	}

	static void click(final JMenuItem item) throws Exception {
		// The item is final so the anonymous Runnable can capture it for onEdt.
		onEdt(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	@Test
	public void blackAndWhiteModeAndTooltips() throws Exception {
		final MjoGraph mg = open(PARABOLA, ERRORS);
		click(item(mg, "Tools", "Black-and-White Mode"));
		// Both the series' own colour and the renderer's paint for it must be black, so the mode
		// has to update the two together.
		assertEquals(Color.black, mg.mjodataset.getSeries(1).getColor());
		assertEquals(Color.black, mg.mjoxyplot.getRenderer().getSeriesPaint(1));
		assertEquals(Color.black, mg.cPanel.getChart().getTitle().getPaint());
		assertEquals(Color.white, mg.mjoxyplot.getBackgroundPaint());
		onEdt(new Runnable() {
			public void run() {
				mg.importHandler.importFunction(mg.dataList, "x");
			}
		});
		// Index 2 is the function series imported after the two files, so the mode also colours
		// series added later.
		assertEquals(Color.black, mg.mjodataset.getSeries(2).getColor());

		paint(mg);
		Point2D p = at(mg, 2, 4);
		MouseEvent over = new MouseEvent(mg.cPanel, MouseEvent.MOUSE_MOVED, 0, 0, (int) p.getX(), (int) p.getY(), 0, false);
		// ToolTipManager registers itself as a mouse listener on the components it manages, so its
		// absence here and presence after the click show the menu item switched tooltips on.
		assertFalse(Arrays.asList(mg.cPanel.getMouseListeners()).contains(ToolTipManager.sharedInstance()));
		click(item(mg, "Tools", "Display Tooltip"));
		assertEquals("errors 2th data: (2, 4)", mg.cPanel.getToolTipText(over));
		assertTrue(Arrays.asList(mg.cPanel.getMouseListeners()).contains(ToolTipManager.sharedInstance()));
	}

	@Test
	public void newFrameAndClose() throws Exception {
		MjoGraph mg = open(PARABOLA);
		// numFrame is static and counts every open window, so the count is read first rather than
		// assumed.
		int count = MjoGraph.numFrame;
		click(item(mg, "File", "New Frame"));
		MjoGraph added = FileJobsTest.newest();
		assertNotSame(mg, added);
		assertTrue(added.isVisible());
		assertEquals(0, added.mjodataset.getSeriesCount());
		assertEquals(count + 1, MjoGraph.numFrame);
		click(item(added, "File", "Close"));
		// Close disposes the frame, which leaves it no longer displayable, and the shared count
		// drops back by one.
		assertFalse(added.isDisplayable());
		assertEquals(count, MjoGraph.numFrame);
	}

	@Test
	public void helpLinksAndSeriesRevealAndEditRunOpen() throws Exception {
		File log = recordOpen();
		final MjoGraph mg = open(PARABOLA);
		click(item(mg, "Help", "Go to web site.."));
		assertEquals("http://www.mjograph.example/mjograph/", waitForLine(log, 1));
		click(item(mg, "Help", "Open online manual.."));
		assertEquals("http://www.mjograph.example/mjograph/manual/Site/Top.html", waitForLine(log, 2));
		onEdt(new Runnable() {
			public void run() {
				// List row 1 stands for series 0, because the list holds one row more than the
				// dataset has series.
				mg.dataList.setSelectedIndex(1);
				new MjoMenus(mg).getRevealAction().actionPerformed(null);
			}
		});
		// Each log line is the script's echoed argument list, so this is the exact set of
		// arguments Reveal passes.
		assertEquals("-R " + PARABOLA, waitForLine(log, 3));
		onEdt(new Runnable() {
			public void run() {
				new MjoMenus(mg).getEditDataAction().actionPerformed(null);
			}
		});
		assertEquals("-t " + PARABOLA, waitForLine(log, 4));
	}

	/** Puts a recording open command first on the tests' PATH; it writes its arguments to the log. */
	static File recordOpen() throws Exception {
		File bin = new File("target/test-bin");
		bin.mkdirs();
		File log = new File(bin, "open.log");
		// The old log is removed so lines from an earlier run cannot shift the numbering used by
		// waitForLine.
		log.delete();
		File open = new File(bin, "open");
		// The script appends all of its arguments, joined by spaces, as one line per call.
		Files.write(open.toPath(), ("#!/bin/sh\necho \"$@\" >> " + log.getAbsolutePath() + "\n").getBytes());
		open.setExecutable(true);
		return log;
	}

	/**
	 * Polls up to 100 times, 50 ms apart, for about five seconds in all, because the line appears
	 * only after the script has run. n counts from 1, so n = 3 reads list index 2. A timeout
	 * returns null, which then fails the caller's assertEquals.
	 */
	static String waitForLine(File log, int n) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (log.exists()) {
				java.util.List<String> lines = Files.readAllLines(log.toPath());
				if (lines.size() >= n) return lines.get(n - 1);
			}
			Thread.sleep(50);
		}
		return null;
	}
}
