/*
 * Extends the JFreeChart chart panel with mouse editing that depends on a mode number set through
 * setEditMode. The mode decides which listeners get mouse events: in mode 0 the panel itself plus
 * a right-button view dragger, in mode 9 an annotation selector that moves annotations, and in
 * modes 1 to 8 one drawer each for the shapes, the ruler or text. Drawers keep the press and drag
 * points, paint a preview through paintComponent, and on release turn screen points into data
 * values and hand the new annotation to the undo manager of the owning MjoGraph. Moves, pans,
 * zooms, deletions and text revisions are also recorded as undoable edits. setMjoGraph must run
 * before any mode change or mouse use, since every handler reads that graph.
 */
package mjo.core;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import mjo.annotations.AnnotationEntity;
import mjo.annotations.Oval;
import mjo.annotations.Parenthesis;
import mjo.annotations.XYEquationAnnotation;
import mjo.annotations.XYRelocatableAnnotation;
import mjo.annotations.XYRelocatableArrowLineAnnotation;
import mjo.annotations.XYRelocatableCircleAnnotation;
import mjo.annotations.XYRelocatableOvalAnnotation;
import mjo.annotations.XYRelocatableParenthesisAnnotation;
import mjo.components.HandCursorFactory;
import mjo.components.MeasureResultPopup;
import mjo.components.OneLineTextDialog;
import mjo.undo.AddAnnotationEdit;
import mjo.undo.AnnotationMoveEdit;
import mjo.undo.RemoveAnnotationEdit;
import mjo.undo.TextAnnotationReviseEdit;
import mjo.undo.ViewChangeEdit;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.data.Range;

/**
 * In mode 0 the panel is its own mouse listener, so the overridden mouse handlers below decide
 * which events reach the ChartPanel behavior.
 */
public class MjoChartPanel extends ChartPanel implements
	ChartPanelMouseModeConstants, MouseInputListener {
	public static final Color rulerColor = new Color(95, 173, 230);

	/**
	 * Shared by every Ruler instance and created lazily by the first one.
	 */
	private static MeasureResultPopup measureResultPopup = null;

	private MjoGraph mg = null;
	/**
	 * Lets the inner drawers pass the outer panel as the parent component for dialogs and popups.
	 */
	private final MjoChartPanel textParent = this;
	private boolean nowDragged;
	/**
	 * The active shape, ruler or text drawer, and null in modes 0 and 9; paintComponent asks it to
	 * paint its preview.
	 */
	protected AnnotationDrawer curDrawer = null;
	/**
	 * Set when a press in selection mode or a click in text mode hits an annotation entity; cut,
	 * copy, handle drawing and moves act on it.
	 */
	protected AnnotationEntity selectedEntity = null;
	/**
	 * Clipboard for cut and copy; paste clones it again, so the same content can be pasted many
	 * times.
	 */
	private XYRelocatableAnnotation clippedAnnotation = null;
	/**
	 * 現在のエディットモード
	 */
	private int currentMode;
	
	private ViewDragger viewDragger;

	private AnnotationSelector annotationSelector;
	
	

	/**
	 * Clears the plot's annotations, drops the selection and discards the undo history, so no
	 * earlier edit can be undone afterwards.
	 */
	public void deleteAllAnnotations() {
		this.mg.mjoxyplot.clearAnnotations();
		discardSelectedEntity();
		this.mg.undoer.discardEditHistory();
	}

	/**
	 * 各種エディットの終了時に呼び出すことで、エディットをEditHostそしてUndoerに登録する
	 * @param annotation 追加されるアノテーション
	 */
	public void registerAddingAnnotation(XYAnnotation annotation) {
		// doAndRegister both applies the add to the plot and records it, so callers must not add
		// the annotation to the plot themselves.
		AddAnnotationEdit edit = new AddAnnotationEdit(annotation,
				this.mg.mjoxyplot);
		this.mg.undoer.doAndRegister(edit);
	
	}
	/**
	 * The properties flag is ignored; false is always passed to ChartPanel.
	 */
	public MjoChartPanel(JFreeChart chart, boolean properties, boolean save,
			boolean print, boolean zoom, boolean tooltips) {
		super(chart, false, save, print, zoom, tooltips);
	
		setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		// Tooltip delays are in milliseconds: a tooltip shows at once and stays for 300000 ms,
		// which is five minutes; tooltips start switched off.
		setInitialDelay(0);
		setDismissDelay(300000);
		setDisplayToolTips(false);
		// -1 matches no mode, so the first setEditMode call always gets past the equality check.
		currentMode = -1;
		setMaximumDrawHeight(2000);
		setMaximumDrawWidth(3000);
		setMinimumDrawHeight(10);
		setMinimumDrawWidth(10);
		
		// Replaces ChartPanel's own popup; AnnotationSelector opens it on a right-button press.
		JPopupMenu menu = new JPopupMenu();
		menu.add("Cut").addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Removes the selected annotation through the undo manager and keeps it as
						// the clipboard.
						deleteSelectedEntity();
					}
				});
		menu.add("Copy").addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						copySelectedEntity();
					}
				});
		menu.add("Paste").addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						pasteAnnotation();
					}
				});

		
		this.setPopupMenu(menu);
		
	}

	/**
	 * グラフの描画(通常の描画に、のこり描画ドロワーの描画を加えます。)
	 * @param g Graphicsオブジェクト
	 */
	public void paintComponent(Graphics g) {
		// The order matters: the chart first, then the drawer's preview, then the selection
		// handles on top.
		super.paintComponent(g);
		if (curDrawer != null) curDrawer.draw(g);
		if (selectedEntity != null) selectedEntity.drawHandles(g,this); 
	}

	public void setMjoGraph(MjoGraph mg) {
		this.mg = mg;		
		// Both helpers need mg, so they are built here; the view dragger is registered at once, so
		// right-button panning works before any mode is chosen.
		this.viewDragger = this.new ViewDragger();
		addListener(this.viewDragger);	
		annotationSelector = this.new AnnotationSelector();

	}

	/**
	 * エディットモードを設定します。
	 * 
	 * @param currentMode 設定するモードの整数
	 */
	public void setEditMode(int currentMode) {
		// Setting the current mode again returns early, which also keeps listeners from being
		// added twice.
		if (this.currentMode == currentMode)
			return;

		this.currentMode = currentMode;
		
		//アノテーション選択モード(9)のとき、選択は消さない
		if (currentMode != 9) {
			discardSelectedEntity();
			repaint();
		}
		
		//ポインタ(0)・ルーラー(1)以外のモードのとき、タスクパネルを開く
		if (currentMode == 0 || currentMode == 1)
			mg.taskPanes[mg.taskPanes.length-1].setCollapsed(true);	
		else			
			mg.taskPanes[mg.taskPanes.length-1].setCollapsed(false);
		

		// In mode 0 the panel itself (ChartPanel's zoom and click handling) and the view dragger
		// listen. Each is removed before it is added, because Swing keeps duplicate registrations
		// and would deliver every event twice.
		if (currentMode == 0) {
			removeListener(this.curDrawer);
			this.curDrawer = null;
			removeListener(this.annotationSelector);
			removeListener(this);
			removeListener(this.viewDragger);
					
			addListener(this);
			addListener(this.viewDragger);
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			
			return;
		}else if (currentMode == 9){
			// In mode 9 all mouse input goes to the annotation selector, and right-button panning
			// is off while selecting.
			removeListener(this.curDrawer);
			this.curDrawer = null;
			removeListener(this);
			removeListener(this.viewDragger);
			addListener(annotationSelector);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;

		}else {
			// In drawing modes the selector, panel and panning listeners are all taken off, so
			// only the new drawer sees mouse events.
			removeListener(annotationSelector);
			removeListener(this);
			removeListener(this.viewDragger);
		}

		
		if (this.curDrawer != null)
			removeListener(this.curDrawer);

		// Each call builds a new drawer, so drag state from an earlier mode never carries over.
		switch (currentMode) {
		case 1: //ルーラー
			this.curDrawer = this.new Ruler();
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			break;
			
		case 2: //線
			this.curDrawer = this.new LineDrawer(0);
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			break;
		case 3: //片矢印
			this.curDrawer = this.new LineDrawer(1);
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			break;
		case 4: //両矢印
			this.curDrawer = this.new LineDrawer(2);
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			break;
		case 5: //円
			this.curDrawer = this.new CircleDrawer();
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			break;
		case 6: //楕円
			this.curDrawer = this.new EllipseDrawer();
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			break;
		case 7: //括弧
			this.curDrawer = this.new ParenthesisDrawer();
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			break;
		case 8: //テキスト
			this.curDrawer = this.new TextDrawer();
			setCursor(new Cursor(Cursor.TEXT_CURSOR));
			break;
		default:
			break;
		}
		addListener(this.curDrawer);

	}

	/**
	 * Registers for both button and motion events, since every handler here uses drags.
	 */
	private void addListener(MouseInputListener listener) {
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}
	private void removeListener(MouseInputListener listener) {
		removeMouseListener(listener);
		removeMouseMotionListener(listener);
	}

	public void mouseClicked(MouseEvent e) {
		// Only an event whose modifier mask is exactly the right button is dropped, which leaves
		// it to ViewDragger; a right press with Shift or Ctrl held still reaches ChartPanel.
		if (e.getModifiers() == InputEvent.BUTTON3_MASK)
			return;	
		super.mouseClicked(e);	
	}

	public void mouseDragged(MouseEvent e) {
		if (e.getModifiers() == InputEvent.BUTTON3_MASK)
			return;	
		super.mouseDragged(e);
	}

	public void mousePressed(MouseEvent e) {
		if (e.getModifiers() == InputEvent.BUTTON3_MASK)
			return;	
		super.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (e.getModifiers() == InputEvent.BUTTON3_MASK)
			return;	
		super.mouseReleased(e);
	}

	/**
	 * Base for the shape drawers: a press stores the start, a drag updates the end and repaints so
	 * draw shows a preview, and a release builds the annotation through createAnnotation.
	 */
	abstract class AbstractAnnotationDrawer extends MouseAdapter implements AnnotationDrawer {
		
		/**
		 * マウスのプレスされた始点
		 */
		protected Point pressPoint;
		protected int pressX, pressY, destX, destY;
		/**
		 * True only between a press and its release; the draw implementations paint nothing
		 * otherwise.
		 */
		protected boolean adjusting = false;
		
		public void mousePressed(MouseEvent e) {
			if (e.getModifiers() == InputEvent.BUTTON3_MASK)
				return;	

			pressPoint = e.getPoint();
			pressX = e.getX();
			pressY = e.getY();
			destX = pressX;
			destY = pressY;
			adjusting = true;
		}

		public void mouseDragged(MouseEvent e) {
			destX = e.getX();
			destY = e.getY();
			// Shift keeps the shape on one axis by flattening the smaller offset. Pressing at
			// (10,10) and dragging to (30,15) gives 20 > 5, so destY is reset to 10 and the shape
			// is horizontal.
			if (e.isShiftDown()) {
				if (Math.abs(destX - pressX) < Math.abs(destY - pressY))
					destX = pressX;
				else
					destY = pressY;
			}
			repaint();
		}

		public void mouseMoved(MouseEvent e) {
			// ignore
		}

		public void mouseReleased(MouseEvent e) { //生成子ごとに固有のAnnotationを生成して、のせる
			if (e.getModifiers() == InputEvent.BUTTON3_MASK)
				return;	

			adjusting = false;

			// A click without movement creates nothing and stays in the current mode.
			if ((pressX == destX) && (pressY == destY))
				return;

			registerAddingAnnotation(createAnnotation(e));
			//アノテーション選択モードへ切り替える
			mg.mouseModeButtons[9].doClick();
				
			
		}
		protected abstract XYRelocatableAnnotation createAnnotation(MouseEvent e);

	}
	
	/**
	 * Selection mode: a press selects the annotation under the cursor, a drag moves it, and a
	 * release records the move for undo.
	 */
	class AnnotationSelector extends MouseAdapter implements MouseInputListener{

		/**
		 * preX and preY hold the data point of the last press of any button, and pasteAnnotation
		 * puts pasted copies there. annX and annY hold the annotation's anchor at the press; destX
		 * and destY hold its latest dragged anchor.
		 */
		private double preX, preY, annX, annY, destX, destY;
		private boolean dragged;
		public void mousePressed(MouseEvent e) {
			this.dragged = false;
			// Recorded before the right-button check, so right-clicking and choosing Paste pastes
			// at the right-clicked point.
			Point2D dataPoint = translateScreenToJava2D(e.getPoint());
			preX = domainJava2DToValue(dataPoint.getX());
			preY = rangeJava2DToValue (dataPoint.getY());
			
			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
				Point2D p = e.getPoint();
				displayPopupMenu((int) p.getX(), (int) p.getY());
				return;
			}	

			// The entity lookup takes the screen point and converts it to Java2D space itself.
			ChartEntity graphEntity = getEntityForPoint(e.getX(), e.getY());
			// A press on anything other than an annotation clears the selection.
			if (graphEntity != null && graphEntity instanceof AnnotationEntity) {
				selectedEntity = (AnnotationEntity) graphEntity;
				XYRelocatableAnnotation annotation = (XYRelocatableAnnotation) selectedEntity.getAnnotation();
				annX = annotation.getX();
				annY = annotation.getY();
				grabFocus();
			}else {
				discardSelectedEntity();
			}
			repaint();
						
		}

		public void mouseReleased(MouseEvent e) {
			if (e.getModifiers() == InputEvent.BUTTON3_MASK)
				return;	
			// The move was already applied during the drag, so register only records it instead of
			// applying it again. A press without a drag records nothing.
			if (dragged) {
				AnnotationMoveEdit edit = new AnnotationMoveEdit(annX, annY, destX, destY, mg.isLogX(), mg.isLogY(), (XYRelocatableAnnotation)selectedEntity.getAnnotation(), getChart());
				mg.undoer.register(edit);
			}
		}

		public void mouseMoved(MouseEvent e) {
		}

		public void mouseDragged(MouseEvent e) {
			if (e.getModifiers() == InputEvent.BUTTON3_MASK)
				return;	
			
			if (selectedEntity == null) return;
			Point2D dataPoint = translateScreenToJava2D(e.getPoint());
			double x = domainJava2DToValue(dataPoint.getX());
			double y = rangeJava2DToValue (dataPoint.getY());
			XYRelocatableAnnotation annotation = (XYRelocatableAnnotation) selectedEntity.getAnnotation();
			
			// On a log axis the move is a ratio, not an offset: pressing at x=10 and dragging to
			// x=20 gives factorX 2, so an anchor at 5 moves to 10. On a linear axis, pressing at 3
			// and dragging to 5 moves an anchor at 1 to 3.
			if (mg.isLogX()) {
				double factorX = x/preX; //対数軸ではpreXは0になり得ない
				destX = annX * factorX;
				annotation.setX(destX, true);
			}else {
				double	difX = x - preX;
				destX = annX + difX;
				annotation.setX(destX, false);
			}
			if (mg.isLogY()) {
				double factorY = y/preY; 
				destY = annY * factorY;
				annotation.setY(destY, true);
			}else {
				double difY = y - preY;
				destY = annY + difY;
				annotation.setY(destY, false);
			}
			// Notifies the chart's listeners, so the panel redraws the moved annotation.
			getChart().fireChartChanged();

			dragged = true;
			
		}
	
	}

	class CircleDrawer extends AbstractAnnotationDrawer {
		/**
		 * Turns the press and release points into data values and orders them, so the annotation
		 * gets its lower corner plus a non-negative width and height in data units.
		 */
		protected XYRelocatableAnnotation createAnnotation(MouseEvent e) {
			Point2D dataPoint = translateScreenToJava2D(e.getPoint());
			Point2D startPoint = translateScreenToJava2D(pressPoint);
			double x1 = domainJava2DToValue(dataPoint.getX());
			double x0 = domainJava2DToValue(startPoint.getX());
			double y1 = rangeJava2DToValue(dataPoint.getY());
			double y0 = rangeJava2DToValue(startPoint.getY());
			//小さい方をx0, y0とする
			if (x1 < x0){
				double temp = x0;
				x0 = x1;
				x1 = temp;
			}
			if (y1 < y0){
				double temp = y0;
				y0 = y1;
				y1 = temp;
			}
			
			return new XYRelocatableCircleAnnotation(x0, y0, x1-x0, y1-y0, mg.drawingPane.getStroke(), mg.drawingPane.getColor());
		}
		@Override
		public void draw(Graphics g) {
			// drawOval takes a top-left corner and a size, so the preview orders its pixel corners
			// the same way.
			if (adjusting){
				int xmin = pressX, xmax = destX;
				int ymin = pressY, ymax = destY;
				if (xmax < xmin) {
					int temp = xmin;
					xmin = xmax;
					xmax = temp;
				}
				if (ymax < ymin) {
					int temp = ymin;
					ymin = ymax;
					ymax = temp;
				}
				g.drawOval(xmin, ymin, xmax-xmin, ymax-ymin);
			}
		}	
	}

	class EllipseDrawer extends AbstractAnnotationDrawer {
		/**
		 * Start angle of the arc in degrees, returned by Oval.drawOval during the last preview
		 * paint and used when the annotation is built.
		 */
		private int stAngle;
		@Override
		protected XYRelocatableAnnotation createAnnotation(MouseEvent e) {
			Point2D dataPoint = translateScreenToJava2D(e.getPoint());
			Point2D startPoint = translateScreenToJava2D(pressPoint);
			double x1 = domainJava2DToValue(dataPoint.getX());
			double x0 = domainJava2DToValue(startPoint.getX());
			double y1 = rangeJava2DToValue(dataPoint.getY());
			double y0 = rangeJava2DToValue(startPoint.getY());

			//小さい方をx0, y0とする
			if (x1 < x0){
				double temp = x0;
				x0 = x1;
				x1 = temp;
			}
			if (y1 < y0){
				double temp = y0;
				y0 = y1;
				y1 = temp;
			}
			
			//弧の角度は240度で固定、開始角度はドラッグ中の描画で決まる
			return new XYRelocatableOvalAnnotation(x0, y0, x1-x0, y1-y0, stAngle, 240.0, mg.drawingPane.getStroke(), mg.drawingPane.getColor());
		}
		@Override
		public void draw(Graphics g) {
			if (adjusting) {
				stAngle = Oval.drawOval(g, pressX, pressY, destX, destY);
			}
		}

	}

	class LineDrawer extends AbstractAnnotationDrawer {

		private int arrowType;

		/**
		 * arrowType goes unchanged to XYRelocatableArrowLineAnnotation; setEditMode passes 0, 1 or
		 * 2.
		 */
		protected LineDrawer(int arrowType) {
			this.arrowType = arrowType;

		}

		protected XYRelocatableAnnotation createAnnotation (MouseEvent e) {
			// Unlike the other drawers, the end point comes from destX and destY, so a
			// Shift-constrained line keeps its constraint.
			Point2D startPoint = translateScreenToJava2D(pressPoint);
			Point2D endPoint = translateScreenToJava2D(new Point(destX, destY));
			//始点は0.1ピクセルずらした位置とする
			double x1 = domainJava2DToValue(endPoint.getX());
			double x0 = domainJava2DToValue(startPoint.getX()+0.1);
			double y1 = rangeJava2DToValue(endPoint.getY());
			double y0 = rangeJava2DToValue(startPoint.getY()+0.1);
			return new XYRelocatableArrowLineAnnotation(x0, y0, x1, y1, arrowType, mg.drawingPane.getStroke(), mg.drawingPane.getColor());
		}

		public void draw(Graphics g) {
			if (adjusting) {
				g.drawLine(pressX, pressY, destX, destY);
			}
		}
	}

	class ParenthesisDrawer extends AbstractAnnotationDrawer {
		/**
		 * Set by Parenthesis.drawParenthesis during the preview and passed to the annotation, so
		 * the stored bracket faces the way the last preview did.
		 */
		private boolean reverse;

		@Override
		protected XYRelocatableAnnotation createAnnotation(MouseEvent e) {
			Point2D dataPoint = translateScreenToJava2D(e.getPoint());
			Point2D startPoint = translateScreenToJava2D(pressPoint);
			double x1 = domainJava2DToValue(dataPoint.getX());
			double x0 = domainJava2DToValue(startPoint.getX());
			double y1 = rangeJava2DToValue(dataPoint.getY());
			double y0 = rangeJava2DToValue(startPoint.getY());

			//小さい方をx0, y0とする
			if (x1 < x0){
				double temp = x0;
				x0 = x1;
				x1 = temp;
			}
			if (y1 < y0){
				double temp = y0;
				y0 = y1;
				y1 = temp;
			}
			return new XYRelocatableParenthesisAnnotation(x0, y0, x1-x0, y1-y0, reverse, mg.drawingPane.getStroke(), mg.drawingPane.getColor());
		}

		public void draw(Graphics g) {
			if (adjusting) {
				reverse = Parenthesis.drawParenthesis(g, pressX, pressY,destX, destY);
			}
		}

	}

	/**
	 * Measures without creating annotations: it shows guide lines and a tooltip window with live
	 * differences while dragging, and the shared result popup on release.
	 */
	class Ruler extends MouseAdapter implements AnnotationDrawer  {
		protected Point pressPoint;
		protected int pressX, pressY, destX, destY;
		protected double x1, x2, y1, y2;
		//マウス上等に表示する吹き出しのようなもの
		private JWindow window;
		/**
		 * The tooltip sits in its own JWindow so it can follow the cursor outside the normal
		 * tooltip mechanism.
		 */
		private JToolTip tip;

		public Ruler() {
			pressX = pressY = destX = destY = 0;
			window = new JWindow();
			tip = new JToolTip();

			//コンポーネントの生成をする（静的なオブジェクトなので、クラスのフィールドで呼ぶ）
			if (measureResultPopup == null) {
				measureResultPopup = new MeasureResultPopup();
			}

		}

		/**
		 * Converts the event point to screen coordinates, because JWindow.setLocation takes screen
		 * positions, then moves it 5 pixels right and down so the window stays clear of the
		 * cursor.
		 */
		private Point getToolTipLocation(MouseEvent e) {
			JComponent c = (JComponent) e.getSource();

			Point point = e.getPoint();
			SwingUtilities.convertPointToScreen(point, c);
			point.translate(5, 5);

			return point;
		}

		public void mousePressed(MouseEvent e) {
			if (e.getModifiers() == InputEvent.BUTTON3_MASK)
				return;	

			pressPoint = e.getPoint();
			pressX = e.getX();
			pressY = e.getY();
			destX = pressX;
			destY = pressY;
			// Converts raw component coordinates directly, without the translateScreenToJava2D
			// step the other handlers use.
			x1 = domainJava2DToValue(pressX);
			y1 = rangeJava2DToValue(pressY);
			x2 = x1;
			y2 = y1;
			// The window is packed around this blank text and later text changes do not pack it
			// again, so the blank text's width sets the window's width.
			String tipText = "                                                                                         ";
			tip.setTipText(tipText);
			window.getContentPane().removeAll();
			window.add(tip);
			window.pack();

		}

		public void mouseDragged(MouseEvent e) {
			destX = e.getX();
			destY = e.getY();
			if (e.isShiftDown()) {
				if (Math.abs(destX - pressX) < Math.abs(destY - pressY))
					destX = pressX;
				else
					destY = pressY;
			}
			x2 = domainJava2DToValue(destX);
			y2 = rangeJava2DToValue(destY);
			Point pt = getToolTipLocation(e);

			// Differences are taken in data values, also on log axes: dragging from (1,1) to (4,5)
			// gives dX 3, dY 4 and r 5.
			double dX = x2 - x1;
			double dY = y2 - y1;
			double r = Math.sqrt(dX * dX + dY * dY);

			String tipText = String.format("\u0152\u00eeX= %f, \u0152\u00eeY= %f,  |\u0152\u00ee|= %f", dX, dY, r);			
			tip.setTipText(tipText);
			tip.repaint();
			window.setLocation(pt);
			window.setVisible(true);
			repaint();
		}

		public void mouseMoved(MouseEvent e) {
			// ignore
		}

		public void mouseReleased(MouseEvent e) {
			window.setVisible(false);
			Point pt = e.getPoint();
			// The popup gets both data points, the press point first.
			measureResultPopup.setValues(x1, y1, x2, y2);
			measureResultPopup.show(textParent, (int) pt.getX() + 5, (int) pt
					.getY() + 5);

		}

		public void mouseClicked(MouseEvent e) {
			repaint();
		}

		public void draw(Graphics g) {
			// The constructor zeroes the points, so (0,0) means no press yet; a press at the very
			// top-left pixel also draws nothing.
			if ((pressX == 0) && (pressY == 0))
				return;
			g.setColor(rulerColor);
			// Guide lines pass through the press point, and second lines through the drag point
			// once it differs; each line spans a fixed 2000 pixels.
			g.drawLine(pressX, 0, pressX, 2000);
			if (pressX != destX) {
				g.drawLine(destX, 0, destX, 2000);
			}
			g.drawLine(0, pressY, 2000, pressY);
			if (pressY != destY) {
				g.drawLine(0, destY, 2000, destY);
			}
		}
	}



	/**
	 * Text mode: a click on an equation annotation revises its text and a click elsewhere creates
	 * a new one; there is no drag preview, so draw is empty.
	 */
	class TextDrawer extends MouseAdapter implements AnnotationDrawer {

		protected final OneLineTextDialog editDialog;

		TextDrawer() {
			// The dialog is built once for each TextDrawer, with the drawing pane's font at the
			// moment text mode is entered.
			editDialog = new OneLineTextDialog(mg, mg.drawingPane.getFont());
		}

		public void setFont(Font font) {
			editDialog.setFont(font);
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getModifiers() == InputEvent.BUTTON3_MASK)
				return;	

			Point2D p = translateScreenToJava2D(e.getPoint());
			double x = domainJava2DToValue(p.getX());
			double y = rangeJava2DToValue(p.getY());
			ChartEntity graphEntity = getEntityForPoint(e.getX(), e.getY());
			// A click on an annotation that is not an XYEquationAnnotation selects it but opens no
			// dialog.
			if (graphEntity != null && graphEntity instanceof AnnotationEntity) {
				selectedEntity = (AnnotationEntity) graphEntity;
				//既存のテキストアノテーションを編集する
				if (selectedEntity.getAnnotation() instanceof XYEquationAnnotation) {
					XYEquationAnnotation annotation = (XYEquationAnnotation) selectedEntity.getAnnotation();
					
					// The dialog uses the annotation's font for this edit and gets its default
					// font back afterwards, whether or not the edit is confirmed.
					Font anoFont	= annotation.getFont();
					Font defFont 	= editDialog.getFont();
					
					editDialog.setMode(OneLineTextDialog.REVISION);
					editDialog.setLocationToEntity(graphEntity, textParent);
					
					setFont(anoFont);
					// Nothing changes unless editString returns true.
					if (editDialog.editString(annotation.getText())) {
						String str = editDialog.getText();
						if (str.equals("")) { //文字がなくなったのなら、消去する				
							RemoveAnnotationEdit edit = new RemoveAnnotationEdit(annotation, mg.mjoxyplot);
							mg.undoer.doAndRegister(edit);
							discardSelectedEntity();
						
						}else {
							
							TextAnnotationReviseEdit edit = new TextAnnotationReviseEdit(annotation, getChart(), str);
							mg.undoer.doAndRegister(edit);
						}
					}

					setFont(defFont);
				}
			}

			else {
				//新しいテキストアノテーションを作る
				editDialog.setMode(OneLineTextDialog.NEW);
				editDialog.setLocationToMouse(e.getPoint(), textParent);

				if (editDialog.editString("")) {
					XYEquationAnnotation annotation = editDialog.getAnnotation(x, y, mg.drawingPane.getColor());
					registerAddingAnnotation(annotation);
					mg.mouseModeButtons[9].doClick();
				}
			}
			// Runs after every left click, so the next dialog starts empty.
			editDialog.resetString();
		}

		public void mouseDragged(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
		}

		public void draw(Graphics g) {
		}

	}


	public AnnotationEntity getSelectedEntity() {
		return this.selectedEntity;
	}
	public void discardSelectedEntity() {
		selectedEntity = null; //GCに自動的にまかせる。
	}
	/**
	 * Cut: the removed annotation itself, not a copy, becomes the clipboard, and the removal goes
	 * through the undo manager.
	 */
	public void deleteSelectedEntity() {
		if (this.selectedEntity != null) {
			XYAnnotation aBefore = this.selectedEntity.getAnnotation();
			clippedAnnotation = (XYRelocatableAnnotation) aBefore;
			RemoveAnnotationEdit edit = new RemoveAnnotationEdit(aBefore, this.mg.mjoxyplot);
			mg.undoer.doAndRegister(edit);
			selectedEntity = null;
		}	
	}
	public void copySelectedEntity() {
		if (selectedEntity != null) {
			XYRelocatableAnnotation annotation = (XYRelocatableAnnotation) selectedEntity.getAnnotation();
			try {
				// A clone keeps later edits to the original out of the clipboard; if cloning
				// fails, the earlier clipboard stays.
				clippedAnnotation = (XYRelocatableAnnotation) annotation.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				System.err.println("clone error.");
			}
		}
	}

	public void pasteAnnotation() {
		if (clippedAnnotation != null) {
			try {
				
				// Cloned again, so each paste adds a separate annotation.
				XYRelocatableAnnotation annotation = (XYRelocatableAnnotation) clippedAnnotation.clone();
				
				//最後にマウスが押された位置に貼り付ける
				annotation.setX(annotationSelector.preX, mg.isLogX());
				// setX and setY get the axis log flags, in the same way AnnotationSelector calls
				// them.
				annotation.setY(annotationSelector.preY, mg.isLogY());
				registerAddingAnnotation(annotation);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				System.err.println("clone error.");
			}

		}
	}
	/* (非 Javadoc)
	 * @see org.jfree.chart.ChartPanel#zoom(java.awt.geom.Rectangle2D)
	 */
	@Override
	public void zoom(Rectangle2D selection) {
		// The old ranges are read before super.zoom changes the axes; the edit is registered even
		// when the zoom leaves the ranges as they were.
		Range xOld = mg.mjoxyplot.getDomainAxis().getRange();
		Range yOld = mg.mjoxyplot.getRangeAxis().getRange();
		super.zoom(selection);
		ViewChangeEdit edit = new ViewChangeEdit(xOld, yOld,
				mg.mjoxyplot);
		mg.undoer.register(edit);
	}

	/* (非 Javadoc)
	 * @see org.jfree.chart.ChartPanel#restoreAutoBounds()
	 */
	@Override
	public void restoreAutoBounds() {
		Range xOld = mg.mjoxyplot.getDomainAxis().getRange();
		Range yOld = mg.mjoxyplot.getRangeAxis().getRange();
		// Range is immutable and restoreAutoBounds sets new ones, so xOld and yOld keep the view
		// from before the call.
		super.restoreAutoBounds();
		// An undo step is recorded when either axis range differs from its old value.
		boolean equal = xOld.equals(mg.mjoxyplot.getDomainAxis().getRange()) && yOld.equals(mg.mjoxyplot.getRangeAxis().getRange());
		if (!equal) {
			ViewChangeEdit edit = new ViewChangeEdit(xOld, yOld,
					mg.mjoxyplot);
			mg.undoer.register(edit);
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Only page 0 is printed.
		if (pageIndex != 0) {
	       return NO_SUCH_PAGE;
	    }
		
		// The chart is printed at its on-screen size without scaling, and dX and dY centre it: a
		// page width of 500 and a chart width of 300 give dX 100. A chart wider than the page gets
		// a negative offset and starts left of the imageable area.
		Dimension d = getSize();
		Insets insets = getInsets();
    	Rectangle2D.Double drawArea = new Rectangle2D.Double(insets.left, insets.top, d.getWidth() - insets.left - insets.right, d.getHeight() - insets.top - insets.bottom);

		double drawWidth = drawArea.getWidth();
		double drawHeight = drawArea.getHeight();
		Graphics2D g2d = (Graphics2D) g;

		double x = pf.getImageableX();
		double y = pf.getImageableY();
    	double pageHeight = pf.getImageableHeight();
		double pageWidth = pf.getImageableWidth();
		double dX = (pageWidth - drawWidth)/2;
		double dY = (pageHeight - drawHeight)/2;
		Rectangle2D.Double dwArea = new Rectangle2D.Double(dX+x, dY+y, drawWidth, drawHeight); //印刷可能領域の中央に配置する

    	// The null argument means no rendering info is collected for this draw.
    	getChart().draw(g2d, dwArea, getAnchor(),null);
    	return PAGE_EXISTS;
	}

	/**
	 * Turns a Java2D x coordinate into a domain value against the current screen data area;
	 * callers pass values from translateScreenToJava2D.
	 */
	public double domainJava2DToValue(double java2DValue) {
		return mg.mjoxyplot.getDomainAxis().java2DToValue(java2DValue, getScreenDataArea(), mg.mjoxyplot.getDomainAxisEdge());
	}
	public double rangeJava2DToValue(double java2DValue) {
		return mg.mjoxyplot.getRangeAxis().java2DToValue(java2DValue, getScreenDataArea(), mg.mjoxyplot.getRangeAxisEdge());
	}
	public double domainValueToJava2D(double dataValue) {
		return mg.mjoxyplot.getDomainAxis().valueToJava2D(dataValue, getScreenDataArea(), mg.mjoxyplot.getDomainAxisEdge());		
	}
	public double rangeValueToJava2D(double dataValue) {
		return mg.mjoxyplot.getRangeAxis().valueToJava2D(dataValue, getScreenDataArea(), mg.mjoxyplot.getRangeAxisEdge());		
	}
	/**
	 * Combines the two axis conversions to map a whole Java2D point to data values; valueToJava2D
	 * below does the reverse.
	 */
	public Point2D java2DToValue(Point2D dataPoint) {
		double x = domainJava2DToValue(dataPoint.getX());
		double y = rangeJava2DToValue(dataPoint.getY());
		return new Point2D.Double(x, y);
	}
	public Point2D valueToJava2D(Point2D dataPoint) {
		double x = domainValueToJava2D(dataPoint.getX());
		double y = rangeValueToJava2D(dataPoint.getY());
		return new Point2D.Double(x, y);
	}
	
	/**
	 * Pans the view with right-button drags in mode 0 and records the pan for undo on release.
	 */
	class ViewDragger extends MouseAdapter implements MouseInputListener {
		
		private double preX, preY;
		private Range preXRange, preYRange;
		private boolean dragged;
		
		public void mousePressed(MouseEvent e) {
			if (e.getModifiers() != InputEvent.BUTTON3_MASK) { //右ボタンのみで視点を動かす
				return;	
			}
			
	
			this.dragged = false;
			// Remembers the grabbed data point and the ranges before the pan; the ranges become
			// the undo edit's old view.
			Point2D dataPoint = translateScreenToJava2D(e.getPoint());
			ValueAxis xAxis = mg.mjoxyplot.getDomainAxis();
			preX = xAxis.java2DToValue(dataPoint.getX(), getScreenDataArea(), mg.mjoxyplot.getDomainAxisEdge());
			preXRange = xAxis.getRange();
			ValueAxis yAxis = mg.mjoxyplot.getRangeAxis();
			preY = yAxis.java2DToValue(dataPoint.getY(), getScreenDataArea(), mg.mjoxyplot.getRangeAxisEdge());
			preYRange = yAxis.getRange();
			// Shows the hand cursor while panning; the release handler puts the crosshair back.
			setCursor(HandCursorFactory.createCursor(21, mg));

		}

		public void mouseReleased(MouseEvent e) {
			if (e.getModifiers() != InputEvent.BUTTON3_MASK) {
				return;	
			}

			if (dragged) {
				ViewChangeEdit edit = new ViewChangeEdit(preXRange, preYRange,
						mg.mjoxyplot.getDomainAxis().getRange(),
						mg.mjoxyplot.getRangeAxis().getRange(),mg.mjoxyplot);
					mg.undoer.register(edit);
			}
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		
		}

		public void mouseMoved(MouseEvent e) {
		}

		public void mouseDragged(MouseEvent e) {
			if (e.getModifiers() != InputEvent.BUTTON3_MASK) {
				return;	
			}
			
			dragged = true;
			
			// x and y are read against the axes as already shifted, so shifting by x - preX puts
			// the grabbed value back under the cursor each time. With range [0,10] grabbed at 4
			// and the cursor now reading 6, the range becomes [-2,8] and that point reads 4 again.
			Point2D dataPoint = translateScreenToJava2D(e.getPoint());
			double x = domainJava2DToValue(dataPoint.getX());
			double y = rangeJava2DToValue (dataPoint.getY());
			Range xRange = mg.mjoxyplot.getDomainAxis().getRange();			
			Range yRange = mg.mjoxyplot.getRangeAxis().getRange();			
			
			// Log axes divide both bounds by the ratio instead: range [1,100] grabbed at 10 with
			// the cursor now reading 20 gives factor 2 and the range [0.5,50].
			if (mg.isLogX()) {
				double factorX = x/preX; //対数軸ではpreXは0になり得ない
				mg.mjoxyplot.getDomainAxis().setRange(new Range(xRange.getLowerBound()/factorX, xRange.getUpperBound()/factorX));
			}else {
				double	difX = x - preX;
				mg.mjoxyplot.getDomainAxis().setRange(Range.shift(xRange, -difX));
			}
			if (mg.isLogY()) {
				double factorY = y/preY; 
				mg.mjoxyplot.getRangeAxis().setRange(new Range(yRange.getLowerBound()/factorY, yRange.getUpperBound()/factorY));
			}else {
				double difY = y - preY;
				mg.mjoxyplot.getRangeAxis().setRange(Range.shift(yRange, -difY));

			}
		}
	}
}
