/*
 * Builds legend entries for a JFreeChart legend whose labels are measured and painted by
 * EquationDrawer instead of plain text layout. createLegendItemBlock copies each legend item's
 * symbol settings into a LegendGraphic, pairs it with an EquationBlock label in a border-arranged
 * container, and wraps that in a center-arranged container. EquationBlock reports its size from
 * EquationDrawer.calculateDimensions in arrange and paints with EquationDrawer.drawRotatedString
 * in draw. Each method sets the block font on the graphics first, so the size and the painted
 * output come from the same font.
 */
package mjo.core.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.block.Block;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.BlockResult;
import org.jfree.chart.block.BorderArrangement;
import org.jfree.chart.block.CenterArrangement;
import org.jfree.chart.block.EntityBlockParams;
import org.jfree.chart.block.LabelBlock;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.title.LegendGraphic;
import org.jfree.chart.title.LegendItemBlockContainer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.Size2D;
import org.jfree.ui.TextAnchor;

public class EquationLegend extends LegendTitle {

	public EquationLegend(LegendItemSource source) {
		super(source);
	}

	/**
	 * Every shape, line and outline property is copied from the item, so the legend symbol matches
	 * what the series renderer draws.
	 */
	protected Block createLegendItemBlock(LegendItem item) {
		LegendGraphic lg = new LegendGraphic(item.getShape(), item.getFillPaint());
		lg.setShapeFilled(item.isShapeFilled());
		lg.setLine(item.getLine());
		lg.setLineStroke(item.getLineStroke());
		lg.setLinePaint(item.getLinePaint());
		lg.setLineVisible(item.isLineVisible());
		lg.setShapeVisible(item.isShapeVisible());
		lg.setShapeOutlineVisible(item.isShapeOutlineVisible());
		lg.setOutlinePaint(item.getOutlinePaint());
		lg.setOutlineStroke(item.getOutlineStroke());
		lg.setPadding(this.getLegendItemGraphicPadding());
		// The container carries the item's dataset and series indices, so legend entities can be
		// traced back to their series.
		LegendItemBlockContainer c = new LegendItemBlockContainer(
				new BorderArrangement(), item.getDatasetIndex(),
				item.getSeriesIndex());
		lg.setShapeAnchor(this.getLegendItemGraphicAnchor());
		lg.setShapeLocation(this.getLegendItemGraphicLocation());
		// The graphic goes to the configured edge, and the label, added without an edge, takes the
		// center region of the BorderArrangement.
		c.add(lg, this.getLegendItemGraphicEdge());
		LabelBlock labelBlock = new EquationBlock(item.getLabel(),
				this.getItemFont(), this.getItemPaint());
		labelBlock.setPadding(this.getItemLabelPadding());
		c.add(labelBlock);
		c.setToolTipText(item.getToolTipText());
		c.setURLText(item.getURLText());
		// The extra CenterArrangement container centers each entry inside the space the legend
		// gives it.
		BlockContainer result = new BlockContainer(new CenterArrangement());
		result.add(c);
		return result;
	}
	
	public class EquationBlock extends LabelBlock {

		/**
		 * Both arrange and draw read this copy of the label rather than the superclass's text
		 * layout.
		 */
		private final String text;
		
		public EquationBlock(String text, Font font, Paint paint) {
			super(text, font, paint);
			this.text = text;
			setWidth(90.0);
		}

		
		/**
		 * Arranges the contents of the block, within the given constraints,
		 * and returns the block size.
		 *
		 * @param g2  the graphics device.
		 * @param constraint  the constraint (<code>null</code> permitted).
		 *
		 * @return The block size (in Java2D units, never <code>null</code>).
		 */
		public Size2D arrange(Graphics2D g2, RectangleConstraint constraint) {
			// The constraint is ignored, so the block always reports its natural equation size
			// plus margin, border and padding.
			g2.setFont(getFont());
			Size2D contentSize = EquationDrawer.calculateDimensions(text, g2);
			return new Size2D(calculateTotalWidth(contentSize.getWidth()),
					calculateTotalHeight(contentSize.getHeight()));
		}
		
		public Object draw(Graphics2D g2, Rectangle2D area, Object params) {
			// work out the block bounds
			area = trimMargin(area);
			drawBorder(g2, area);
			Rectangle2D contentArea = trimBorder(area);
			contentArea = trimPadding(contentArea);

			EntityBlockParams ebp = null;
			StandardEntityCollection sec = null;
			Shape entityArea = null;
			// Entities are built only when the caller passes EntityBlockParams with generation
			// switched on; the clone keeps the entity shape apart from contentArea.
			if (params instanceof EntityBlockParams) {
				ebp = (EntityBlockParams) params;
				if (ebp.getGenerateEntities()) {
					sec = new StandardEntityCollection();
					entityArea = (Shape) (contentArea.clone());
				}
			}
			g2.setPaint(getPaint());
			g2.setFont(getFont());
			
	        // The equation is drawn unrotated (angle 0.0), anchored at the top-left corner of the
	        // content area.
	        EquationDrawer.drawRotatedString(this.text, g2,
	                (float) contentArea.getX(), (float) contentArea.getY(), 
	                TextAnchor.TOP_LEFT, 0.0);

			// The result stays null unless entities were requested and a tooltip or URL exists;
			// then it is a BlockResult holding one ChartEntity over the content area.
			Object result = null;
			if (ebp != null && sec != null) {
				if (getToolTipText() != null || getURLText() != null) {
					ChartEntity e = new ChartEntity(entityArea, getToolTipText(),
							getURLText());
					sec.add(e);
					result = new BlockResult();
					((BlockResult) result).setEntityCollection(sec);
				}
			}
			return result;
		}

	}
}
