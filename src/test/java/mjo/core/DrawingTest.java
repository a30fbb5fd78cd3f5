/*
 * Tests the toolbar drawing modes of a graph frame: each tool adds its annotation class, and the
 * ruler, selection, moving, restyling, undo and redo, copy and paste, Delete and text objects are
 * checked through the panel, the drawing pane and the undoer. The static helpers mode, last,
 * pressDelete, dark and type are reused by the other test classes of this package. Results are
 * read from the plot's annotation list and from pixel counts in charts drawn off screen.
 */
package mjo.core;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.KeyStroke;

import mjo.annotations.XYEquationAnnotation;
import mjo.annotations.XYRelocatableAnnotation;
import mjo.annotations.XYRelocatableArrowLineAnnotation;
import mjo.annotations.XYRelocatableCircleAnnotation;
import mjo.annotations.XYRelocatableOvalAnnotation;
import mjo.annotations.XYRelocatableParenthesisAnnotation;
import mjo.components.OneLineTextDialog;
import mjo.undo.AnnotationFontChangeEdit;

import org.junit.Test;

/** Jobs 12 and 13: drawing objects with the toolbar modes, editing them, undo and redo. */
public class DrawingTest extends GraphTestSupport {

	/**
	 * Clicks the toolbar button at that index on the event thread; in these tests 0 is zoom, 1 the
	 * ruler, 2 to 7 the drawing tools, 8 text and 9 select.
	 */
	static void mode(final MjoGraph mg, final int mode) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				mg.mouseModeButtons[mode].doClick();
			}
		});
	}

	/**
	 * The annotation added last; it throws on an empty plot and fails the cast for any annotation
	 * that is not relocatable.
	 */
	static XYRelocatableAnnotation last(MjoGraph mg) {
		List<?> all = mg.mjoxyplot.getAnnotations();
		return (XYRelocatableAnnotation) all.get(all.size() - 1);
	}

	/**
	 * Looks up the action the panel's input map binds to the bare Delete key and runs it with a
	 * null event.
	 */
	static void pressDelete(final MjoGraph mg) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				mg.cPanel.getActionMap().get(mg.cPanel.getInputMap()
						.get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))).actionPerformed(null);
			}
		});
	}

	@Test
	public void eachToolDrawsItsObject() throws Exception {
		MjoGraph mg = open(PARABOLA);
		mg.drawingPane.colorMonitor.setColor(Color.magenta);
		mg.drawingPane.lineWidthSpinner.setValue(4);
		paint(mg);
		// The expected class of each tool in button order, modes 2 to 7: three arrow variants,
		// then circle, oval and parenthesis.
		Class<?>[] kinds = {XYRelocatableArrowLineAnnotation.class, XYRelocatableArrowLineAnnotation.class,
				XYRelocatableArrowLineAnnotation.class, XYRelocatableCircleAnnotation.class,
				XYRelocatableOvalAnnotation.class, XYRelocatableParenthesisAnnotation.class};
		int drawn = 0;
		for (int i = 0; i < kinds.length; i++) {
			mode(mg, i + 2);
			// Each box is 0.4 wide and 4 tall and starts 0.5 further right than the last one, so
			// every new object adds magenta pixels of its own.
			drag(mg, at(mg, 0.5 + i * 0.5, 10), at(mg, 0.9 + i * 0.5, 14), 0);
			assertEquals(i + 1, mg.mjoxyplot.getAnnotations().size());
			assertSame(kinds[i], last(mg).getClass());
			// A drawn object leaves the select mode on.
			assertTrue(mg.mouseModeButtons[9].isSelected());
			// The count has to grow with each tool, which proves the new object is drawn in the
			// chosen colour and the four-pixel width.
			int now = pixels(mg, Color.magenta);
			assertTrue("mode " + (i + 2), now > drawn);
			drawn = now;
		}
		// The third arrow tool, mode 4, gives arrow type 2.
		assertEquals(2, ((XYRelocatableArrowLineAnnotation) mg.mjoxyplot.getAnnotations().get(2)).getArrowType());
	}

	@Test
	public void rulerShowsTheMeasurement() throws Exception {
		MjoGraph mg = open(PARABOLA);
		paint(mg);
		mode(mg, 1);
		drag(mg, at(mg, 1, 2), at(mg, 3, 2), 0);
		// The ruler measures without adding any object to the plot.
		assertTrue(mg.mjoxyplot.getAnnotations().isEmpty());
		mjo.components.MeasureResultPopup popup = null;
		// Searches the layered pane of each window and keeps the first popup it finds.
		for (Window w : Window.getWindows())
			if (popup == null && w instanceof javax.swing.RootPaneContainer)
				popup = PanesTest.find(((javax.swing.RootPaneContainer) w).getLayeredPane(), mjo.components.MeasureResultPopup.class, null);
		assertTrue(popup.isShowing());
		assertNotNull(PanesTest.find(popup, javax.swing.JLabel.class, null));
	}

	@Test
	public void selectMoveCutCopyPasteRecolourRestrokeUndoRedo() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		paint(mg);
		// Mode 5 draws the circle tool's object, from (1, 10) to (2, 14).
		mode(mg, 5);
		drag(mg, at(mg, 1, 10), at(mg, 2, 14), 0);
		final XYRelocatableCircleAnnotation circle = (XYRelocatableCircleAnnotation) last(mg);
		// Select it, and move it right by one.
		drag(mg, at(mg, 1.5, 10.2), at(mg, 2.5, 10.2), 0);
		assertNotNull(mg.cPanel.getSelectedEntity());
		assertEquals(2, circle.getX(), 0.05);
		// A move on a log axis scales the far edge by the ratio of the starts; from 0 the width stays.
		XYRelocatableCircleAnnotation atZero = new XYRelocatableCircleAnnotation(0, 1, 2, 2);
		atZero.setX(3, true);
		assertEquals(new XYRelocatableCircleAnnotation(3, 1, 2, 2), atZero);
		onEdt(new Runnable() {
			public void run() {
				mg.drawingPane.colorMonitor.setColor(Color.green, true);
				mg.drawingPane.lineWidthSpinner.setValue(4);
				mg.drawingPane.lineTypeCombo.setSelectedIndex(1);
			}
		});
		assertEquals(Color.green, circle.getColor());
		assertEquals(4f, ((BasicStroke) circle.getStroke()).getLineWidth(), 0);
		assertNotNull(((BasicStroke) circle.getStroke()).getDashArray());

		// Undo the stroke, width and colour changes and the move, then redo the move.
		onEdt(new Runnable() {
			public void run() {
				// Four undos take back the line type, the width, the colour and the move, in
				// reverse order.
				for (int i = 0; i < 4; i++) mg.undoer.getUndoAction().actionPerformed(null);
			}
		});
		assertEquals(Color.black, circle.getColor());
		assertEquals(1, circle.getX(), 0.05);
		onEdt(new Runnable() {
			public void run() {
				mg.undoer.getRedoAction().actionPerformed(null);
			}
		});
		assertEquals(2, circle.getX(), 0.05);

		// Copy, and paste where the right button was last pressed.
		paint(mg);
		// A left press on the moved circle selects it for the copy.
		mouse(mg, MouseEvent.MOUSE_PRESSED, at(mg, 2.5, 10.2), 0, 1);
		mg.cPanel.copySelectedEntity();
		// The right-button press records (3, 4) as the paste point, which the paste's x and y then
		// match.
		mouse(mg, MouseEvent.MOUSE_PRESSED, at(mg, 3, 4), InputEvent.BUTTON3_DOWN_MASK, 1);
		onEdt(new Runnable() {
			public void run() {
				mg.cPanel.pasteAnnotation();
			}
		});
		assertEquals(2, mg.mjoxyplot.getAnnotations().size());
		assertNotSame(circle, last(mg));
		assertEquals(3, last(mg).getX(), 0.05);
		assertEquals(4, last(mg).getY(), 0.1);

		// The Delete key removes the selected original, undo brings it back.
		paint(mg);
		mouse(mg, MouseEvent.MOUSE_PRESSED, at(mg, 2.5, 10.2), 0, 1);
		pressDelete(mg);
		assertFalse(mg.mjoxyplot.getAnnotations().contains(circle));
		onEdt(new Runnable() {
			public void run() {
				mg.undoer.getUndoAction().actionPerformed(null);
			}
		});
		assertTrue(mg.mjoxyplot.getAnnotations().contains(circle));
		// Delete all objects clears the plot and the selection, so a Cut after it registers nothing.
		paint(mg);
		// Selects the circle first; once delete-all has run, deleteSelectedEntity finds no
		// selection left.
		mouse(mg, MouseEvent.MOUSE_PRESSED, at(mg, 2.5, 10.2), 0, 1);
		onEdt(new Runnable() {
			public void run() {
				mg.cPanel.deleteAllAnnotations();
				mg.cPanel.deleteSelectedEntity();
			}
		});
		assertNull(mg.cPanel.getSelectedEntity());
		assertTrue(mg.mjoxyplot.getAnnotations().isEmpty());
		assertFalse(mg.undoer.getUndoAction().isEnabled());

		// Delete takes the selected line, not the circle drawn before it.
		mode(mg, 5);
		drag(mg, at(mg, 1, 10), at(mg, 2, 14), 0);
		XYRelocatableAnnotation second = last(mg);
		mode(mg, 2);
		drag(mg, at(mg, 3, 4), at(mg, 4, 8), 0);
		paint(mg);
		// (3.5, 6) is the midpoint of the line from (3, 4) to (4, 8), so the press selects the
		// line and not the circle.
		mouse(mg, MouseEvent.MOUSE_PRESSED, at(mg, 3.5, 6), 0, 1);
		pressDelete(mg);
		assertEquals(Collections.singletonList(second), mg.mjoxyplot.getAnnotations());
	}

	@Test
	public void textObjectWithMarkupAndItsFont() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		mg.drawingPane.colorMonitor.setColor(Color.darkGray);
		paint(mg);
		mode(mg, 8);
		// The text tool at data (1, 12) stores the markup exactly as typed.
		type(mg, at(mg, 1, 12), "E_{k}=mv^{2}");
		final XYEquationAnnotation text = (XYEquationAnnotation) last(mg);
		assertEquals("E_{k}=mv^{2}", text.getText());
		// A pasted copy keeps the colour.
		Point2D p = at(mg, 1, 12);
		// 10 pixels right of and 5 below the anchor falls inside the drawn text, so this left
		// press selects it.
		mouse(mg, MouseEvent.MOUSE_PRESSED, new Point2D.Double(p.getX() + 10, p.getY() + 5), 0, 1);
		mouse(mg, MouseEvent.MOUSE_PRESSED, at(mg, 3, 4), InputEvent.BUTTON3_DOWN_MASK, 1);
		onEdt(new Runnable() {
			public void run() {
				mg.cPanel.copySelectedEntity();
				mg.cPanel.pasteAnnotation();
			}
		});
		assertNotSame(text, last(mg));
		assertEquals(Color.darkGray, ((XYEquationAnnotation) last(mg)).getColor());
		final Font font = new Font("Serif", Font.ITALIC, 20);
		onEdt(new Runnable() {
			public void run() {
				// doAndRegister applies the font edit right away and records it for undo.
				mg.undoer.doAndRegister(new AnnotationFontChangeEdit(font, text, mg.cPanel.getChart()));
			}
		});
		assertEquals(font, text.getFont());
		// The text in the 20-point font darkens more than 20 pixels of the box beside its anchor.
		assertTrue(dark(mg, at(mg, 1, 12)) > 20);
	}

	@Test
	public void latexTextIsDrawnFromTheCompiledFormula() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		paint(mg);
		mode(mg, 8);
		Point2D p = at(mg, 1, 12);
		type(mg, p, "$\\alpha^2$");
		assertEquals("$\\alpha^2$", ((XYEquationAnnotation) last(mg)).getText());
		int dark = 0;
		// Polls every 100 ms, up to 300 times or about 30 seconds, until the formula shows up as
		// dark pixels.
		for (int i = 0; i < 300 && dark == 0; i++) {
			Thread.sleep(100);
			dark = dark(mg, p);
		}
		assertTrue(dark > 0);
		// Drawing the formula left files in the program's working directory.
		assertTrue(new File(MjoGraph.workingDirPath).list().length > 0);
	}

	/** Dark pixels in a 60x30 box right of and below the point, in the chart drawn at panel size. */
	static int dark(MjoGraph mg, Point2D p) throws Exception {
		// The box runs from x to x + 60 and from y - 5 to y + 25; a pixel is dark when each of its
		// channels is below 90.
		BufferedImage image = image(mg);
		int n = 0;
		for (int x = (int) p.getX(); x < p.getX() + 60; x++)
			for (int y = (int) p.getY() - 5; y < p.getY() + 25; y++) {
				Color c = new Color(image.getRGB(x, y));
				if (c.getRed() < 90 && c.getGreen() < 90 && c.getBlue() < 90) n++;
			}
		return n;
	}

	/** Clicks the text tool at the point and types the text into its modal editor. */
	static void type(final MjoGraph mg, final Point2D p, final String text) throws Exception {
		// The click runs later on the event thread because the text dialog is modal and would
		// block invokeAndWait until it closed.
		answer(new Runnable() {
			public void run() {
				// A lone MOUSE_CLICKED with no press before it is the event that opens the text
				// dialog.
				mg.cPanel.dispatchEvent(new MouseEvent(mg.cPanel, MouseEvent.MOUSE_CLICKED, 0, 0,
						(int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1));
			}
		}, OneLineTextDialog.class, text);
		// Paints so that the new object is drawn and its entity can be hit by later presses.
		paint(mg);
	}
}
