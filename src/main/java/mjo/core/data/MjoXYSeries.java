/*
 * Extends a JFreeChart XYSeries with plot styling (line, mark, color, width, connection and layout
 * numbers) and with loading points from a data file. reload fills the series from a DataFileScaner
 * and keeps two flags saying whether every x and every y is positive. deleteMinusX and
 * deleteMinusY use those flags to drop points that a log axis cannot show. getMarkShape builds the
 * marker from markType and lineWidth.
 */
package mjo.core.data;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.IOException;

import mjo.core.plot.MjoXYPlot;
import mjo.order.ShapeOrder;
import mjo.scan.DataFileScaner;
import mjo.scan.EmptyLineException;
import mjo.scan.InvalidDataFormException;

import org.jfree.data.xy.XYSeries;

public class MjoXYSeries extends XYSeries {
	private static final long serialVersionUID = 1L;

	private boolean legend = true;
	private boolean display = true;
	private boolean line = true;
	private boolean mark = false;
	private int density = 1;

	private boolean filled = true;

	private Color color = Color.black;
	private float lineWidth = 1f;
	private int lineType = 0;
	private int markType = 0;
	private int connectionType = 0;
	private int weight = DEFAULT_WEIGHT;
	private int up = DEFAULT_UP;

	public final static int DEFAULT_WEIGHT = 10;
	public final static int DEFAULT_UP = 4;

	/**
	 * インパルスのためにとりあえずのため格納.
	 */
	private double unitInterval;

	/**
	 * バーグラフでとりあえず格納.
	 */
	private int offsetPercent;

	/**
	 * 原点を示すとき用.
	 */
	private double yRef;

	protected boolean logAxisXPossibility;
	protected boolean logAxisYPossibility;
	private String sourceFileName;
	private String displyaedName;

	public MjoXYSeries(Comparable key) {
		// autoSort is false, so points keep file order.
		super(key, false);
		logAxisXPossibility = true;
		logAxisYPossibility = true;
		// Casts the key to String, so a non-String key throws here. The displayed name stays fixed
		// even when setKey later changes the key.
		displyaedName = (String) key;
	}

	public void setSourceFileName(String fileName) {
		sourceFileName = fileName;
	}

	public String getSourceFileDisplayedName() {
		return displyaedName;
	}

	/**
	 * Paths longer than 100 characters are shortened to "..." plus their last 35 characters. For
	 * example, a 120-character path yields "..." followed by characters 85 to 119.
	 * setSourceFileName must have been called first.
	 */
	public String getSourceFileName() {
		if (sourceFileName.length() > 100)
			return "..." + sourceFileName.substring(sourceFileName.length() - 35);
		else
			return sourceFileName;
	}

	public String getFormalSourceFileName() {
		return sourceFileName;
	}

	/**
	 * Returns false and keeps the current points if the file cannot be opened. Blank lines are
	 * skipped silently, and malformed lines are logged and skipped. An IOException empties the
	 * series and returns false.
	 */
	public boolean reload() {
		DataFileScaner scaner;
		try {
			scaner = new DataFileScaner(getFormalSourceFileName());
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return false;
		}
		// Clearing only after the file opened means a missing file leaves the old data in place.
		clear();
		logAxisXPossibility = true;
		logAxisYPossibility = true;
		int formalDataLines = 0;
		while (true) {
			if (scaner.isLoadCompleted())
				break;
			try {
				Point2D.Double point = scaner.nextPoint();
				add(point.getX(), point.getY());
				// Once a non-positive value is seen, the flag stays false for the rest of the
				// load.
				if (logAxisYPossibility)
					logAxisYPossibility = point.getY() > 0;
				if (logAxisXPossibility)
					logAxisXPossibility = point.getX() > 0;
				formalDataLines++;
			} catch (EmptyLineException e) {
			} catch (InvalidDataFormException e) {
				System.err.println("skipped line " + e.getCauseLine() + " of " + e.getCauseFileName());
			} catch (IOException e) {
				e.printStackTrace();
				// IOExceptionのときも,とりあえずデータをクリアする
				this.clear();
				return false;
			}
		}
		// A single point cannot draw a line, so marks are turned on to keep it visible.
		if (formalDataLines == 1)
			mark = true;
		String myLegend = null;
		// A legend given in the file replaces the series key.
		if ((myLegend = scaner.getLegendSpecified()) != null)
			setKey(myLegend);
		return true;
	}

	public boolean getLogXPossible() {
		return logAxisXPossibility;
	}

	public boolean getLogYPossible() {
		return logAxisYPossibility;
	}

	public boolean deleteMinusX() {
		if (logAxisXPossibility)
			return false; // すべて真数なので消すものなし
		// The flag being false means at least one x is 0 or negative. remove(i--) re-checks index
		// i, because removal shifts the next point into it: with x values [-1,-2,3], both
		// negatives are removed in turn at index 0. remove is virtual, so MjoXYSeries2 also trims
		// its error lists.
		for (int i = 0; i < getItemCount(); i++) {
			if (getX(i).doubleValue() <= 0)
				remove(i--);
		}
		logAxisXPossibility = true; // すべて消したのでもう正
		return true;
	}

	public boolean deleteMinusY() {
		if (logAxisYPossibility)
			return false; // すべて真数なので消すものなし
		for (int i = 0; i < getItemCount(); i++) {
			if (getY(i).doubleValue() <= 0)
				remove(i--);
		}
		logAxisYPossibility = true; // すべて消したのでもう正
		return true;
	}

	public boolean isLegendShown() {
		return legend;
	}

	public void setLegendShown(boolean legend) {
		this.legend = legend;
	}

	public boolean isDisplayed() {
		return display;
	}

	public void setDisplayed(boolean display) {
		this.display = display;
	}

	public boolean hasLine() {
		return line;
	}

	public void setLine(boolean line) {
		this.line = line;
	}

	public boolean hasMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public int getDensity() {
		return density;
	}

	public void setDensity(int density) {
		this.density = density;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public int getMarkType() {
		return markType;
	}

	public void setMarkType(int markType) {
		this.markType = markType;
	}

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public int getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}

	/**
	 * The marker size is derived from the line width, so thicker lines get larger marks.
	 */
	public Shape getMarkShape() {
		return ShapeOrder.createShape(markType, MjoXYPlot.calcShapeSize(lineWidth));
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getUp() {
		return up;
	}

	public void setUp(int up) {
		this.up = up;
	}

	public double getUnitInterval() {
		return unitInterval;
	}

	public void setUnitInterval(double unitInterval) {
		this.unitInterval = unitInterval;
	}

	public int getOffsetPercent() {
		return offsetPercent;
	}

	public void setOffsetPercent(int offsetPercent) {
		this.offsetPercent = offsetPercent;
	}

	public double getYref() {
		return yRef;
	}

	public void setYref(double ref) {
		this.yRef = ref;
	}
}
