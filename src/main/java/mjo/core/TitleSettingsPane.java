/*
 * Builds the settings panel for the chart's grid, legend, title and axes, and turns each control
 * change into a change on the chart. The constructor copies current chart state into fields
 * through initValues, creates widgets seeded from those fields, and wires listeners to the public
 * setters. Title, axis and grid-color setters update their field and then build an edit that
 * mg.undoer both performs and records. Grid visibility and legend position instead go straight to
 * the plot or chart and report through mg.doneUnundoableEdit. Gridline style and the legend border
 * are applied directly with no edit.
 */
package mjo.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mjo.components.ColorMonitor;
import mjo.components.SelectAllWhenFocusedTextField;
import mjo.undo.AxisLabelChangeEdit;
import mjo.undo.ChartTitleChangeEdit;
import mjo.undo.GridColorChangeEdit;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.title.TextTitle;

import say.swing.JFontChooser;

/**
 * 表題関係の設定のためのパネル．
 * 座標軸，凡例などの設定もここ．
 */
public class TitleSettingsPane extends JPanel{

  /**
   * Owning graph; its cPanel, mjoxyplot and undoer are where every change made here is applied or
   * recorded.
   */
  final MjoGraph mg;

  /**
   * One chooser is shared by the three Font buttons, and each button seeds it before showing the
   * dialog.
   */
  protected final JFontChooser fontChooser;
  /**
   * Taken from mg.cPanel and cast, so the panel's chart must be a FloatLegendChart or construction
   * throws ClassCastException.
   */
  protected final FloatLegendChart chart;

  // components
  protected final JCheckBox gridCheck;
  protected final JCheckBox legendBoundingBoxCheck;
  protected final JCheckBox labelCheck;
  protected final JCheckBox markCheck;
  protected final JCheckBox minorTickCheck;
  /**
   * Four buttons in a 2x2 GridLayout filled row-major, so index 0 is top-left and 3 bottom-right;
   * the index is the value given to setFloatLegendPosition.
   */
  final JRadioButton[] legendPosButtons;

  protected final JComboBox gridlineCombo;
  protected final JTextField tField, xField, yField;
  protected final JButton lFont,tFont,aFont;
  protected final ColorMonitor tColor,aColor,gColor;


  /**
   * Working copies of chart state, filled by initValues and updated by the setters before each
   * edit is built.
   */
  protected boolean showLabel,showTickmark, legendBoxFrame;
  protected boolean minorTickVisible;
  protected String titleText,xText,yText;
  protected Paint titleColor,axisColor,gridColor;
  protected Font titleFont,axisFont,legendFont;

  /**
   * Holds the grid and legend rows as a separate panel; the constructor adds only the title, axis
   * and flow rows to this panel itself.
   */
  protected final JPanel commons;

  /**
   * コンストラクタ．
   * @param mg このインスタンスを保持するMjoGraph
   */
  public TitleSettingsPane(MjoGraph mg) {
    this.mg=mg;
    fontChooser=new JFontChooser();

    // chart must be assigned before initValues, which reads it, and initValues must run before the
    // widgets below, which are seeded from the fields it fills.
    chart=(FloatLegendChart)this.mg.cPanel.getChart();
    initValues();

    Dimension cdim=new Dimension(22,22);

    // グリッドに関する設定
    {
      // Initial state comes from the domain gridlines only; toggling sets domain and range
      // gridlines together.
      gridCheck=new JCheckBox("Show", mg.mjoxyplot.isDomainGridlinesVisible());
      gridCheck.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          boolean isSelected=gridCheck.isSelected();
          mg.mjoxyplot.setDomainGridlinesVisible(isSelected);
          mg.mjoxyplot.setRangeGridlinesVisible(isSelected);
          mg.doneUnundoableEdit();
        }
      });

      String[] items=new String[]{"default","solid","dotted"};
      gridlineCombo=new JComboBox(items);
      // The selected index follows the items order: 0 default, 1 solid, 2 dotted.
      gridlineCombo.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // ここでグリッドラインのスタイルを変更する
          switch(gridlineCombo.getSelectedIndex()){
            case 0:
              mg.mjoxyplot.setDefaultGridline();
              break;
            case 1:
              mg.mjoxyplot.setSolidGridline();
              break;
            case 2:
              mg.mjoxyplot.setDottedGridline();
              break;
          }
        }
      });

      // The (Color) cast requires the plot's outline paint to be a Color; a picked color goes
      // through setGridlineColor into an undoable edit.
      gColor=new ColorMonitor(cdim,1,(Color)gridColor) {
        public void colorChanged(Color c) {
          setGridlineColor(c);
        }
      };
    }

    // 凡例に関する設定
    JPanel legendPanel1=null;
    {
      legendBoundingBoxCheck=new JCheckBox("Border",this.legendBoxFrame);
      legendBoundingBoxCheck.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setLegendBoxFrame(legendBoundingBoxCheck.isSelected());
        }});
      lFont=new JButton("Font");
      lFont.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // Unlike the title and axis buttons, this seeds the chooser from the live legend item
          // font rather than a stored field; cancelling the dialog changes nothing.
          fontChooser.setSelectedFont(mg.cPanel.getChart().getLegend().getItemFont());
          if(fontChooser.showDialog(lFont)==JFontChooser.OK_OPTION){
            setLegendFont(fontChooser.getSelectedFont());
          }
        }
      });

      JPanel legendPosPanel=new JPanel(new GridLayout(2,2));
      legendPosButtons=new JRadioButton[4];
      ButtonGroup legendPosB=new ButtonGroup();
      class LegendPosChangeListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
          Object source=e.getSource();
          int i;
          // Finds the clicked button's index by identity, e.g. the bottom-left button yields 2;
          // the loop stops because this listener is attached only to the four buttons.
          for(i=0;source!=legendPosButtons[i];i++);
          chart.setFloatLegendPosition(i);
          mg.doneUnundoableEdit();
        }
      }
      final LegendPosChangeListener listener=new LegendPosChangeListener();
      for(int i=0;i<4;i++){
        legendPosButtons[i]=new JRadioButton();
        legendPosPanel.add(legendPosButtons[i]);
        legendPosB.add(legendPosButtons[i]);
        // If the chart reports a position from 0 to 3, that button starts selected, and the
        // ButtonGroup keeps at most one selected afterwards.
        legendPosButtons[i].setSelected(chart.getFloatLegendPosition()==i);
        legendPosButtons[i].addActionListener(listener);
      }
      legendPanel1=legendPosPanel;
    }

    // タイトルに関する設定
    {
      tColor=new ColorMonitor(cdim,1,(Color)this.titleColor) {
        public void colorChanged(Color c) {
          setTitleColor(c);
        }
      };
      tColor.setToolTipText("color for title and legend");

      tFont=new JButton("Font");
      tFont.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          fontChooser.setSelectedFont(titleFont);
          if(fontChooser.showDialog(tFont)==JFontChooser.OK_OPTION){
            setTitleFont(fontChooser.getSelectedFont());
          }
        }
      });

      // The title is committed only on an action event, normally Enter; typing alone builds no
      // edit.
      tField=new SelectAllWhenFocusedTextField(this.titleText, 9);
      tField.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setTitleText(tField.getText());
        }
      });
    }

    // 座標軸に関する設定

    {
      // Initial check states come from the domain axis and the plot's minor-tick flag read in
      // initValues.
      labelCheck=new JCheckBox("Num", this.showLabel);
      markCheck=new JCheckBox("Tick",this.showTickmark);
      minorTickCheck=new JCheckBox("Minor",this.minorTickVisible);

      labelCheck.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setLabelVisible(labelCheck.isSelected());
        }
      });
      markCheck.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setTickmarkVisible(markCheck.isSelected());
        }
      });
      minorTickCheck.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e){
          setMinorTickVisible(minorTickCheck.isSelected());
        }
      });

      // These commit on Enter like the title field; their initial text is the domain and range
      // axis labels.
      xField=new SelectAllWhenFocusedTextField(this.xText,14);
      yField=new SelectAllWhenFocusedTextField(this.yText,14);
      xField.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setXLabel(xField.getText());
        }
      });
      yField.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setYLabel(yField.getText());
        }
      });

      aColor=new ColorMonitor(cdim,1,(Color)axisColor) {
        public void colorChanged(Color c) {
          setAxisColor(c);
        }
      };

      aFont=new JButton("Font");
      aFont.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          fontChooser.setSelectedFont(axisFont);
          if(fontChooser.showDialog(aFont)==JFontChooser.OK_OPTION){
            setAxisFont(fontChooser.getSelectedFont());
          }
        }
      });
    }

    // 設定パネル全体のレイアウト

    //  - 小さい部品化

    MjoUtilities.putSmallProperty(gridCheck,legendBoundingBoxCheck, labelCheck,markCheck,
		 minorTickCheck, gridlineCombo,
                 tField,xField,yField,
                 lFont,tFont,aFont);
    MjoUtilities.putSmallProperty(legendPosButtons[0], legendPosButtons[1], legendPosButtons[2],
                       legendPosButtons[3]);
    Font sFont=MjoUtilities.getSmallFont();
    lFont.setFont(sFont);
    tFont.setFont(sFont);
    aFont.setFont(sFont);

    //  - legendPosPanelに枠線を付ける
    legendPanel1.setBorder(new TitledBorder((String)null));

    //  - gridBox
    Box gridBox=new Box(BoxLayout.X_AXIS);
    {
      JPanel panel=new JPanel();
      gridBox.setPreferredSize(new Dimension(240,30));
      gridBox.add(MjoUtilities.createSmallJLabel("Grid:"));
      gridBox.add(Box.createHorizontalGlue());
      panel.add(gridCheck);
      panel.add(gridlineCombo);
      panel.add(gColor);
      gridBox.add(panel);
    }

    //  - legendBox
    Box legendBox=new Box(BoxLayout.X_AXIS);
    {
      legendBox.setPreferredSize(new Dimension(240,55));
      legendBox.add(MjoUtilities.createSmallJLabel("Legend-Box:"));
      legendBox.add(Box.createHorizontalGlue());
      Box bbox=new Box(BoxLayout.Y_AXIS);
      legendBoundingBoxCheck.setAlignmentX(0.5f);
      lFont.setAlignmentX(0.5f);
      JPanel legendPanel=new JPanel();
      legendPanel.add(legendPanel1);
      bbox.add(legendBoundingBoxCheck);
      bbox.add(lFont);
      legendPanel.add(bbox);
      legendBox.add(legendPanel);
    }

    //  -titleBox
    Box titleBox=new Box(BoxLayout.X_AXIS);
    {
      titleBox.setPreferredSize(new Dimension(240,28));
      titleBox.add(MjoUtilities.createSmallJLabel("Title:"));
      titleBox.add(Box.createHorizontalGlue());
      JPanel panel=new JPanel();
      panel.add(tField);
      panel.add(tColor);
      panel.add(tFont);
      titleBox.add(panel);
    }

    //  - axisBox
    Box axisBox=new Box(BoxLayout.X_AXIS);
    {
      axisBox.setPreferredSize(new Dimension(240,58));
      axisBox.add(MjoUtilities.createSmallJLabel("Axis:"));
      axisBox.add(Box.createHorizontalGlue());
      JPanel ap=new JPanel();
      ap.setPreferredSize(new Dimension(180,58));
      ap.add(MjoUtilities.createSmallJLabel("X:"));
      ap.add(xField);
      ap.add(MjoUtilities.createSmallJLabel("Y:"));
      ap.add(yField);
      ap.add(aColor);
      ap.add(aFont);
      axisBox.add(ap);

    }

    //  - xyBox
    JPanel flowxy=new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // Adding aColor and aFont to this row moves them out of ap, because a Swing component has only
    // one parent, so they show here beside the checkboxes.
    flowxy.add(labelCheck);
    flowxy.add(markCheck);
    flowxy.add(minorTickCheck);
    flowxy.add(aColor);
    flowxy.add(aFont);
    commons=new JPanel();
    {
      commons.setPreferredSize(new Dimension(250,95));
      commons.add(gridBox);
      commons.add(legendBox);
    }
    //  -最上位パネルにセット
    add(titleBox);
    add(axisBox);
    add(flowxy);
    setPreferredSize(new Dimension(250,130));
  }

  /**
   * Axis visibility, color and font are read from the domain axis only, and the grid color from
   * the plot's outline paint; of the range axis only its label is read.
   */
  private void initValues(){
    TextTitle tTitle=chart.getTitle();
    this.titleText=tTitle.getText();
    this.titleColor=tTitle.getPaint();
    this.titleFont=tTitle.getFont();
    this.legendFont=chart.getLegend().getItemFont();
    this.legendBoxFrame=chart.hasLegendBorder();

    ValueAxis xA=mg.mjoxyplot.getDomainAxis();
    ValueAxis yA=mg.mjoxyplot.getRangeAxis();
    showLabel=xA.isTickLabelsVisible();
    showTickmark=xA.isTickMarksVisible();
    this.minorTickVisible=mg.mjoxyplot.hasMinorTick();
    this.axisColor=xA.getLabelPaint();
    this.axisFont=xA.getLabelFont();
    yText=yA.getLabel();
    xText=xA.getLabel();
    this.gridColor=mg.mjoxyplot.getOutlinePaint();
  }



  /**
   * Applies the border straight to the chart; no undo edit is registered.
   */
  public void setLegendBoxFrame(boolean frame){
    legendBoxFrame=frame;
    chart.setLegendBorder(frame);
  }



  /**
   * Only this setter builds the title edit with the legend font; the title setters pass false, so
   * the edit receives null for it.
   */
  public void setLegendFont(Font font){
    legendFont=font;
    fireTitleChangeEdit(true);
  }

  public void setTitleColor(Color titleColor) {
    this.titleColor = titleColor;
    fireTitleChangeEdit(false);
  }

  public void setTitleFont(Font titleFont) {
    this.titleFont = titleFont;
    fireTitleChangeEdit(false);
  }

  public void setTitleText(String titleText) {
    this.titleText = titleText;
    fireTitleChangeEdit(false);
  }

  public void setLabelVisible(boolean showLabel) {
    this.showLabel = showLabel;
    fireAxisChangeEdit();
  }

  public void setTickmarkVisible(boolean showTickmark) {
    this.showTickmark = showTickmark;
    fireAxisChangeEdit();
  }

  public void setMinorTickVisible(boolean b) {
      minorTickVisible = b;
      fireAxisChangeEdit();
  }

  public void setXLabel(String xText) {
    this.xText = xText;
    fireAxisChangeEdit();
  }

  public void setYLabel(String yText) {
    this.yText = yText;
    fireAxisChangeEdit();
  }

  public void setAxisColor(Color axisColor) {
    this.axisColor = axisColor;
    fireAxisChangeEdit();
  }

  public void setAxisFont(Font axisFont) {
    this.axisFont = axisFont;
    fireAxisChangeEdit();
  }

  public void setGridlineColor(Color c) {
    gridColor=c;
    fireGridColorChangeEdit();
  }

  /**
   * Builds the edit from the stored title text, color and font plus tField and tColor, and lets
   * undoer both perform and record it.
   */
  protected void fireTitleChangeEdit(boolean withLegend) {
    Font lf=null;
    if(withLegend)lf=legendFont;
    ChartTitleChangeEdit edit = new ChartTitleChangeEdit(chart, mg, titleText, titleColor, titleFont,tField,tColor,lf);
    mg.undoer.doAndRegister(edit);
  }

  /**
   * Only axisFont goes in as a value; labels, color and visibility go in as the widgets
   * themselves, so the stored xText, yText, axisColor and visibility fields are not handed to the
   * edit.
   */
  protected void fireAxisChangeEdit() {
    AxisLabelChangeEdit edit = new AxisLabelChangeEdit(chart, mg, xField, yField, aColor, axisFont, labelCheck, markCheck, minorTickCheck);
    mg.undoer.doAndRegister(edit);
  }

  /**
   * Passes the gColor monitor rather than the stored gridColor field.
   */
  protected void fireGridColorChangeEdit() {
    GridColorChangeEdit edit=new GridColorChangeEdit(chart,gColor);
    mg.undoer.doAndRegister(edit);
  }

}
