/*
 * Puts an error-bar step in front of the spline renderer's secondary pass: for each item
 * RendererBank2.drawErrorbars runs first with this renderer, then the inherited pass.
 */
package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/** derived class which implements error bars. */
public class XYSplineRenderer2 extends XYSplineRenderer {
	private static final long serialVersionUID = -9138879226436864568L;

	protected void drawSecondaryPass(Graphics2D g2,
			XYPlot plot, XYDataset dataset,
            int pass, int series, int item,
            ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis,
            CrosshairState crosshairState, EntityCollection entities) {
		// Argument order differs from the super call: rangeAxis comes before dataArea here.
		RendererBank2.drawErrorbars(g2, plot, dataset, pass, series, item,
				domainAxis, rangeAxis, dataArea, this);
		// Keeps the inherited shape, label and entity drawing for this item.
		super.drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis,
				dataArea, rangeAxis, crosshairState, entities);
	}

}
