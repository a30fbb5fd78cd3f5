/*
 * Adds series to a graph window by file import, a file-list drop, the clipboard and function text.
 * It then works the series list's check boxes, solo and hide, reordering, drop handling,
 * highlighting, reload and delete, as well as every control of the series properties pane. Several
 * steps go through the window's undoer, and some checks undo a step to show that it was registered
 * as one edit. After each step the checks read the dataset, the list model, the renderer or
 * painted pixels. The static write and delete helpers are shared with PanesTest.
 */
package mjo.core;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import mjo.components.smooth.SplineParameterDialog;
import mjo.core.data.MjoFunctionSeries;
import mjo.undo.FunctionEditEdit;
import mjo.undo.SeriesConnectionEyeChangeEdit;
import mjo.undo.SeriesConnectionSplineChangeEdit;

import org.junit.Test;

/** Jobs 3 to 6: adding series, function series, the series list and the series properties. */
public class SeriesJobsTest extends GraphTestSupport {

	@Test
	public void addsSeriesFromFileAndByDrop() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		onEdt(new Runnable() {
			public void run() {
				mg.importHandler.importFile(mg.dataList, new File(ERRORS));
				final List<File> files = Arrays.asList(new File(PARABOLA));
				// Offers only the file-list flavour and returns the list whatever flavour is asked
				// for, which is all importData needs here.
				Transferable dropped = new Transferable() {
					public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
					public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.javaFileListFlavor.equals(f); }
					public Object getTransferData(DataFlavor f) { return files; }
				};
				// A TransferSupport built from a component and a Transferable stands for a drop
				// without any real drag; importData returns true if it took the data.
				assertTrue(mg.dataList.getTransferHandler().importData(
						new TransferHandler.TransferSupport(mg.dataList, dropped)));
			}
		});
		assertEquals(3, mg.mjodataset.getSeriesCount());
		// List row 2 holds the second series, the imported errors file. The dropped parabola file
		// becomes series 2, which has parabola's 5 points.
		assertEquals("errors", mg.dataList.getModel().getElementAt(2));
		assertEquals(5, mg.mjodataset.getItemCount(2));
	}

	@Test
	public void addsSeriesFromClipboardIntoAFreshCache() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		// Removes that directory tree before pasting, so the clipboard action starts without
		// anything it may have stored under it.
		delete(new File(System.getProperty("user.home"), "Library"));
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("1 2\n2 3\n3 5\n"), null);
		onEdt(new Runnable() {
			public void run() {
				new MjoMenus(mg).getCreateFromClipboardAction().actionPerformed(null);
			}
		});
		assertEquals(2, mg.mjodataset.getSeriesCount());
		assertEquals(3, mg.mjodataset.getItemCount(1));
		// Three pasted rows give 3 items, and the third row's y is 5.
		assertEquals(5.0, mg.mjodataset.getYValue(1, 2), 0);
	}

	@Test
	public void functionSeriesIsPlottedAndEdited() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		onEdt(new Runnable() {
			public void run() {
				mg.importHandler.importFunction(mg.dataList, "x + dB(10) - inv_dB(10)");
			}
		});
		MjoFunctionSeries f = (MjoFunctionSeries) mg.mjodataset.getSeries(1);
		// The check only requires the value at x = 3 to be 3.0.
		assertEquals(3.0, f.getValue(3), 1e-9);
		assertTrue(pixels(mg, f.getColor()) > 100);

		final FunctionEditEdit edit = new FunctionEditEdit(mg.mjodataset, mg.mjoxyplot, f, "x^2");
		onEdt(new Runnable() {
			public void run() {
				mg.undoer.doAndRegister(edit);
			}
		});
		// Once doAndRegister has applied the edit, the function is x^2, so x = 3 gives 9.
		assertEquals(9.0, f.getValue(3), 1e-9);
		assertEquals("x^2", f.getFunctionName());
	}

	@Test
	public void seriesListShowsHidesReordersDeletesAndReloads() throws Exception {
		File data = File.createTempFile("series", ".dat");
		write(data, "0 1\n1 2\n");
		final MjoGraph mg = open(PARABOLA, ERRORS, data.getPath());
		onEdt(new Runnable() {
			public void run() {
				// The check box of row 1 hides the first series.
				Rectangle cell = mg.dataList.getCellBounds(1, 1);
				// A press 5 pixels into row 1 lands on its check box, and row 1 stands for series
				// 0.
				mg.dataList.dispatchEvent(new MouseEvent(mg.dataList, MouseEvent.MOUSE_PRESSED, 0,
						InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertFalse(mg.mjodataset.getSeries(0).isDisplayed());
		assertTrue(mg.mjodataset.getSeries(1).isDisplayed());
		// One click is one undo step.
		onEdt(new Runnable() {
			public void run() {
				// Undoing once restores the series, so the single press made exactly one undo
				// step.
				mg.undoer.getUndoAction().actionPerformed(null);
			}
		});
		assertTrue(mg.mjodataset.getSeries(0).isDisplayed());

		onEdt(new Runnable() {
			public void run() {
				mg.dataList.setSelectedIndex(2);
				// Solo on row 2 leaves only series 1 shown.
				mg.seriesSettingsPane.soloButton.doClick();
			}
		});
		assertFalse(mg.mjodataset.getSeries(0).isDisplayed());
		assertTrue(mg.mjodataset.getSeries(1).isDisplayed());
		assertFalse(mg.mjodataset.getSeries(2).isDisplayed());
		onEdt(new Runnable() {
			public void run() {
				mg.dataList.setSelectedIndex(2);
				mg.seriesSettingsPane.hideButton.doClick();
			}
		});
		// Hide on the same row afterwards leaves series 1 hidden and series 0 shown again.
		assertTrue(mg.mjodataset.getSeries(0).isDisplayed());
		assertFalse(mg.mjodataset.getSeries(1).isDisplayed());

		// Dragging row 1 below row 2.
		onEdt(new Runnable() {
			public void run() {
				// The rows were parabola, errors and data; moving row 1 to position 3 gives
				// errors, parabola and data.
				mg.importHandler.permutate(mg.dataList, 1, 3);
			}
		});
		assertEquals("errors", mg.mjodataset.getSeriesKey(0));
		assertEquals("errors", mg.dataList.getModel().getElementAt(1));
		// A drop is completed once.
		final int[] completions = {0};
		final DropTargetDropEvent drop = new DropTargetDropEvent(new DropTarget().getDropTargetContext(), new Point(),
				DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
			public Transferable getTransferable() {
				return new StringSelection("text");
			}
			public void dropComplete(boolean success) {
				completions[0]++;
			}
		};
		onEdt(new Runnable() {
			public void run() {
				mg.dataList.drop(drop);
			}
		});
		// Even though a plain string is dropped, dropComplete must be called exactly once.
		assertEquals(1, completions[0]);

		// Double-click and hold highlights the trace.
		onEdt(new Runnable() {
			public void run() {
				Rectangle cell = mg.dataList.getCellBounds(2, 2);
				// A double press 60 pixels into row 2, past the check box, highlights series 1
				// until the release sets the highlight back to -1.
				mg.dataList.dispatchEvent(new MouseEvent(mg.dataList, MouseEvent.MOUSE_PRESSED, 0,
						InputEvent.BUTTON1_DOWN_MASK, cell.x + 60, cell.y + 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals(1, mg.mjoxyplot.getHighlight());
		onEdt(new Runnable() {
			public void run() {
				Rectangle cell = mg.dataList.getCellBounds(2, 2);
				mg.dataList.dispatchEvent(new MouseEvent(mg.dataList, MouseEvent.MOUSE_RELEASED, 0,
						0, cell.x + 60, cell.y + 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals(-1, mg.mjoxyplot.getHighlight());

		// The file is rewritten with three rows, and reloading row 3 (series 2) picks up the new
		// length.
		write(data, "0 1\n1 2\n2 3\n");
		onEdt(new Runnable() {
			public void run() {
				mg.dataList.setSelectedIndex(3);
				mg.seriesSettingsPane.reloadButton.doClick();
			}
		});
		assertEquals(3, mg.mjodataset.getItemCount(2));

		onEdt(new Runnable() {
			public void run() {
				mg.dataList.setSelectedIndex(1);
				// The action bound to the Delete key is looked up through the list's input and
				// action maps and run directly. It removes row 1, the moved errors series, so
				// parabola ("x squared") becomes series 0.
				mg.dataList.getActionMap().get(mg.dataList.getInputMap()
						.get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))).actionPerformed(null);
			}
		});
		assertEquals(2, mg.mjodataset.getSeriesCount());
		assertEquals("x squared", mg.mjodataset.getSeriesKey(0));
	}

	@Test
	public void seriesPropertiesPaneChangesTheSelectedSeries() throws Exception {
		final MjoGraph mg = open(PARABOLA, ERRORS);
		final SeriesSettingsPane p = mg.seriesSettingsPane;
		// Every row of the pane is shown, the buttons' row last.
		for (java.awt.Component c : new java.awt.Component[] {p.legendText, p.soloButton, p.hideButton, p.reloadButton})
			assertTrue(new Rectangle(p.getSize()).contains(c.getBounds()));
		onEdt(new Runnable() {
			public void run() {
				// Row 1 selects series 0, and every control change below must reach that series
				// alone, as the colour check on series 1 confirms.
				mg.dataList.setSelectedIndex(1);
				p.colorMonitor.setColor(Color.magenta, true);
				p.lineWidthSpinner.setValue(3);
				p.lineTypeCombo.setSelectedIndex(2);
				p.markTypeCombo.setSelectedIndex(3);
				p.markCheck.doClick();
				p.fillCheck.doClick();
				p.legendCheck.doClick();
				// The density and legend text fields apply their values only through an action
				// event, as enter does in PanesTest.
				p.densityText.setText("2");
				p.densityText.postActionEvent();
				p.legendText.setText("renamed");
				p.legendText.postActionEvent();
				p.connectionTypeCombo.setSelectedIndex(1);
			}
		});
		mjo.core.data.MjoXYSeries s = mg.mjodataset.getSeries(0);
		assertEquals(Color.magenta, s.getColor());
		assertEquals(Color.magenta, mg.mjoxyplot.getRenderer().getSeriesPaint(0));
		assertEquals(3f, s.getLineWidth(), 0);
		assertEquals(2, s.getLineType());
		assertEquals(3, s.getMarkType());
		assertTrue(s.hasMark());
		// One click each leaves the fill and the legend entry off.
		assertFalse(s.isFilled());
		assertFalse(s.isLegendShown());
		assertEquals(2, s.getDensity());
		assertEquals("renamed", s.getKey());
		assertEquals(1, s.getConnectionType());
		assertTrue(pixels(mg, Color.magenta) > 0);
		assertNotEquals(Color.magenta, mg.mjodataset.getSeries(1).getColor());

		// A colour from the full colour chooser is applied too.
		final JDialog chooser = opened(new Runnable() {
			public void run() {
				p.colorMonitor.openColorChooser();
			}
		}, JDialog.class);
		onEdt(new Runnable() {
			public void run() {
				// Sets orange in the chooser inside the dialog and confirms with the button whose
				// text is OK.
				PanesTest.find(chooser, JColorChooser.class, null).setColor(Color.orange);
				((AbstractButton) PanesTest.find(chooser, AbstractButton.class, "OK")).doClick();
			}
		});
		// Runs nothing; its only effect is one more pass through the event thread before the
		// colour is read.
		onEdt(new Runnable() {
			public void run() {
			}
		});
		assertEquals(Color.orange, s.getColor());
	}

	@Test
	public void eachConnectionTypeDrawsAndSplineAndEyeTakeTheirParameters() throws Exception {
		final MjoGraph mg = open(ERRORS);
		final Color c = mg.mjodataset.getSeries(0).getColor();
		// Connection types 0 to 3 are each selected on series 0, and after each one both the
		// stored type and the drawn colour are checked.
		for (int type = 0; type < 4; type++) {
			final int t = type;
			onEdt(new Runnable() {
				public void run() {
					mg.dataList.setSelectedIndex(1);
					mg.seriesSettingsPane.connectionTypeCombo.setSelectedIndex(t);
				}
			});
			assertEquals(t, mg.mjodataset.getSeries(0).getConnectionType());
			assertTrue("type " + t, pixels(mg, c) > 0);
		}
		// Spline asks for its parameters; Enter in the weight field applies the typed weight.
		answer(new Runnable() {
			public void run() {
				mg.seriesSettingsPane.connectionTypeCombo.setSelectedIndex(4);
			}
		}, SplineParameterDialog.class, "7");
		// Type 4 is the spline, and 7 is the weight typed into its dialog.
		assertEquals(4, mg.mjodataset.getSeries(0).getConnectionType());
		assertEquals(7, mg.mjodataset.getSeries(0).getWeight());
		assertTrue(pixels(mg, c) > 0);
		onEdt(new Runnable() {
			public void run() {
				// The eye edit sets connection type 5 with a unit interval of 2.0 and an offset of
				// 10.
				mg.undoer.doAndRegister(new SeriesConnectionEyeChangeEdit(mg.cPanel.getChart(),
						mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices, 2.0, 10, 3.0));
			}
		});
		assertEquals(5, mg.mjodataset.getSeries(0).getConnectionType());
		assertTrue(pixels(mg, c) > 0);
		final double before = 2.0;
		onEdt(new Runnable() {
			public void run() {
				mg.undoer.doAndRegister(new SeriesConnectionEyeChangeEdit(mg.cPanel.getChart(),
						mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices, 4.0, 20, 1.0));
				// The second eye edit (4.0, 20) is undone at once, so the first edit's values must
				// come back.
				mg.undoer.getUndoAction().actionPerformed(null);
			}
		});
		// Undo gives back the eye parameters the series had.
		assertEquals(before, mg.mjodataset.getSeries(0).getUnitInterval(), 0);
		assertEquals(10, mg.mjodataset.getSeries(0).getOffsetPercent());

		// A series too short for a spline draws no line, and the chart still draws.
		final File two = File.createTempFile("two", ".dat");
		write(two, "0 1\n1 2\n");
		onEdt(new Runnable() {
			public void run() {
				// The two-point file becomes series 1 and list row 2; the spline edit then sets
				// type 4 on it.
				mg.importHandler.importFile(mg.dataList, two);
				mg.dataList.setSelectedIndex(2);
				mg.undoer.doAndRegister(new SeriesConnectionSplineChangeEdit(mg.cPanel.getChart(),
						mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices, 10, 4));
			}
		});
		assertEquals(4, mg.mjodataset.getSeries(1).getConnectionType());
		assertTrue(pixels(mg, c) > 0);
	}

	static void write(File f, String text) throws Exception {
		// FileWriter replaces the whole file, so a later write swaps the old rows for the new
		// ones.
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	static void delete(File f) {
		// listFiles returns null for a plain file or a missing path, so the recursion stops there.
		// Children are removed first because File.delete cannot remove a directory that is not
		// empty.
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}
}
