/*
 * A Swing checkbox list whose entries can be reordered by dragging, in which the first entry is
 * fixed: it has no checkbox, it cannot be toggled, a drag is refused while it is selected, and a
 * drop in front of it is ignored. The list is its own drag gesture listener, drag source listener,
 * transferable and drop target listener. A drag attaches the DropTarget to the list, dragOver
 * paints a cue line and records targetIndex, and drop passes draggedIndex and targetIndex to the
 * ImportHandler's permutate. dragDropEnd moves the DropTarget back to a placeholder label and
 * reinstalls the ImportHandler as transfer handler.
 */
package mjo.components;

import ch.randelshofer.quaqua.QuaquaListUI;

import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListCellRenderer;
import com.jidesoft.swing.CheckBoxListSelectionModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.TooManyListenersException;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

import mjo.core.ImportHandler;
import mjo.core.MjoGraph;
import mjo.core.MjoUtilities;

/** Checkbox list whose entries can be reordered by drag and drop.
 *    The actual reordering is delegated to the ImportHandler.
 */
public class DnDPermList extends CheckBoxList implements
DragGestureListener, DragSourceListener, Transferable, DropTargetListener
{
	/* Drag and Drop Related Stuff ************************************/
	private static final String MIME     = "SERIES";
	/**
	 * The flavor carries a JVM-local object reference type with MIME as its presentable name, and
	 * isDataFlavorSupported matches on that name alone, so only transfers offering this flavor
	 * first are accepted.
	 */
	private static final DataFlavor FLAVOR   = new DataFlavor("application/x-java-jvm-local-objectref", MIME);
	private static final Color lineColor = Color.black;
	/**
	 * Static, so one label is shared by every instance.
	 */
	private static final JLabel switchLabel = new JLabel("sw");//placeholder component for the drop target while not dragging

	private DragSource dragSource;
	private DropTarget dropTarget;

	/**
	 * Row index where the current drag began, or -1 when no drag has been recognized.
	 */
	private int draggedIndex = -1;
	protected ImportHandler importHandler;
	/**
	 * Only one toggle listener is held, and a later call to addCheckBoxListener replaces it.
	 */
	private DefaultListModel model;	private ListSelectionListener selectionListenerWhenToggled;
	/**
	 * Slot between rows chosen by dragOver: slot i lies just above row i and slot getSize() lies
	 * after the last row. It is -1 when no drop is pending.
	 */
	private int targetIndex = -1;

	/**
	 * Both rectangles are reused on every dragOver so that no new shapes are allocated per event.
	 */
	private Rectangle2D raCueLine = new Rectangle2D.Float();
	private Rectangle2D midArea = new Rectangle2D.Float();

	protected CheckBoxListCellRenderer createCellRenderer() {
		return new CheckBoxCellRenderer2();
	}

	/**
	 * creates a new instance of {@code HandlerListeningOnlyWhenToggling}.
	 */
	protected Handler createHandler() {
		return new HandlerListeningOnlyWhenToggling(this);
	}

	/**
	 * The listener is not attached to the selection model here; the handler adds it only for the
	 * duration of one checkbox toggle.
	 */
	public void addCheckBoxListener(ListSelectionListener listener){
		selectionListenerWhenToggled = listener;
	}
	
	public DnDPermList(DefaultListModel model){
		super(model);     this.model = model;
		// Wrap the Quaqua mouse handler so that consumed presses are ignored.
		MouseListener[] mls = this.getMouseListeners();
		// The Quaqua handler is looked for at a fixed position in the listener array, index 3 when
		// MjoGraph.leopard is set and index 2 otherwise, and it is replaced only if the instanceof
		// check passes.
		if(MjoGraph.leopard){
			if(mls[3] instanceof QuaquaListUI.MouseInputHandler){
				MouseInputListener il = (MouseInputListener)mls[3];
				this.removeMouseListener(il);
				this.addMouseListener(new MouseInputHandler2(il));
			}
		} else if(mls[2] instanceof QuaquaListUI.MouseInputHandler){
			MouseInputListener il = (MouseInputListener)mls[2];
			this.removeMouseListener(il);
			this.addMouseListener(new MouseInputHandler2(il));
		}
		// Highlight the trace matching the double-clicked item
		this.addMouseListener(new HighlightHandler(this));
		// Drag and Drop related:
		dropTarget = new DropTarget();
		// While no drag is running the DropTarget belongs to the placeholder label, so drops over
		// the list are not routed to this listener.
		dropTarget.setComponent(switchLabel);  //make JList immune to transferHandler
		try {
			dropTarget.addDropTargetListener(this);
		}
		catch (TooManyListenersException e) {
			// A failure to register the drop listener ends the whole process.
			System.out.println("error");
			System.exit(0);
		}
		dragSource = new DragSource();
		// Moves and copies are both recognized, and the list itself receives
		// dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	/**
	 * permutate, highlight and unhighlight are all called on this handler, so it has to be set
	 * before the user drags or double-clicks.
	 */
	public void setImportHandler(ImportHandler ih){ this.importHandler = ih;}

	/*
	 *  DragSourceListener
	 */
	@Override public void dragEnter(DragSourceDragEvent dsde) {}

	@Override public void dragOver(DragSourceDragEvent dsde){}

	@Override public void dragExit(DragSourceEvent dse){}

	@Override public void dropActionChanged(DragSourceDragEvent dsde){}

	@Override public void dragDropEnd(DragSourceDropEvent dsde) {
		// Dropping is completed, restore the original setting
		dropTarget.setComponent(switchLabel);
		this.setTransferHandler(importHandler);
		this.setValueIsAdjusting(false);
	}

	/*
	 *  DragGestureListener
	 */
	@Override public void dragGestureRecognized(DragGestureEvent dge) {
		// i.e. if indexOfTheOnlySelectedTrace >0,  the drop will be activated
		if(this.getSelectedIndices().length>1) return;
		// getSelectedIndex gives the lowest selected index, or -1 when nothing is selected, so a
		// drag with an empty selection still passes this check.
		if(this.getSelectedIndex() == 0) return;//1st filter

		// locationToIndex gives the nearest row to the press point, so a drag origin below the
		// last row counts as the last row; -1 comes back only for an empty list.
		draggedIndex = this.locationToIndex(dge.getDragOrigin());
		if (draggedIndex < 0) return;//2nd filter

		try {
			// The list is both the transferable and the drag source listener. If startDrag throws,
			// the exception is dropped and the drop target is still switched below.
			dge.startDrag(DragSource.DefaultMoveDrop,this,this);
		} catch (InvalidDnDOperationException idoe) {}

		// Set it to the value of JList itself
		dropTarget.setComponent(this);
		// Selection listeners see adjusting events for the rest of the drag, until dragDropEnd
		// clears the flag.
		this.setValueIsAdjusting(true);
	}

	/*
	 *  Transferable
	 */
	@Override public Object getTransferData(DataFlavor flavor) {return this;}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = new DataFlavor[1];
		flavors[0] = DnDPermList.FLAVOR;
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// The comparison uses the presentable name and not the MIME type, so any flavor named the
		// same matches.
		if (flavor.getHumanPresentableName().equals(DnDPermList.MIME) )
			return true;
		else
			return false;
	}

	/*
	 * DropTargetListener
	 * */
	@Override
	public void dragEnter(DropTargetDragEvent event) {
		if (isDragAcceptable(event)) {
			// The drag is accepted with whatever action the user currently has, move or copy.
			event.acceptDrag(event.getDropAction());
		} else {
			event.rejectDrag();
		}
	}

	@Override
	public void dragExit(DropTargetEvent event) { this.repaint(); }

	@Override
	public void dropActionChanged(DropTargetDragEvent event) {}

	@Override
	public void dragOver(DropTargetDragEvent event) {
		if (isDragAcceptable(event)) {
			event.acceptDrag(event.getDropAction());
			Graphics2D g2d = (Graphics2D) this.getGraphics();
			// Draw cue line
			int h = (int)this.getCellBounds(0, 0).getHeight();
			int w = (int)this.getCellBounds(0, 0).getWidth();
			boolean needToDrawLineAtEnd = true;
			// Every boundary, including the one below the last row, is repainted on each call. The
			// matching boundary is drawn black and the others are painted in the background color,
			// which erases the line from earlier positions.
			for(int i=0; i<=model.getSize(); i++){
				// The hit area for slot i is one row high and centred on boundary y = h*i. With h
				// = 20 and the pointer at y = 45, slot 2 spans 30 to 50 and wins, so targetIndex
				// becomes 2.
				midArea.setRect(0, h*i-h/2, w, h);
				if(midArea.contains(event.getLocation())){
					needToDrawLineAtEnd = false;
					targetIndex = i;
					g2d.setColor(DnDPermList.lineColor); //black line
				}else g2d.setColor(this.getBackground()); //erase the line
				raCueLine.setRect(0, h*i, w, 2);
				g2d.fill(raCueLine);
			} // end for
			// No slot matched, which happens when the pointer is below the last boundary's area or
			// right of the row width, so the drop goes to the end.
			if(needToDrawLineAtEnd) {
				targetIndex = model.getSize();
				raCueLine.setRect(0, h*targetIndex, w, 2);
				g2d.setColor(DnDPermList.lineColor); //black line
				g2d.fill(raCueLine);
			}
			// The Graphics came from getGraphics rather than from a paint call, so it has to be
			// released here.
			g2d.dispose();

		} else {
			event.rejectDrag();
		}
	}


	@Override
	public void drop(DropTargetDropEvent event) {
		// Slot 0 lies above the fixed first entry, so such a drop leaves the order unchanged.
		if(targetIndex==0) {
			targetIndex = -1;
			return;
		}
		if(isDropAcceptable(event)){
			// draggedIndex is a row index and targetIndex a slot index, with slot getSize()
			// meaning after the last row.
			importHandler.permutate(this, draggedIndex,targetIndex);

			event.dropComplete(true);
		} else {
			event.dropComplete(false);
		}
		// Clears the slot so that a later drop without a fresh dragOver does not reuse it.
		targetIndex = -1;
	}

	public boolean isDragAcceptable(DropTargetDragEvent event) {
		// Only the first flavor is supported
		if (isDataFlavorSupported(event.getCurrentDataFlavors()[0])) {
			return true;
		}else return false;
	}

	public boolean isDropAcceptable(DropTargetDropEvent event) {
		// Only the first flavor is supported
		if (isDataFlavorSupported(
				event.getTransferable().getTransferDataFlavors()[0])) {
			return true;
		}else return false;
	}

	/**
	 * A double-click that stays pressed highlights that entry's trace until the button is
	 * released. doubleClickAndHold makes sure a release unhighlights only after a highlight was
	 * made.
	 */
	protected class HighlightHandler extends MouseAdapter {

		protected JList list;
		protected boolean doubleClickAndHold;

		public HighlightHandler(JList list){
			this.list = list;
			doubleClickAndHold = false;
		}

		@Override
		public void mousePressed(MouseEvent evt) {
			if (evt.getClickCount()==2) {//highlight the double-clicked entry while the button is held
				int index = list.locationToIndex(evt.getPoint());
				list.ensureIndexIsVisible(index);
				if(index==0) return;
				doubleClickAndHold = true;
				// Entry n maps to trace n-1, so with index 3 the handler highlights trace 2.
				importHandler.highlight(index-1);//the first entry has no trace of its own
			}
		}

		@Override
		public void mouseReleased(MouseEvent evt) {
			if(doubleClickAndHold) {
				importHandler.unhighlight();
				doubleClickAndHold = false;
			}
		}

	}

	/**
	 * Toggling is routed through toggleSelection, and toggleSelections does nothing.
	 */
	protected class HandlerListeningOnlyWhenToggling extends com.jidesoft.swing.CheckBoxList.Handler {
		/**
		 * creates a new instance of this handler.
		 *
		 * @param list the CheckBoxList which this handler is for
		 */
		public HandlerListeningOnlyWhenToggling(CheckBoxList list) {
			super(list);
		}

		/**
		 * Does nothing; selections are toggled one index at a time
		 * by toggleSelection.
		 */
		protected void toggleSelections() {}

		// The first entry cannot be toggled.
		// The listener is registered on the selection model only while
		// a single checkbox is being toggled.
		@Override
		protected void toggleSelection(int index) {
			// Clicks on the first entry's checkbox are ignored.
			if(index==0) return;
			CheckBoxListSelectionModel sm = _list.getCheckBoxListSelectionModel();
			// Adding the listener just around the super call means it hears only changes caused by
			// a checkbox toggle, not other changes to the checkbox selection model.
			sm.addListSelectionListener(selectionListenerWhenToggled);
			super.toggleSelection(index);
			sm.removeListSelectionListener(selectionListenerWhenToggled);
		}

	}

	/**
	 * A transparent renderer with a small 12pt checkbox.
	 */
	protected static class CheckBoxCellRenderer2 extends CheckBoxListCellRenderer
	{
		public CheckBoxCellRenderer2() {
			this.setOpaque(false);
			MjoUtilities.putSmallProperty(_checkBox);
			_checkBox.setFont(MjoUtilities.get12ptFont());
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
			// Row 0 is drawn by the plain list renderer, so it shows no checkbox.
			if(index==0) return _actualListRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			else return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}

	/**
	 * A wrapper that forwards every mouse and motion event to the wrapped handler unchanged.
	 */
	protected class MouseInputHandler2 implements MouseInputListener {

		private MouseInputListener handler;

		public MouseInputHandler2(MouseInputListener handler) {
			this.handler = handler;
		}

		@Override
		public void mouseClicked(MouseEvent evt){handler.mouseClicked(evt);}

		@Override
		public void mouseEntered(MouseEvent evt){handler.mouseEntered(evt);}

		@Override
		public void mouseExited(MouseEvent evt){handler.mouseExited(evt);}

		@Override
		public void mousePressed(MouseEvent evt){
			// A press that an earlier listener already consumed is not forwarded.
			if (evt.isConsumed()) return;
			handler.mousePressed(evt);
		}

		@Override
		public void mouseDragged(MouseEvent evt){handler.mouseDragged(evt); }

		@Override
		public void mouseMoved(MouseEvent evt){handler.mouseMoved(evt);}

		@Override
		public void mouseReleased(MouseEvent evt){handler.mouseReleased(evt);}

	}
}
