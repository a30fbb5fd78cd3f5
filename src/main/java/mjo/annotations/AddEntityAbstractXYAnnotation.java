/*
 * Base for annotations that record their drawn screen area as an AnnotationEntity, which lets the
 * chart's entity collection map a point back to the annotation.
 */
package mjo.annotations;

import java.awt.Shape;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.PlotRenderingInfo;

public abstract class AddEntityAbstractXYAnnotation extends AbstractXYAnnotation{

	protected void addEntity(PlotRenderingInfo info, Shape area, int rendererIndex) {
		//invoked by the drawXXX methods to add an entity
		if(info == null) return;
		// Nothing is recorded without rendering info or an entity collection, and drawing is not
		// affected.
		EntityCollection ec = info.getOwner().getEntityCollection();
		if(ec == null) return;
		ec.add(new AnnotationEntity(area, rendererIndex, "", "", this));
	}

}
