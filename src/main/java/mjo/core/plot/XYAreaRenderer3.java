/*
 * Extends the area renderer so that, for each item's secondary pass, RendererBank2.drawErrorbars
 * runs first and the inherited secondary pass then runs unchanged.
 */
package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/** derived class which calls the error bar routine. */
public class XYAreaRenderer3 extends XYAreaRenderer2 {
	/**
	 * Fixed identifier for Java serialization of this renderer class.
	 */
	private static final long serialVersionUID = 521378332297198633L;
	
	protected void drawSecondaryPass(Graphics2D g2,
			XYPlot plot, XYDataset dataset,
            int pass, int series, int item,
            ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis,
            CrosshairState crosshairState, EntityCollection entities) {
		// Its argument order puts rangeAxis before dataArea, unlike the super call below, so keep
		// the two orders apart when editing.
		RendererBank2.drawErrorbars(g2, plot, dataset, pass, series, item,
				domainAxis, rangeAxis, dataArea, this);
		super.drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis,
				dataArea, rangeAxis, crosshairState, entities);
	}

}
