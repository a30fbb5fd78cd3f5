/*
 * Loads data files with 2 to 6 columns and keeps optional x and y error bounds. The bounds are
 * held in lists parallel to the points, so index i of each list belongs to point i. reload first
 * reads until DataFileScaner2 reports a column count, and that reading already leaves the first
 * row in scaner.values. It then hands off to the readN method for that count, which consumes that
 * row before asking the scanner for more. remove keeps the lists aligned when points are deleted.
 */
package mjo.core.data;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import mjo.scan.DataFileScaner2;
import mjo.scan.InvalidDataFormException;

import org.jfree.data.xy.XYDataItem;

public class MjoXYSeries2 extends MjoXYSeries {
	private static final long serialVersionUID = 2L;
	/**
	 * Created only when a file with error columns is first loaded, then cleared and reused on
	 * later reloads; they stay null for 2-column data.
	 */
	private ArrayList<Double> xHigh, yHigh, xLow, yLow;

	private boolean xErrorBarsAvailable = false;
	private boolean yErrorBarsAvailable = false;

	public MjoXYSeries2(Comparable key) {
		super(key);

		xHigh = null;
		yHigh = null;
		xLow = null;
		yLow = null;

	}

	public boolean reload() {
		DataFileScaner2 scaner;
		int columnNumber;
		try {
			scaner = new DataFileScaner2(getFormalSourceFileName());
			columnNumber = 0;
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return false;
		}
		// 列数が判明するまで読み進める
		while (columnNumber == 0) {
			if (scaner.isLoadCompleted())
				return false;
			try {
				columnNumber = scaner.process();
			} catch (InvalidDataFormException e) {
				System.err.println("recongize column size..");
			} catch (IOException e) {
				e.printStackTrace();
				// IOExceptionのときも,とりあえずデータをクリアする
				clear();
				return false;
			}
		}
		// From here the old data is gone. Both error flags are reset, and only the chosen column
		// layout turns them back on.
		clear();
		String legend = scaner.getLegendSpecified();
		if (legend != null) setKey(legend);
		logAxisXPossibility = true;
		logAxisYPossibility = true;
		xErrorBarsAvailable = false;
		yErrorBarsAvailable = false;

		// Column layouts: 2 is x y; 3 is x y and one value used for both y bounds; 4 is x y yHigh
		// yLow; 5 is x y, one value used for both x bounds, then yHigh yLow; 6 is x y xHigh xLow
		// yHigh yLow.
		if (columnNumber == 2) {
			return read2(scaner);
		} else {
			yErrorBarsAvailable = true;
			if (yHigh == null) {
				yHigh = new ArrayList<Double>();
				yLow = new ArrayList<Double>();
			} else {
				yHigh.clear();
				yLow.clear();
			}

			if (columnNumber == 3)
				return read3(scaner);
			else if (columnNumber == 4)
				return read4(scaner);
			else {
				xErrorBarsAvailable = true;
				if (xHigh == null) {
					xHigh = new ArrayList<Double>();
					xLow = new ArrayList<Double>();
				} else {
					xHigh.clear();
					xLow.clear();
				}

				if (columnNumber == 5)
					return read5(scaner);
				else if (columnNumber == 6)
					return read6(scaner);
			}
		}
		// Reached for any other column count, such as 1 or 7. It returns false with the series
		// already cleared and the error flags still set.
		return false;
	}

	/**
	 * The first row is taken from scaner.values without calling process, because the
	 * column-detection loop in reload already read it.
	 */
	private boolean read2(DataFileScaner2 scaner) {
		int formalDataLines = 0;
		double x = scaner.values[0];
		double y = scaner.values[1];
		logAxisXPossibility = logAxisXPossibility && x > 0.0;
		logAxisYPossibility = logAxisYPossibility && y > 0.0;

		add(new Double(x), new Double(y));
		formalDataLines++;

		while (true) {
			if (scaner.isLoadCompleted())
				break;
			try {
				// process fills values; if it throws InvalidDataFormException, the assignments
				// below are skipped and the row is dropped silently.
				scaner.process();
				x = scaner.values[0];
				y = scaner.values[1];
				logAxisXPossibility = logAxisXPossibility && x > 0.0;
				logAxisYPossibility = logAxisYPossibility && y > 0.0;

				add(new Double(x), new Double(y));
				formalDataLines++;

			} catch (InvalidDataFormException e) {
			} catch (IOException e) {
				e.printStackTrace();
				// IOExceptionのときも,とりあえずデータをクリアする
				clear();
				return false;
			}
		}
		// As in MjoXYSeries.reload, a lone point gets a mark so it stays visible.
		if (formalDataLines == 1) {
			setMark(true);
		}
		return true;
	}

	/**
	 * The third column goes into both yHigh and yLow, so the y bounds are equal for each point.
	 */
	private boolean read3(DataFileScaner2 scaner) {
		int formalDataLines = 0;
		double x = scaner.values[0];
		double y = scaner.values[1];
		double h = scaner.values[2];
		logAxisXPossibility = logAxisXPossibility && x > 0.0;
		logAxisYPossibility = logAxisYPossibility && y > 0.0;

		add(new Double(x), new Double(y));
		yHigh.add(new Double(h));
		yLow.add(new Double(h));
		formalDataLines++;

		while (true) {
			if (scaner.isLoadCompleted())
				break;
			try {
				scaner.process();
				x = scaner.values[0];
				y = scaner.values[1];
				h = scaner.values[2];
				logAxisXPossibility = logAxisXPossibility && x > 0.0;
				logAxisYPossibility = logAxisYPossibility && y > 0.0;

				add(new Double(x), new Double(y));
				yHigh.add(new Double(h));
				yLow.add(new Double(h));
				formalDataLines++;

			} catch (InvalidDataFormException e) {
			} catch (IOException e) {
				e.printStackTrace();
				// IOExceptionのときも,とりあえずデータをクリアする
				clear();
				return false;
			}
		}
		if (formalDataLines == 1) {
			setMark(true);
		}
		return true;
	}

	/**
	 * The third and fourth columns go into yHigh and yLow separately.
	 */
	private boolean read4(DataFileScaner2 scaner) {
		int formalDataLines = 0;

		double x = scaner.values[0];
		double y = scaner.values[1];
		double h = scaner.values[2];
		double l = scaner.values[3];
		logAxisXPossibility = logAxisXPossibility && x > 0.0;
		logAxisYPossibility = logAxisYPossibility && y > 0.0;

		add(new Double(x), new Double(y));
		yHigh.add(new Double(h));
		yLow.add(new Double(l));
		formalDataLines++;

		while (true) {
			if (scaner.isLoadCompleted())
				break;
			try {
				scaner.process();
				x = scaner.values[0];
				y = scaner.values[1];
				h = scaner.values[2];
				l = scaner.values[3];
				logAxisXPossibility = logAxisXPossibility && x > 0.0;
				logAxisYPossibility = logAxisYPossibility && y > 0.0;

				add(new Double(x), new Double(y));
				yHigh.add(new Double(h));
				yLow.add(new Double(l));
				formalDataLines++;

			} catch (InvalidDataFormException e) {
			} catch (IOException e) {
				e.printStackTrace();
				// IOExceptionのときも,とりあえずデータをクリアする
				clear();
				return false;
			}
		}
		if (formalDataLines == 1) {
			setMark(true);
		}
		return true;
	}

	/**
	 * The third column fills both x bounds, and columns four and five fill yHigh and yLow.
	 */
	private boolean read5(DataFileScaner2 scaner) {
		int formalDataLines = 0;

		double x = scaner.values[0];
		double y = scaner.values[1];
		double h = scaner.values[2];
		double H = scaner.values[3];
		double L = scaner.values[4];
		logAxisXPossibility = logAxisXPossibility && x > 0.0;
		logAxisYPossibility = logAxisYPossibility && y > 0.0;

		add(new Double(x), new Double(y));
		xHigh.add(new Double(h));
		xLow.add(new Double(h));
		yHigh.add(new Double(H));
		yLow.add(new Double(L));
		formalDataLines++;

		while (true) {
			if (scaner.isLoadCompleted())
				break;
			try {
				scaner.process();
				x = scaner.values[0];
				y = scaner.values[1];
				h = scaner.values[2];
				H = scaner.values[3];
				L = scaner.values[4];
				logAxisXPossibility = logAxisXPossibility && x > 0.0;
				logAxisYPossibility = logAxisYPossibility && y > 0.0;

				add(new Double(x), new Double(y));
				xHigh.add(new Double(h));
				xLow.add(new Double(h));
				yHigh.add(new Double(H));
				yLow.add(new Double(L));
				formalDataLines++;

			} catch (InvalidDataFormException e) {
			} catch (IOException e) {
				e.printStackTrace();
				// IOExceptionのときも,とりあえずデータをクリアする
				clear();
				return false;
			}
		}
		if (formalDataLines == 1) {
			setMark(true);
		}
		return true;
	}

	/**
	 * All four bounds come from their own columns, in the order xHigh, xLow, yHigh, yLow.
	 */
	private boolean read6(DataFileScaner2 scaner) {
		int formalDataLines = 0;

		double x = scaner.values[0];
		double y = scaner.values[1];
		double h = scaner.values[2];
		double l = scaner.values[3];
		double H = scaner.values[4];
		double L = scaner.values[5];
		logAxisXPossibility = logAxisXPossibility && x > 0.0;
		logAxisYPossibility = logAxisYPossibility && y > 0.0;

		add(new Double(x), new Double(y));
		xHigh.add(new Double(h));
		xLow.add(new Double(l));
		yHigh.add(new Double(H));
		yLow.add(new Double(L));
		formalDataLines++;

		while (true) {
			if (scaner.isLoadCompleted())
				break;
			try {
				scaner.process();
				x = scaner.values[0];
				y = scaner.values[1];
				h = scaner.values[2];
				l = scaner.values[3];
				H = scaner.values[4];
				L = scaner.values[5];
				logAxisXPossibility = logAxisXPossibility && x > 0.0;
				logAxisYPossibility = logAxisYPossibility && y > 0.0;

				add(new Double(x), new Double(y));
				xHigh.add(new Double(h));
				xLow.add(new Double(l));
				yHigh.add(new Double(H));
				yLow.add(new Double(L));
				formalDataLines++;

			} catch (InvalidDataFormException e) {
			} catch (IOException e) {
				e.printStackTrace();
				// IOExceptionのときも,とりあえずデータをクリアする
				clear();
				return false;
			}
		}
		if (formalDataLines == 1) {
			setMark(true);
		}
		return true;
	}

	/**
	 * Removes the error bars of the point with it, so later points keep their own bars.
	 */
	public XYDataItem remove(int index) {
		if (yErrorBarsAvailable) {
			yHigh.remove(index);
			yLow.remove(index);
		}
		if (xErrorBarsAvailable) {
			xHigh.remove(index);
			xLow.remove(index);
		}
		return super.remove(index);
	}

	public boolean isXErrorBarsAvailable() {
		return xErrorBarsAvailable;
	}

	public boolean isYErrorBarsAvailable() {
		return yErrorBarsAvailable;
	}

	/**
	 * These getters throw NullPointerException when the list was never created, so check
	 * isXErrorBarsAvailable or isYErrorBarsAvailable first.
	 */
	public double getXHigh(int i) {
		return xHigh.get(i).doubleValue();
	}

	public double getYHigh(int i) {
		return yHigh.get(i).doubleValue();
	}

	public double getXLow(int i) {
		return xLow.get(i).doubleValue();
	}

	public double getYLow(int i) {
		return yLow.get(i).doubleValue();
	}

}
