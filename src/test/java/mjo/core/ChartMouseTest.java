/*
 * Drives a frame opened on the parabola file through mouse events sent to its chart panel, then
 * checks the domain range, cursor, status text and list selection that result. Every event is
 * dispatched on the event thread through GraphTestSupport, and paint runs before screen points are
 * read, so valueToJava2D maps with the data area of the current axis ranges.
 */
package mjo.core;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.jfree.data.Range;
import org.junit.Test;

/** Job 11: zoom, pan, auto bounds, the pointer's coordinates and selecting a series by a point. */
public class ChartMouseTest extends GraphTestSupport {

	@Test
	public void dragZoomsRightDragPansAndBackDragRestores() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		// The zoom button leaves one zoom and one pan handler registered.
		DrawingTest.mode(mg, 0);
		paint(mg);
		// The automatic range before any zoom, kept so the restoring back drag at the end can be
		// compared against it exactly.
		Range x0 = mg.mjoxyplot.getDomainAxis().getRange();
		// A left drag from data (1, 12) down and right to (3, 4) zooms to that box, so the domain
		// becomes 1 to 3 within 0.05.
		drag(mg, at(mg, 1, 12), at(mg, 3, 4), 0);
		assertEquals(1, mg.mjoxyplot.getDomainAxis().getLowerBound(), 0.05);
		assertEquals(3, mg.mjoxyplot.getDomainAxis().getUpperBound(), 0.05);

		Range x1 = mg.mjoxyplot.getDomainAxis().getRange();
		// A right-button press starts a pan, and the cursor switches to the hand for as long as
		// the drag lasts.
		mouse(mg, MouseEvent.MOUSE_PRESSED, at(mg, 2, 8), InputEvent.BUTTON3_DOWN_MASK, 1);
		assertEquals(Cursor.HAND_CURSOR, mg.cPanel.getCursor().getType());
		mouse(mg, MouseEvent.MOUSE_DRAGGED, at(mg, 2.5, 8), InputEvent.BUTTON3_DOWN_MASK, 0);
		mouse(mg, MouseEvent.MOUSE_RELEASED, at(mg, 2.5, 8), InputEvent.BUTTON3_DOWN_MASK, 1);
		assertEquals(Cursor.CROSSHAIR_CURSOR, mg.cPanel.getCursor().getType());
		// Dragging from x = 2 to x = 2.5 carries the data 0.5 to the right, so the axis window
		// moves 0.5 left while its length stays as it was.
		assertEquals(x1.getLowerBound() - 0.5, mg.mjoxyplot.getDomainAxis().getLowerBound(), 0.05);
		assertEquals(x1.getLength(), mg.mjoxyplot.getDomainAxis().getRange().getLength(), 1e-6);

		// Paints again so that at() maps through the panned range and not the zoomed one.
		paint(mg);
		// This left drag ends up and to the left of where it started, and it brings back the full
		// range x0.
		drag(mg, at(mg, 3, 4), at(mg, 2, 8), 0);
		assertEquals(x0, mg.mjoxyplot.getDomainAxis().getRange());

		// A drawing mode then neither zooms nor pans: the line ends where it was dragged.
		DrawingTest.mode(mg, 2);
		drag(mg, at(mg, 1, 12), at(mg, 3, 4), 0);
		assertEquals(x0, mg.mjoxyplot.getDomainAxis().getRange());
		assertEquals(1, DrawingTest.last(mg).getX(), 0.05);
	}

	@Test
	public void pointerCoordinatesAndClickingAPointSelectsItsSeries() throws Exception {
		final MjoGraph mg = open(PARABOLA, ERRORS);
		paint(mg);
		mouse(mg, MouseEvent.MOUSE_MOVED, at(mg, 2, 8), 0, 0);
		// Pixel rounding can put the shown value just either side of 2 and 8, so the pattern
		// accepts 1 or 2 and 7 or 8 as leading digits.
		assertTrue(mg.status.getText(), mg.status.getText().matches("\\( [12]\\.\\d+,   [78]\\.\\d+ \\)"));
		mouse(mg, MouseEvent.MOUSE_CLICKED, at(mg, 3, 2), 0, 1);
		assertEquals(2, mg.dataList.getSelectedIndex());
		assertTrue(mg.status.getText(), mg.status.getText().startsWith("3th  point of  \"errors\""));
	}
}
