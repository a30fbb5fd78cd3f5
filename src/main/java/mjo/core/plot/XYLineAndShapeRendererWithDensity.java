package mjo.core.plot;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
   subclass adding data point density to original class. Otherwise 
   exactly the same.
 */
public class XYLineAndShapeRendererWithDensity extends
		XYLineAndShapeRenderer {

	/** required for serializability */
	private static final long serialVersionUID = 144112L;

	/**
	 * Series indices wrap modulo Ns, so series 0 and 30 share one density slot.
	 */
	private static final int Ns = 30;

	/** the density: a shape is drawn on every n-th item. 1 means all shapes */
	protected int[] density = new int[Ns];

	/** no-arg constructor; make all density values = 1. */
	public XYLineAndShapeRendererWithDensity() {
		super();
		for (int i = 0; i < Ns; i++)
			density[i] = 1;
	}

	/** set 1 series's sampling density */
	public void setSeriesDensity(int series, int value) {
		// The value is not checked. A value of 0 makes getItemShapeVisible divide by zero, and a
		// negative series gives a negative index.
		density[series % Ns] = value;
	}

	/** get series's density */
	public int getDensity(int series) {
		return density[series % Ns];
	}

	/**
	 * return based on is series drawing shapes and if the item is an even
	 * multiple of the density.
	 */
	public boolean getItemShapeVisible(int series, int item) {
		boolean b = super.getSeriesShapesVisible(series);

		// Example: density 3 shows shapes on items 0, 3, 6 and so on, and only if the series has
		// shapes enabled.
		if (item % density[series % Ns] == 0) {
			if (b)
				return true;
		}

		return false;

	}
}
