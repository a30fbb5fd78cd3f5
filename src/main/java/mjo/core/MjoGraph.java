/*
 * Builds one plotting window around a chart panel that already holds an MjoXYPlot and an
 * MjoDataset. The window has a series list with check boxes, settings task panes, a mouse-mode
 * toolbar, a status bar and menus. Selecting rows in the list loads the chosen series' settings
 * into the series pane. Ticking check boxes hides or shows series through an undoable edit. The
 * static frame counter, frame list and recent-file group are shared by every window, and the
 * static launchNewFrame methods create windows. Closing the window whose dispose brings the
 * counter to zero ends the program.
 */
package mjo.core;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.explodingpixels.macwidgets.BottomBar;
import com.explodingpixels.macwidgets.BottomBarSize;
import com.explodingpixels.macwidgets.UnifiedToolBar;
import com.jidesoft.swing.CheckBoxListSelectionModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mjo.components.BlackLineBorder;
import mjo.components.DnDPermList;
import mjo.components.ImageExportDialog;
import mjo.components.equation.LatexUtilities;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.data.MjoXYSeries2;
import mjo.core.plot.MjoXYPlot;
import mjo.ui.BorderlessGlossyTaskPaneUI;
import mjo.undo.SeriesHiddenChangeEdit;
import mjo.undo.UndoSystem;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.border.DropShadowBorder;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.pietschy.command.CommandManager;

/**
 * MjoGraph: One object of this class corresponds to one graph window.
 * */
public class MjoGraph extends JFrame {
	
	/**
	 * Text shown by the application-menu About handler registered at the end of the constructor.
	 */
	static final String VERSION_INFO =
		"EE Circle Plotter, built on\n" +
		"mjograph-3.7.0 developed by Sample Author since 2006 \n" + 
		"http://www.mjograph.example/mjograph/";
	
	/**
	 * Cache directory under the user's home, with a trailing slash so file names can be appended
	 * directly.
	 */
	public static final String workingDirPath = 
		System.getProperty("user.home") + "/Library/Caches/MjoGraph/";
	
	/**
	 * Platform application object; only the first frame adds a listener to it, for About,
	 * open-file and quit events.
	 */
	final private Application fApplication = Application.getApplication();

	/** Reference to this object itself */
	final protected MjoGraph mg;
	
	/**
	 * The chart panel, plot and dataset are fixed for the life of the window; the plot and dataset
	 * are taken from the panel by cast in the constructor.
	 */
	final protected MjoChartPanel cPanel;
	final protected MjoXYPlot mjoxyplot;
	final protected MjoDataset mjodataset;
	
/********************************  Setting Panes  ************************************/
	final protected SeriesSettingsPane seriesSettingsPane;
	final protected AxisSettingsPane axisSettingsPane;
	final protected GraphSizeSettingsPane graphSizeSettingsPane;
	final protected TitleSettingsPane titleSettingsPane;
	final protected BackgroundSettingsPane backgroundSettingsPane;
	final protected DrawingPane drawingPane;
	
	/**
	 * Six collapsible panes, filled in the constructor in a fixed order; index 2 holds the shared
	 * part of the title pane and index 3 the title pane itself.
	 */
	protected final JXTaskPane[] taskPanes;
	
	/**
	 * Index in this array is the edit mode passed to the chart panel, so button order must match
	 * the panel's mode numbering.
	 */
	protected final JToggleButton[] mouseModeButtons;
	
	final protected DnDPermList dataList;	
	/**
	 * Zero-based series indices, one less than list rows because row 0 is the #ALL# entry; empty
	 * when nothing is selected.
	 */
	protected int[] selIndices; // selected series indices of dataList
			
	final protected JLabel status;
	final protected JProgressBar progress;
	
	protected final JButton funcButton;
	
	protected ImageExportDialog export;
	
	/**
	 * Handles both drag-and-drop onto the series list and files opened through the platform
	 * open-file event.
	 */
	protected final ImportHandler importHandler;
	
/********************************* Framework management *********************************/	
	static protected int numFrame = 0;
		
	/**
	 * When set, setTitle appends it after a colon.
	 */
	protected String graphArchive;
	protected String graphDirectory;
		
	protected JMenuItem saveMenu;
	protected JMenuItem saveAsMenu;
	
	/**
	 * Static list of open windows; a window is added when constructed and removed in dispose.
	 */
	protected static List frames;
	
	/** Recently used files. */
	protected static RecentFileGroup recent = null;
	
	protected final JMenu fileMenu;
	protected final UndoSystem undoer;
	
/********************************* My management *********************************/	
	protected int modificationCount = 0;
	/**
	 * True only on Mac OS X; gates the Quaqua look and feel, the window-modified marker and the
	 * Edit popup item.
	 */
	public static final boolean osx = System.getProperty("os.name").toLowerCase().startsWith("mac os x");
	/**
	 * True when the Java version string starts with 1.5; selects the older apple.laf UI class
	 * names.
	 */
	public static final boolean leopard = System.getProperty("java.version").startsWith("1.5");

/********************************* Constructors *********************************/	
	/**
	 * Main constructor.
	 * */
	public MjoGraph(String frameTitle, MjoChartPanel chartPanel) {
		// The cast at the next steps requires the panel's plot to be an MjoXYPlot, its dataset an
		// MjoDataset and its chart a FloatLegendChart, otherwise a ClassCastException ends
		// construction.
		super(frameTitle);
		mg = this;
		
		this.cPanel		= chartPanel;
		this.cPanel.setMjoGraph(this);
		this.mjoxyplot	= (MjoXYPlot) chartPanel.getChart().getXYPlot();
		this.mjodataset	= (MjoDataset) mjoxyplot.getDataset();
		
		//-- Panes
		this.seriesSettingsPane		= new SeriesSettingsPane(this);
		// The panes receive this frame while the later final fields (dataList, status, undoer,
		// mouseModeButtons) are still null, so their constructors must not read those fields.
		this.axisSettingsPane		= new AxisSettingsPane(this);
		this.graphSizeSettingsPane	= new GraphSizeSettingsPane(this);
		this.titleSettingsPane		= new TitleSettingsPane(this);
		this.backgroundSettingsPane	= new BackgroundSettingsPane(this);
		this.drawingPane			= new DrawingPane(this);
		
		MjoMenus menus = new MjoMenus(this);
		
		cPanel.setPreferredSize(GraphSizeSettingsPane.PREFERRED_DIM2);
		// Gives the plot a reference back to its chart.
		mjoxyplot.setChart((FloatLegendChart) chartPanel.getChart());
		
		/************************************* Center Panel **************************************/
		JPanel cPanelHolder = new JPanel(new BorderLayout());
		// The outer holder supplies the grey-blue backdrop and black line border; the inner one
		// carries the drop shadow around the chart.
		JPanel cPanelHolder2 = new JPanel(new BorderLayout());
		cPanelHolder.setBackground(new Color(153, 162, 174));
		cPanelHolder.setOpaque(true);
		cPanelHolder2.add(cPanel, BorderLayout.CENTER);
		DropShadowBorder dsb = new DropShadowBorder(Color.black, 10, 0.5f, 10, false, true, true, true);
		cPanelHolder2.setBorder(dsb);
		cPanelHolder2.setOpaque(false);
		
		BlackLineBorder blb = new BlackLineBorder();
		cPanelHolder.setBorder(blb);
		cPanelHolder.add(cPanelHolder2, BorderLayout.CENTER);
		
		//-- Put marging (for beauty)
		cPanelHolder.add(Box.createVerticalStrut(20), BorderLayout.NORTH);
		cPanelHolder.add(Box.createVerticalStrut(15), BorderLayout.SOUTH);
		cPanelHolder.add(Box.createHorizontalStrut(15), BorderLayout.WEST);
		cPanelHolder.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
			
		/************************************* Series List *********************************/
		DefaultListModel lm0 = new DefaultListModel();
		dataList = new DnDPermList(lm0);
		dataList.putClientProperty("Quaqua.List.style", "striped");
		
		//-- Copy dataset name for data list
		final CheckBoxListSelectionModel checkModel = dataList.getCheckBoxListSelectionModel();
		
		// Row 0 is the #ALL# pseudo-entry and is always checked, so series i sits at row i+1;
		// series 2, for example, is row 3.
		lm0.addElement(" #ALL#");
		checkModel.addSelectionInterval(0, 0);
		
		// The check box of each series row starts ticked only if that series is displayed.
		for (int i=0; i<mjodataset.getSeriesCount(); i++) {
			lm0.addElement(mjodataset.getSeriesDisplayedName(i));
			if (mjodataset.getSeries(i).isDisplayed())
				checkModel.addSelectionInterval(i+1, i+1);
		}
		
		//-- Scroll bar to the dataList
		JScrollPane dataListWithScroll = new JScrollPane(dataList);
		// The large preferred height lets the list take the free vertical space in the right-hand
		// box above the task panes.
		dataListWithScroll.setPreferredSize(new Dimension(170, 3000));
		
		dataList.addListSelectionListener(new ListSelectionListener(){
			// Mirrors the list selection into selIndices and fills the series pane from it; events
			// still adjusting are skipped, so it runs once per finished selection.
			public void valueChanged(ListSelectionEvent evt) {
				if (evt.getValueIsAdjusting()) return;
				int[] si = dataList.getSelectedIndices();
				
				if (si.length==0) {
					selIndices = new int[0];
					return;
				}
				
				// If #ALL# is the first selected row, every series is chosen regardless of other
				// rows: rows {0,2} give all series, rows {1,3} give series {0,2}.
				if (si[0]==0) {
					selIndices = new int[mjodataset.getSeriesCount()];
					for (int i=0; i<selIndices.length; i++) selIndices[i] = i;
				}
				else {
					selIndices = si;
					// Shifts rows to series indices in place; the array comes from
					// getSelectedIndices and is kept as selIndices.
					for (int i=0; i<selIndices.length; i++) selIndices[i] -= 1;
				}
				
				//-- Selected series
				boolean lineFlag	= true;
				boolean markFlag	= true;
				boolean legendFlag	= true;
				boolean fillFlag	= true;
				int		density		= 1;
						
				for (int i=0; i<selIndices.length; i++) {
					MjoXYSeries ss = mjodataset.getSeries(selIndices[i]);
					lineFlag	&= ss.hasLine();
					markFlag	&= ss.hasMark();
					legendFlag	&= ss.isLegendShown();
					fillFlag	&= ss.isFilled();
					density		= ss.getDensity();
				}
				
				seriesSettingsPane.legendCheck.setSelected(legendFlag);
				seriesSettingsPane.lineCheck.setSelected(lineFlag);
				seriesSettingsPane.markCheck.setSelected(markFlag);
				seriesSettingsPane.fillCheck.setSelected(fillFlag);
				seriesSettingsPane.densityText.setText(new Integer(density).toString());
				
				//-- Get params of the first series
				if (selIndices.length==0) return;
				MjoXYSeries firstSeries = mjodataset.getSeries(selIndices[0]);
				//-- Text
				seriesSettingsPane.legendText.setText((String)mjodataset.getSeriesKey(selIndices[0]));
				
				seriesSettingsPane.colorMonitor.setColor(firstSeries.getColor());
				// Each widget is set while its listener's update flag is lowered, then the flag is
				// raised again, so the value shown follows the first series while the flag marks
				// the change as coming from this code.
				seriesSettingsPane.lineWidthListener.update = false;
				seriesSettingsPane.lineWidthSpinner.setValue(new Integer((int)firstSeries.getLineWidth()));
				seriesSettingsPane.lineWidthListener.update = true;
				seriesSettingsPane.lineTypeListener.update = false;
				seriesSettingsPane.lineTypeCombo.setSelectedIndex(firstSeries.getLineType());
				seriesSettingsPane.lineTypeListener.update = true;
				seriesSettingsPane.markTypeListener.update = false;
				seriesSettingsPane.markTypeCombo.setSelectedIndex(firstSeries.getMarkType());
				seriesSettingsPane.markTypeListener.update = true;
				seriesSettingsPane.connectionTypeListener.update = false;
				// This flag is set here but not reset in this method.
				seriesSettingsPane.connectionTypeUpdateFlag = true;
				seriesSettingsPane.connectionTypeCombo.setSelectedIndex(firstSeries.getConnectionType());
				seriesSettingsPane.connectionTypeListener.update = true;
				
				// The status bar shows the first chosen series' source file and point count.
				status.setText(firstSeries.getSourceFileName() + "     " + firstSeries.getItemCount() + " points");
			}
		});
		
		dataList.addCheckBoxListener(new ListSelectionListener(){
			// Collects the series whose check boxes are ticked, skipping the #ALL# row, and
			// applies the result as one undoable SeriesHiddenChangeEdit through the undo system.
			public void valueChanged(ListSelectionEvent evt) {
				if (evt.getValueIsAdjusting()) return;
				List l = new ArrayList();
				for (int i=0; i<mjodataset.getSeriesCount(); i++)
					if (checkModel.isSelectedIndex(i+1)) l.add(new Integer(i));
				int[] si = new int[l.size()];
				for (int i=0; i<si.length; i++) si[i] = ((Integer)l.get(i)).intValue();
				
				// Ticked rows 1 and 3, for example, give si = {0, 2}.
				SeriesHiddenChangeEdit edit = new SeriesHiddenChangeEdit(cPanel.getChart(), mjodataset, mjoxyplot, dataList, si, false, false);
				undoer.doAndRegister(edit);
			}
		});
		
		/********************************* Mouse Modes *********************************/
		final class MouseModeChangeListener implements ActionListener {
			public void actionPerformed(ActionEvent evt) {
				int i = 0;
				Object o = evt.getSource();
				while (o!=mouseModeButtons[i]) i++;
				cPanel.setEditMode(i);
			}
		};
		
		MouseModeChangeListener mmcl = new MouseModeChangeListener();
		
		// Image resources loaded from the class path, one per mouse mode; their order fixes the
		// mode numbers.
		String[] cursorPaths =	{"zoom2.png", 
								"ruler.png", 
								"line.png", 
								"line_arrow.png", 
								"line_arrow_both.png", 
								"circle.png", 
								"arc.png", 
								"parenthesis.png", 
								"text.png", 
								"ya.png"};
								
		ButtonGroup bg = new ButtonGroup();
		mouseModeButtons = new JToggleButton[cursorPaths.length];
		
		// Buttons share one ButtonGroup so only one mode is active. The segment position property
		// marks the first, middle and last buttons so they are drawn as one segmented control.
		for (int i=0; i<mouseModeButtons.length; i++) {
			ImageIcon ii = new ImageIcon(getClass().getClassLoader().getResource(cursorPaths[i]));
			mouseModeButtons[i] = new JToggleButton(ii);
			bg.add(mouseModeButtons[i]);
			mouseModeButtons[i].addActionListener(mmcl);
			mouseModeButtons[i].putClientProperty("JButton.buttonType", "segmentedTextured");
			if (i==0) mouseModeButtons[i].putClientProperty("JButton.segmentPosition", "first");
			else if (i==mouseModeButtons.length-1) mouseModeButtons[i].putClientProperty("JButton.segmentPosition", "last");
			else mouseModeButtons[i].putClientProperty("JButton.segmentPosition", "middle");
			mouseModeButtons[i].setFocusPainted(false);
		}
		// The first mode, zoom, starts out selected.
		mouseModeButtons[0].setSelected(true);
		
		/********************************* Status Bar *********************************/
		status		= MjoUtilities.create12ptJLabel("Status: Ready.");
		progress	= null;
		
		ImageIcon fIcon = new ImageIcon(getClass().getClassLoader().getResource("function.png"));
		funcButton = new JButton(fIcon);
		funcButton.addActionListener(menus.getAddFunctionAction());
		// ButtonUI is switched to the Aqua class only while funcButton updates its UI, then
		// restored, so buttons created later keep the normal UI.
		Object lafBackup = UIManager.get("ButtonUI");
		if (leopard) UIManager.put("ButtonUI", "apple.laf.CUIAquaButton");
		else UIManager.put("ButtonUI", "com.apple.laf.AquaButtonUI");
		funcButton.updateUI();
		UIManager.put("ButtonUI", lafBackup);
		funcButton.putClientProperty("JButton.buttonType", "textured");
		
		/********************************* Task Panes *********************************/
		JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();
		taskPaneContainer.setLayout(new VerticalLayout(0));
		taskPaneContainer.setOpaque(true);
		dataListWithScroll.setBorder(null);
		
		Font font = new Font("Dialog", Font.PLAIN, 12);
		taskPaneContainer.setScrollableTracksViewportHeight(true);
		
		// All panes share the same borderless UI and 12-point font; panes 0 and 1 stay expanded
		// and the rest start collapsed.
		taskPanes = new JXTaskPane[6];
		for (int i=0; i<taskPanes.length; i++) {
			taskPanes[i] = new JXTaskPane();
			taskPanes[i].setUI(new BorderlessGlossyTaskPaneUI());
			taskPaneContainer.add(taskPanes[i]);
			taskPanes[i].setFont(font);
		}
		
		taskPanes[0].setTitle("Series Properties");
		taskPanes[1].setTitle("Plot Range and Scale");
		taskPanes[2].setTitle("Grid and Legend-Box");
		taskPanes[3].setTitle("Title and Axis");
		taskPanes[4].setTitle("Graph Background");
		taskPanes[5].setTitle("Object Properties");
		
		taskPanes[0].add(seriesSettingsPane);
		taskPanes[1].add(axisSettingsPane);
		taskPanes[2].add(titleSettingsPane.commons);
		taskPanes[3].add(titleSettingsPane);
		taskPanes[4].add(backgroundSettingsPane);
		taskPanes[5].add(drawingPane);
		
		taskPanes[2].setCollapsed(true);
		taskPanes[3].setCollapsed(true);
		taskPanes[4].setCollapsed(true);
		taskPanes[5].setCollapsed(true);
		
		taskPaneContainer.setBorder(null);
		
		Box dlpBox = new Box(BoxLayout.Y_AXIS);
		dlpBox.add(dataListWithScroll);
		dlpBox.add(taskPaneContainer);
		
		Container cc = getContentPane();
		cc.add(cPanelHolder, BorderLayout.CENTER);
		cc.add(dlpBox, BorderLayout.EAST);
		dlpBox.setPreferredSize(new Dimension(240,300));
		
		/**
		 * NORTH toolbar
		 */
		UnifiedToolBar top = new UnifiedToolBar();
		// Mode buttons and the function button sit on the right of the unified toolbar, graph size
		// controls on the left.
		for (int i=0; i<mouseModeButtons.length; i++) top.addComponentToRight(mouseModeButtons[i]);
		top.addComponentToRight(funcButton);
		top.addComponentToLeft(graphSizeSettingsPane.dim1);
		top.addComponentToLeft(graphSizeSettingsPane.dim2);
		top.addComponentToLeft(graphSizeSettingsPane.windowResizePopdown);
		top.addComponentToLeft(graphSizeSettingsPane.popdownComponent);
		
		/**
		 * SOUTH bottombar
		 */
		//-- Status bar
		BottomBar southBar = new BottomBar(BottomBarSize.SMALL);
		southBar.addComponentToLeft(status);
		cc.add(southBar.getComponent(), BorderLayout.SOUTH);
		
		//-- Install the toolbars
		cc.add(top.getComponent(), BorderLayout.NORTH);
		// Lets the window be dragged by its toolbar.
		top.installWindowDraggerOnWindow(this);
		
		//-- Enable the brush metal look.
		getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
		
		/********************************* Menu *********************************/
		JMenuBar menuBar = new JMenuBar();
		
		/********************************* Help *********************************/
		JMenu helpMenu = new JMenu("Help");
		JMenuItem about = new JMenuItem(menus.getVersionInfoAction());
		about.setText("About");
		helpMenu.add(about);

		helpMenu.add(menus.getGoToWebSiteAction("http://www.mjograph.example/mjograph/")).setText("Go to web site..");
			
		helpMenu.add(menus.getGoToWebSiteAction("http://www.mjograph.example/mjograph/manual/Site/Top.html")).setText("Open online manual..");
	
		/*********************************** File ************************************/
		fileMenu = new JMenu("File");
		
		JMenuItem newGraph = new JMenuItem(menus.getNewFrameAction());
		newGraph.setText("New Frame");
		newGraph.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		fileMenu.add(newGraph);
				
		saveMenu = new JMenuItem(menus.getSaveAction());
		saveMenu.setText("Save");
		saveMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		fileMenu.add(saveMenu);
		
		saveAsMenu = new JMenuItem(menus.getSaveAsAction());
		saveAsMenu.setText("Save as..");
		fileMenu.add(saveAsMenu);
			
		JMenuItem loadGraph = new JMenuItem(menus.getLoadAction());
		loadGraph.setText("Load..");
		fileMenu.add(loadGraph);
		
		/**
		 * Set up Recent File handler
		 */
		if (recent == null) { // if the cache is not prepared yet.
			try {
				InputStream is = getClass().getClassLoader().getResourceAsStream("commands.xml");
				CommandManager.defaultInstance().load(is);
			}catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
			
			recent = new RecentFileGroup();
			recent.setMjo(this);
		}
		
		// Each window gets its own menu item from the shared group.
		JMenuItem recentItem = recent.createMenuItem();
		fileMenu.add(recentItem);
		
		fileMenu.addSeparator();
		JMenuItem quit = new JMenuItem(menus.getQuitAction());
		quit.setText("Close");
		fileMenu.add(quit);
		
		/*********************************** Edit ************************************/
		JMenu editMenu = new JMenu("Edit");
		// Created here, after the check-box listener that calls it was added; that listener only
		// runs on later user events.
		undoer = new UndoSystem(this);
		JMenuItem undo = new JMenuItem(undoer.getUndoAction());
		undo.setText("Undo");
		undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		JMenuItem redo = new JMenuItem(undoer.getRedoAction());
		redo.setText("Redo");
		redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		editMenu.add(undo);
		editMenu.add(redo);
		editMenu.addSeparator();
		
		//-- DnD handler
		importHandler = new ImportHandler(mg);
		// The same handler serves as transfer handler and as the list's import handler.
		dataList.setTransferHandler(importHandler);
		dataList.setImportHandler(importHandler);
		
		InputMap inputmap = dataList.getInputMap();
		ActionMap actionmap = dataList.getActionMap();
		
		String delCon = "_delSeries_";
		
		// Delete and Backspace on the series list run the delete-series action.
		inputmap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), delCon);
		inputmap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), delCon);
		actionmap.put(delCon, menus.getDeleteSeriesAction());
		
		// Delete and Backspace on the chart panel delete the selected object.
		String delAnn = "_delAnnotation_";
		cPanel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), delAnn);
		cPanel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), delAnn);
		cPanel.getActionMap().put(delAnn, menus.getDeleteAnnotationObjectAction());
		
		JMenuItem clearAnn = new JMenuItem(menus.getDelAllAnnotationAction());
		clearAnn.setText("Delete all objects");
		editMenu.add(clearAnn);
		
		/*********************************** Tools ************************************/
		final JMenu toolsMenu = new JMenu("Tools");

		JMenuItem export = new JMenuItem(menus.getExportAction());
		export.setText("Export..");
		export.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		toolsMenu.add(export);
		
		JMenuItem print = new JMenuItem(menus.getPrintAction());
		print.setText("Print");
		toolsMenu.add(print);
		
		toolsMenu.addSeparator();
		
		// Tooltips start off and are toggled on the chart panel with the menu shortcut plus T.
		final JCheckBoxMenuItem toolTipToggle = new JCheckBoxMenuItem("Display Tooltip", false);
		toolTipToggle.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				cPanel.setDisplayToolTips(toolTipToggle.isSelected());
			}
		});
		toolTipToggle.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask ()));
		toolsMenu.add(toolTipToggle);
		
		final JCheckBoxMenuItem bw = new JCheckBoxMenuItem("Black-and-White Mode", mjodataset.isMonochromeMode());
		bw.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// Unticking only clears the monochrome flag; colors already set are not changed
				// back.
				if (!bw.isSelected()) {
					mjodataset.setMonochromeMode(false);
					return;
				}
				
				/////////// Undo cannot return to just before of this operataion
				Color c = Color.black;
				// Ticking paints every series, the title, axes and grid black and the plot
				// background and outline white, updating both the pane widgets and the chart.
				Color w = Color.white;
				
				// Series colors
				seriesSettingsPane.colorMonitor.setColor(c);
				for (int i=0; i<mjodataset.getSeriesCount(); i++) {
					mjodataset.getSeries(i).setColor(c);
					mjoxyplot.setPaint(i, c);
				}
				
				// Title colors
				titleSettingsPane.tColor.setColor(c);
				titleSettingsPane.aColor.setColor(c);
				titleSettingsPane.gColor.setColor(c);
				
				titleSettingsPane.setTitleColor(c);
				titleSettingsPane.setAxisColor(c);
				titleSettingsPane.setGridlineColor(c);
				
				//-- Graph background and fram color
				backgroundSettingsPane.pColor.setColor(w);
				backgroundSettingsPane.setOutlineColor(w);
				mg.mjoxyplot.setBackgroundPaint(w);
				
				mjodataset.setMonochromeMode(true);
				// History is cleared and doneUnundoableEdit sets modificationCount to 1000, so the
				// window stays marked modified through later undos.
				undoer.discardEditHistory();
				doneUnundoableEdit();
			}
		});
		toolsMenu.add(bw);

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);
		
		/********************************* Series Popup *********************************/
		JPopupMenu dataListPopup = new JPopupMenu();
		JMenuItem reload = new JMenuItem(menus.getReloadAction());
		reload.setText("Reload");
		JMenuItem reveal = new JMenuItem(menus.getRevealAction());
		reveal.setText("Reveal in Finder");
		JMenuItem edit = new JMenuItem(menus.getEditDataAction());
		edit.setText("Edit");
		// Editing data is enabled only on Mac OS X.
		edit.setEnabled(osx);
		JMenuItem deleteSeries = new JMenuItem(menus.getDeleteSeriesAction());
		deleteSeries.setText("Delete series (cannot restore)");
		JMenuItem addSeries = new JMenuItem(menus.getAddSeriesAction());
		addSeries.setText("New series from file..");
		JMenuItem addFromClipboard = new JMenuItem(menus.getCreateFromClipboardAction());
		addFromClipboard.setText("New series from Clipboard");
		
		dataListPopup.add(reload);
		dataListPopup.add(edit);
		dataListPopup.add(reveal);
		dataListPopup.addSeparator();
		dataListPopup.add(deleteSeries);
		dataListPopup.addSeparator();
		dataListPopup.add(addSeries);
		dataListPopup.add(addFromClipboard);
		
		dataList.setComponentPopupMenu(dataListPopup);
		
		// Selecting #ALL# fires the selection listener, so the series pane opens showing the
		// settings shared by all series.
		dataList.setSelectedIndex(0);
		
		addPointTrack();
		addEntitySelect();
			
		// Created lazily by the first frame; the static list is shared by every window.
		if (frames == null) frames = new ArrayList();
		frames.add(this);
		
		addWindowFocusListener(new WindowFocusListener(){
			public void windowGainedFocus(WindowEvent e) {
				// The focused window becomes the target for recent files and for open-file events,
				// and its chart panel becomes the one LatexUtilities works with.
				recent.setMjo(mg); // specify this graph as a reciever of recent files.
				LatexUtilities.setFrontmostChartPanel(cPanel);
			}
			public void windowLostFocus(WindowEvent e) {}
		});
	
		/*********************************************************************************/
		ToolTipManager.sharedInstance().setInitialDelay(100);
		
		// Only the first frame registers the listener, so each event is handled once. Open-file
		// requests go to recent.getMjo(), the frame that last gained focus.
		if (frames.size() == 1) fApplication.addApplicationListener(new ApplicationAdapter() {
		    public void handleAbout(ApplicationEvent evt) {
		        JOptionPane.showMessageDialog(null, VERSION_INFO, "about", JOptionPane.INFORMATION_MESSAGE);
		        evt.setHandled(true);
		    }
		    
		    // .mjo files are opened through the recent-file group; any other file is imported as
		    // series into the series list of the window that last gained focus. A null file name
		    // is ignored, but the event is still marked handled.
		    public void handleOpenFile(ApplicationEvent evt) {
		    	String path = evt.getFilename();
		    	if (path!=null) {
		    		if (path.endsWith(".mjo")) recent.getMjo().recent.openFile(new File(path));
		    		else {
		    			recent.getMjo().importHandler.importFile(recent.getMjo().dataList, new File(path));
		    		}
		    	}
		    	evt.setHandled(true);
		    }
		    
		    // Quits at once with status 0, without closing windows one by one.
		    public void handleQuit(ApplicationEvent evt) { System.exit(0); }
		});
		
	}
	
	/**
	 * Shows the data coordinates under the mouse in the status bar on every move or drag.
	 */
	protected void addPointTrack() {
		cPanel.addMouseMotionListener(new MouseMotionListener(){
			
			public void mouseDragged(MouseEvent evt) { printCoordinates(evt); }
			
			public void mouseMoved(MouseEvent evt) { printCoordinates(evt); }
			
			protected void printCoordinates(MouseEvent evt) {
				// Skipped only when the modifiers are exactly the right button, so right-button
				// drags leave the status text alone.
				if (evt.getModifiers() == InputEvent.BUTTON3_MASK) return;
				Point2D p2d = cPanel.translateScreenToJava2D(evt.getPoint());
				
				// The screen point is first translated to Java2D space, then each axis converts it
				// to a data value using the screen data area and the axis edge; formatX and
				// formatY produce the text.
				double dv = mjoxyplot.getDomainAxis().java2DToValue(p2d.getX(), cPanel.getScreenDataArea(), mjoxyplot.getDomainAxisEdge());
				double rv = mjoxyplot.getRangeAxis().java2DToValue(p2d.getY(), cPanel.getScreenDataArea(), mjoxyplot.getRangeAxisEdge());
				
				status.setText("( " + mjoxyplot.formatX(dv) + ",   " + mjoxyplot.formatY(rv) + " )");
			}
		});
	}
	
	/**
	 * On a click on a data point, selects the series in the list and shows the point's index and
	 * values.
	 */
	protected void addEntitySelect() {
		cPanel.addChartMouseListener(new ChartMouseListener(){
			
			//-- Select series when clicked
			public void chartMouseClicked(ChartMouseEvent cme) {
				ChartEntity ce = cme.getEntity();
				// Clicks on anything other than a data item, or on empty space where the entity is
				// null, are ignored.
				if (ce != null && ce instanceof XYItemEntity) {
					XYItemEntity xyie = (XYItemEntity)ce;
					int si = xyie.getItem();
					int id = xyie.getSeriesIndex();
					
					MjoXYSeries ss = mjodataset.getSeries(id);
					
					double xv = mjodataset.getXValue(id, si);
					double yv = mjodataset.getYValue(id, si);
					
					// Selecting row id+1 runs the selection listener, which writes the series'
					// file name to the status bar; the next line must come after it so the point
					// text replaces that.
					dataList.setSelectedIndex(id+1);
					// The item index is zero-based, so the first point of a series shows as 0th.
					status.setText(si + "th " + " point of  \"" + ss.getKey() + "\"    " + "(" + xv + ", " + yv + ")");
				} 
			}
			public void chartMouseMoved(ChartMouseEvent cme) {}
		});
	}
	
	
	//************** My maitenance **************//
	
	public void initModification() {
		// Zero means the window shows as unmodified, for example after a save or load.
		modificationCount = 0;
		updateModification();
	}
	
	public void doneUndo() {
		// Undo and redo move the counter by one, so after two edits and two undos it is back at 0
		// and the marker clears.
		modificationCount --;
		updateModification();
	}
	
	public void doneRedo() {
		modificationCount ++;
		updateModification();
	}
	
	public void doneUnundoableEdit() {
		// An undo lowers it by one, so 1000 undos would be needed before the marker clears.
		modificationCount = 1000; // almost infinitly.
		updateModification();
	}
	
	public void updateModification() {
		// Sets the Mac window-modified marker from the counter; on other systems nothing is shown.
		if (osx) getRootPane().putClientProperty("windowModified", new Boolean(modificationCount != 0));
	}
	
/********************************* Getters and setters *********************************/
	public boolean isLogX() { return axisSettingsPane.logX.isSelected(); }
	/**
	 * Both read the log-scale check boxes of the axis pane rather than the axes themselves.
	 */
	public boolean isLogY() { return axisSettingsPane.logY.isSelected(); }
	
	/**
	 * Simulates a click, so the fit button's own listeners do the refit.
	 */
	public void reFit() { axisSettingsPane.fitButton.doClick(); }

/********************************* Main and start up *********************************/
	public static void main(final String[] args) {
		// The window is built on the event dispatch thread. On Mac OS X the screen menu bar and
		// Quaqua look and feel are requested first. The system look and feel is then installed in
		// every case. Exceptions from either step are ignored, so startup continues with whatever
		// look and feel is active.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() { 
				if (osx) {
					try {
						System.setProperty("apple.laf.useScreenMenuBar", "true");
						UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
						
						if (leopard) UIManager.put("ToggleButtonUI", "apple.laf.CUIAquaButtonToggle");
						else UIManager.put("ToggleButtonUI", "com.apple.laf.AquaButtonToggleUI");
					}
					catch (Exception e){}
				}
				try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());}
				catch (Exception e){}
				launchNewFrame(args);
			}
		});
	}
	
	/**
	 * Each argument is a data file added as a series; if any path does not exist, the message is
	 * printed and the program exits with status 0 before any window opens.
	 */
	public static void launchNewFrame(String[] args) {
		MjoDataset dataset = new MjoDataset();
		
		for (int i=0; i<args.length; i++) {
			if (!(new File(args[i])).exists()) {
				System.err.println("cannot open " + args[i]);
				System.exit(0);
			}
			
			dataset.addSeries(args[i]);
		}
		
		JFreeChart c = FloatLegendChart.createMjoChart(dataset);
		
		// The counter is raised before construction so the first window is titled graph1, the
		// second graph2.
		numFrame ++;
		final MjoGraph mg = new MjoGraph("graph" + numFrame, new MjoChartPanel(c, false, false, false, false, true));
		mg.pack();
		// DISPOSE_ON_CLOSE makes closing the window call the dispose override below, which keeps
		// the counter and frame list in step.
		mg.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		mg.setVisible(true);
	}
	
	/**
	 * Opens an empty window with no series.
	 */
	public static void launchNewFrame() { launchNewFrame(new String[0]); }
	
	/**
	 * Returns the packed window without showing it; the caller must call setVisible.
	 */
	public static MjoGraph launchNewFrame(JFreeChart c) {
		numFrame ++;
		final MjoGraph mg = new MjoGraph("graph" + numFrame, new MjoChartPanel(c, false, false, false, false, true));
		mg.pack();
		mg.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		return mg;
	}
	
	/**
	 * Builds a dataset from the given series, sets the chart title and axis labels, and returns
	 * the window without packing or showing it.
	 */
	public static MjoGraph launchNewFrame(String title, String xLab, String yLab, MjoXYSeries2[] mxss) {
		try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());} catch (Exception e) {};
		MjoDataset dataset = new MjoDataset();
		for (int i=0; i<mxss.length; i++) dataset.addSeries(mxss[i]);
		
		JFreeChart c = FloatLegendChart.createMjoChart(dataset);
		c.setTitle(title);
		c.getXYPlot().getDomainAxis().setLabel(xLab);
		c.getXYPlot().getRangeAxis().setLabel(yLab);
		
		MjoChartPanel cp = new MjoChartPanel(c, false, false, false, false, true);
		return new MjoGraph(title, cp);
	}
	
	/**
	 * Closes the frame; exits when no frame is left.
	 * */
	public void dispose() {
		// The counter and the frame list are updated before the window is released; when the
		// counter reaches zero the program exits with status 0.
		numFrame --;
		frames.remove(this);
		super.dispose();
		
		if (numFrame == 0) {
			System.exit(0);
		}
	}

	/********************************* Getter and setter *********************************/
	public void setTitle(String title) {
		// With an archive name set, a title "graph1" becomes "graph1:" followed by that name.
		if (graphArchive==null) super.setTitle(title);
		else super.setTitle(title + ":" + graphArchive);
	}
}
