/*
 * Holds an ordered list of MjoXYSeries and exposes it to JFreeChart as an XYDataset, with series
 * indices following the list order. Data-file series are created and loaded from disk here, and
 * caller-built or function series are appended. Each addition takes the next color from a
 * ColorOrder and the next mark type from a ShapeOrder. The JFreeChart accessors cast list entries
 * to XYSeries and delegate to them. Change listeners and groups are accepted but not stored.
 */
package mjo.core.data;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mjo.order.ColorOrder;
import mjo.order.ShapeOrder;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

public class MjoDataset implements XYDataset, Serializable {
	private static final long serialVersionUID = 1L;
	ColorOrder colorOrder;
	ShapeOrder shapeOrder;
	/**
	 * Static, so one counter is shared by every MjoDataset; it numbers function series and is
	 * reset to 0 whenever a new dataset is constructed.
	 */
	private static int countFunction = 0;
	private boolean monochromeMode;

	public MjoDataset() {
		super();
		colorOrder = new ColorOrder();
		shapeOrder = new ShapeOrder();
		countFunction = 0;
		monochromeMode = false;
	}

	public int getCountFunction() {
		return countFunction;
	}

	public int getNextCountFunction() {
		countFunction++;
		return countFunction;
	}

	public void setCountFunction(int countFunction) {
		MjoDataset.countFunction = countFunction;
	}

	/**
	 * Steps both the color and the shape sequence back count times, so the next additions reuse
	 * earlier colors and marks.
	 */
	public void takeBackOrder(int count) {
		for (int i = 0; i < count; i++) {
			colorOrder.takeBack();
			shapeOrder.takeBack();
		}
	}

	public void setMonochromeMode(boolean monochromeMode) {
		this.monochromeMode = monochromeMode;
	}

	public boolean isMonochromeMode() {
		return monochromeMode;
	}

	/**
	 * 系列のリスト
	 */
	private List serieses = new ArrayList();

	/**
	 * Moves the series at from so that it lands before the series that was at to. For example,
	 * with [A,B,C,D], permutate(0,3) removes A, lowers to to 2 because the removal shifted later
	 * items left, and gives [B,C,A,D]. A to past the end appends.
	 */
	public void permutate(int from, int to) {
		if (from == to)
			return;
		Object moved = serieses.remove(from);
		if (from < to)
			to--;
		if (to > serieses.size())
			serieses.add(moved);// 最後尾に移動させるため'to==serieses.size()'ともいるが,to-1しているからもし両辺等しくても移動はある.
		else
			serieses.add(to, moved);
	}

	public void deleteSeries(int index) {
		serieses.remove(index);
	}

	public void addSeries(String absoluteFileName) {
		addSeries(new File(absoluteFileName));
	}

	public void addSeries(File f) {
		addSeries(f.getPath(), f.getName());
	}

	/**
	 * Always builds an MjoXYSeries2 and loads it from the file right away. A .dat or .txt suffix
	 * is cut from the key, so "run1.dat" becomes "run1"; any other name keeps its extension.
	 */
	private void addSeries(String absoluteFileName, String fileName) {
		if (fileName.endsWith(".dat") || fileName.endsWith(".txt"))
			fileName = fileName.substring(0, fileName.length() - 4);// はじめの名前は拡張子を除けば良い
		MjoXYSeries series = new MjoXYSeries2(fileName);
		series.setSourceFileName(absoluteFileName);
		// In monochrome mode the color sequence is not advanced, but the shape sequence always is.
		if (monochromeMode) {
			series.setColor(Color.black);
		} else {
			series.setColor(colorOrder.getNextColor());
		}
		series.setMarkType(shapeOrder.getNextShapeType());
		series.reload();
		serieses.add(series);
	}

	/**
	 * The series is not reloaded; its points are whatever the caller put in, and its source name
	 * is set to the empty string.
	 */
	public void addSeries(MjoXYSeries series) {
		series.setSourceFileName("");
		if (monochromeMode) {
			series.setColor(Color.black);
		} else {
			series.setColor(colorOrder.getNextColor());
		}
		series.setMarkType(shapeOrder.getNextShapeType());
		serieses.add(series);
	}

	public void addFunctionSeries(String functionName) {
		// The counter advances on every call, but the MjoFunctionSeries constructor replaces this
		// "FunctionN" key with the expression text.
		MjoXYSeries series = new MjoFunctionSeries(functionName, "Function" + getNextCountFunction());// 関数系列の名前は'Function'+通し番号
		series.setSourceFileName("");
		if (monochromeMode) {
			series.setColor(Color.black);
		} else {
			series.setColor(colorOrder.getNextColor());
		}
		series.setMarkType(shapeOrder.getNextShapeType());
		serieses.add(series);
	}

	public boolean validateLogX() {
		boolean changed = false;
		for (int i = 0; i < getSeriesCount(); i++)
			changed = ((MjoXYSeries) serieses.get(i)).deleteMinusX() || changed;
		return changed;
	}

	public boolean validateLogY() {
		boolean changed = false;
		for (int i = 0; i < getSeriesCount(); i++)
			changed = ((MjoXYSeries) serieses.get(i)).deleteMinusY() || changed;
		return changed;
	}

	public ArrayList getSeriesKeyList() {
		ArrayList list = new ArrayList();
		list.add((String) getSeriesKey(0));
		list.add((String) getSeriesKey(1));
		return list;
	}

	public MjoXYSeries getSeries(int i) {
		return (MjoXYSeries) serieses.get(i);
	}

	/**
	 * Throws ClassCastException for a series that was added as a plain MjoXYSeries.
	 */
	public MjoXYSeries2 getSeriesAsMjoXYSeries2(int i) {
		return (MjoXYSeries2) serieses.get(i);
	}

	public boolean isHidden(int i) {
		if (i == 1)
			return true;
		else
			return false;
	}

	public String getSeriesDisplayedName(int i) {
		return ((MjoXYSeries) serieses.get(i)).getSourceFileDisplayedName();
	}

	public DomainOrder getDomainOrder() {
		return DomainOrder.NONE;
	}

	public int getItemCount(int series) {
		return ((XYSeries) serieses.get(series)).getItemCount();
	}

	public double getXValue(int series, int index) {
		return getX(series, index).doubleValue();
	}

	public double getYValue(int series, int index) {
		return getY(series, index).doubleValue();
	}

	public Number getX(int series, int index) {
		return ((XYSeries) serieses.get(series)).getX(index);
	}

	public Number getY(int series, int index) {
		return ((XYSeries) serieses.get(series)).getY(index);
	}

	public int getSeriesCount() {
		return serieses.size();
	}

	public Comparable getSeriesKey(int series) {
		return ((XYSeries) serieses.get(series)).getKey();
	}

	/**
	 * Linear search by key equality; returns getSeriesCount() when no series has the key, so
	 * callers must check the result against the count.
	 */
	public int indexOf(Comparable seriesKey) {
		int i = 0;
		while (i < getSeriesCount() && !seriesKey.equals(((XYSeries) serieses.get(i)).getKey()))
			i++;
		return i;
	}

	/**
	 * Listeners are not kept, so this dataset sends no change events of its own.
	 */
	public void addChangeListener(DatasetChangeListener listener) {
	}

	public void removeChangeListener(DatasetChangeListener listener) {
	}

	public DatasetGroup getGroup() {
		return null;
	}

	public void setGroup(DatasetGroup group) {
	}

}
