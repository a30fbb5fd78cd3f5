/*
 * Works the four settings panes of a graph window and checks the plot, axes and chart they change.
 * Fields are driven through enter, which sets the text and fires the field's action listeners.
 * Sliders are driven through release, which sets the value and then calls the slider's mouse
 * listeners directly. Some checks count painted pixels of a colour to show that a change reaches
 * the drawing and not only the model. find searches a component tree for dialog controls, and
 * SeriesJobsTest uses it too.
 */
package mjo.core;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import mjo.components.URLImageChooser;
import mjo.core.plot.ZoomLogarithmicAxis;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.Range;
import org.junit.Test;

/** Jobs 7 to 10: the range and scale, grid/legend/title/axis, background and graph size panes. */
public class PanesTest extends GraphTestSupport {

	/**
	 * setText alone fires no ActionEvent; postActionEvent notifies the action listeners as
	 * pressing Enter would.
	 */
	static void enter(JTextField field, String text) {
		field.setText(text);
		field.postActionEvent();
	}

	static void release(JSlider slider, int value) {
		slider.setValue(value);
		MouseEvent e = new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
		// The synthetic release is handed straight to each registered listener, not queued, so the
		// listeners see the new value before this method returns.
		for (java.awt.event.MouseListener l : slider.getMouseListeners()) l.mouseReleased(e);
	}

	@Test
	public void rangeAndScalePaneSetsRangesTicksLogFormatsAndZoom() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		final AxisSettingsPane p = mg.axisSettingsPane;
		onEdt(new Runnable() {
			public void run() {
				enter(p.xMinField, "1");
				enter(p.yMaxField, "10");
				enter(p.xSpecificTick, "0.5");
			}
		});
		// Only the minimum was typed, so the lower bound becomes 1 while the upper bound stays at
		// 4.2.
		assertEquals(new Range(1, 4.2), mg.mjoxyplot.getDomainAxis().getRange());
		assertEquals(10, mg.mjoxyplot.getRangeAxis().getUpperBound(), 1e-9);
		assertEquals(0.5, ((NumberAxis) mg.mjoxyplot.getDomainAxis()).getTickUnit().getSize(), 0);
		onEdt(new Runnable() {
			public void run() {
				// A tick size of 0 hands tick selection back to the axis, and Fit widens the
				// ranges again to hold x = 0 and y = 16.
				enter(p.xSpecificTick, "0");
				p.fitButton.doClick();
			}
		});
		assertTrue(mg.mjoxyplot.getDomainAxis().isAutoTickUnitSelection());
		assertTrue(mg.mjoxyplot.getDomainAxis().getRange().contains(0));
		assertTrue(mg.mjoxyplot.getRangeAxis().getRange().contains(16));

		// The X zoom slider doubles the range for 10 units, the move slider shifts it.
		final double width = mg.mjoxyplot.getDomainAxis().getRange().getLength();
		onEdt(new Runnable() {
			public void run() {
				release(p.zsX, 10);
			}
		});
		// A slider value of 10 doubles the length, so a width of 5 becomes 10.
		assertEquals(2 * width, mg.mjoxyplot.getDomainAxis().getRange().getLength(), 1e-6);
		final Range before = mg.mjoxyplot.getDomainAxis().getRange();
		onEdt(new Runnable() {
			public void run() {
				// The slider is moved to 0 and then to 10 before the release; the lower bound
				// should drop by half the range length, for example from 0 to -5 for a length of
				// 10.
				p.msX.setValue(0);
				p.msX.setValue(10);
				release(p.msX, 10);
			}
		});
		assertEquals(before.getLowerBound() - before.getLength() / 2,
				mg.mjoxyplot.getDomainAxis().getLowerBound(), 1e-6);

		onEdt(new Runnable() {
			public void run() {
				// The y format is typed while the axis is still linear, and the log switch then
				// replaces the axis object itself.
				enter(p.yNumForm, "0.0#");
				p.logY.doClick();
			}
		});
		assertTrue(mg.mjoxyplot.getRangeAxis() instanceof ZoomLogarithmicAxis);
		assertTrue(mg.isLogY());
		// The point at y = 0 cannot be shown on a log axis.
		assertEquals(4, mg.mjodataset.getItemCount(0));
		onEdt(new Runnable() {
			public void run() {
				// A second click switches log Y off again, and the x format "0.000" then renders
				// 1.5 as "1.500".
				p.logY.doClick();
				enter(p.xNumForm, "0.000");
			}
		});
		assertFalse(mg.mjoxyplot.getRangeAxis() instanceof ZoomLogarithmicAxis);
		assertEquals("1.500", ((NumberAxis) mg.mjoxyplot.getDomainAxis()).getNumberFormatOverride().format(1.5));

		// A label format keeps a log axis and its label.
		onEdt(new Runnable() {
			public void run() {
				p.logX.doClick();
				p.logY.doClick();
				mg.mjoxyplot.getDomainAxis().setLabel("time");
				enter(p.xNumForm, "0.0");
				enter(p.yNumForm, "0.0");
			}
		});
		// Each axis must still be a ZoomLogarithmicAxis after its format was entered, and the
		// label set directly on the domain axis must survive.
		assertTrue(mg.mjoxyplot.getDomainAxis() instanceof ZoomLogarithmicAxis);
		assertTrue(mg.mjoxyplot.getRangeAxis() instanceof ZoomLogarithmicAxis);
		assertEquals("time", mg.mjoxyplot.getDomainAxis().getLabel());
	}

	@Test
	public void logXDropsNonPositivePointsWithTheirErrorBars() throws Exception {
		File bars = File.createTempFile("bars", ".dat");
		// Rows are x, y and an error value; the x = 0 row cannot stay on a log X axis.
		SeriesJobsTest.write(bars, "0 5 0.1\n1 3 0.2\n2 4 0.3\n");
		final MjoGraph mg = open(bars.getPath());
		onEdt(new Runnable() {
			public void run() {
				mg.axisSettingsPane.logX.doClick();
			}
		});
		assertEquals(2, mg.mjodataset.getItemCount(0));
		// Item 0 is now the x = 1 row, and its error value 0.2 (not the 0.1 of the dropped row)
		// shows that the error values moved along with their points.
		assertEquals(0.2, mg.mjodataset.getSeriesAsMjoXYSeries2(0).getYHigh(0), 0);
	}

	@Test
	public void gridLegendTitleAndAxisPanes() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		final TitleSettingsPane p = mg.titleSettingsPane;
		final FloatLegendChart chart = (FloatLegendChart) mg.cPanel.getChart();
		final Font font = new Font("Serif", Font.BOLD, 18);
		onEdt(new Runnable() {
			public void run() {
				p.gridCheck.doClick();
				p.gridlineCombo.setSelectedIndex(1);
				p.gColor.setColor(Color.orange, true);
				p.legendBoundingBoxCheck.doClick();
				p.legendPosButtons[2].doClick();
				p.setLegendFont(font);
				enter(p.tField, "My title");
				p.tColor.setColor(Color.red, true);
				p.setTitleFont(font);
				enter(p.xField, "time");
				enter(p.yField, "volts");
				p.aColor.setColor(Color.blue, true);
				p.setAxisFont(font);
				p.labelCheck.doClick();
				p.markCheck.doClick();
				p.minorTickCheck.doClick();
			}
		});
		// One click on the grid, label and mark boxes leaves each of them off, while one click on
		// the minor-tick box turns minor ticks on.
		assertFalse(mg.mjoxyplot.isDomainGridlinesVisible());
		// Entry 1 of the gridline combo gives a stroke 0.5 wide.
		assertEquals(0.5f, ((BasicStroke) mg.mjoxyplot.getDomainGridlineStroke()).getLineWidth(), 0);
		assertEquals(Color.orange, mg.mjoxyplot.getRangeGridlinePaint());
		assertTrue(chart.hasLegendBorder());
		// Legend position button 2 puts the floating legend at BOTTOM_LEFT.
		assertEquals(FloatLegendChart.BOTTOM_LEFT, chart.getFloatLegendPosition());
		assertEquals(font, chart.getLegend().getItemFont());
		assertEquals("My title", chart.getTitle().getText());
		assertEquals(Color.red, chart.getTitle().getPaint());
		assertEquals(font, chart.getTitle().getFont());
		assertEquals("time", mg.mjoxyplot.getDomainAxis().getLabel());
		assertEquals("volts", mg.mjoxyplot.getRangeAxis().getLabel());
		assertEquals(Color.blue, mg.mjoxyplot.getRangeAxis().getLabelPaint());
		assertEquals(font, mg.mjoxyplot.getRangeAxis().getLabelFont());
		assertFalse(mg.mjoxyplot.getRangeAxis().isTickLabelsVisible());
		assertFalse(mg.mjoxyplot.getRangeAxis().isTickMarksVisible());
		assertTrue(mg.mjoxyplot.hasMinorTick());
		// Red pixels prove that the red title is actually drawn, not just stored.
		assertTrue(pixels(mg, Color.red) > 0);
	}

	@Test
	public void backgroundPaneSetsColourImageGradientAndAntialias() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		final BackgroundSettingsPane p = mg.backgroundSettingsPane;
		final FloatLegendChart chart = (FloatLegendChart) mg.cPanel.getChart();
		// The third row, the transparency slider and Antialias, is shown.
		assertTrue(new java.awt.Rectangle(p.getSize()).contains(p.bgAlphaSlider.getBounds()));
		assertTrue(new java.awt.Rectangle(p.getSize()).contains(p.antiAliasedCheck.getBounds()));
		// A 40 by 40 image filled with green, written as PNG, serves as the background image.
		BufferedImage green = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = green.getGraphics();
		g.setColor(Color.green);
		g.fillRect(0, 0, 40, 40);
		final File png = File.createTempFile("background", ".png");
		ImageIO.write(green, "png", png);
		onEdt(new Runnable() {
			public void run() {
				p.pColor.setColor(Color.yellow, true);
				p.antiAliasedCheck.doClick();
				p.setOutlineColor(new GradientPaint(0, 0, Color.white, 0, 100, Color.gray));
			}
		});
		assertEquals(Color.yellow, mg.mjoxyplot.getBackgroundPaint());
		assertFalse(chart.getAntiAlias());
		assertTrue(chart.getUseImage());
		// More than 1000 yellow pixels show that the plot background, not only a small item, takes
		// the colour.
		assertTrue(pixels(mg, Color.yellow) > 1000);
		onEdt(new Runnable() {
			public void run() {
				// The transparency check clears the background paint to null. The chooser's first
				// text field receives the image URL, and its OK button is found by its text.
				p.transparentCheck.doClick();
				URLImageChooser chooser = new URLImageChooser(mg, mg.mjoxyplot, "Background Image");
				try {
					find(chooser.getContentPane(), JTextField.class, null).setText(png.toURI().toURL().toString());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				((AbstractButton) find(chooser.getContentPane(), AbstractButton.class, "OK")).doClick();
			}
		});
		assertNull(mg.mjoxyplot.getBackgroundPaint());
		assertNotNull(mg.mjoxyplot.getBackgroundImage());
		int green0 = 0;
		// Polls up to 50 times, 100 ms apart, because the image need not be painted at once; the
		// loop stops at the first nonzero count.
		for (int i = 0; i < 50 && green0 == 0; i++) {
			Thread.sleep(100);
			green0 = pixels(mg, Color.green);
		}
		assertTrue(green0 > 100);
		onEdt(new Runnable() {
			public void run() {
				release(p.bgAlphaSlider, 40);
			}
		});
		// A slider value of 40 becomes an alpha of 0.4, the value divided by 100.
		assertEquals(0.4f, mg.mjoxyplot.getBackgroundImageAlpha(), 1e-6);
	}

	@Test
	public void graphSizePresetsCustomSizeAxisSpaceAndFontStyle() throws Exception {
		final MjoGraph mg = open(PARABOLA);
		final GraphSizeSettingsPane p = mg.graphSizeSettingsPane;
		onEdt(new Runnable() {
			public void run() {
				p.dim1.doClick();
			}
		});
		assertEquals(GraphSizeSettingsPane.PREFERRED_DIM1, mg.cPanel.getPreferredSize());
		onEdt(new Runnable() {
			public void run() {
				p.dim2.doClick();
				// CustomSizeDialog is an inner class, so it is created on the pane instance. The
				// width is only typed and the height is entered, and getDim reads both fields to
				// give 600 by 400.
				GraphSizeSettingsPane.CustomSizeDialog d = p.new CustomSizeDialog();
				d.wText.setText("600");
				enter(d.hText, "400");
				assertEquals(new java.awt.Dimension(600, 400), d.getDim());
				// A space of -1 for x leaves no fixed domain axis space (null), while 50 for y
				// fixes the range axis space's left side at 50.
				d.xAxisSpaceText.setText("-1");
				enter(d.yAxisSpaceText, "50");
				p.new Stylizer(new Font("Serif", Font.PLAIN, 16)).actionPerformed(null);
			}
		});
		// The preferred size afterwards is still the second preset, so reading the custom dialog's
		// size did not change it.
		assertEquals(GraphSizeSettingsPane.PREFERRED_DIM2, mg.cPanel.getPreferredSize());
		assertEquals(50, mg.mjoxyplot.getFixedRangeAxisSpace().getLeft(), 0);
		assertNull(mg.mjoxyplot.getFixedDomainAxisSpace());
		// The Stylizer sets size 16 on both the axis label font and the legend item font.
		assertEquals(16, mg.mjoxyplot.getDomainAxis().getLabelFont().getSize());
		assertEquals(16, mg.cPanel.getChart().getLegend().getItemFont().getSize());
	}

	/** The first component of the type in the container, with the text if one is given. */
	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		// Depth-first search that checks each child before its own children and returns the first
		// match, or null. isInstance guards the cast to T. When text is given, the match is cast
		// to AbstractButton, so text may only be passed with a button type.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return (T) child;
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
