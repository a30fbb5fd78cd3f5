/*
 * Wraps a one-variable expression in x as a series with no stored points, parsed with the JCM
 * Parser and evaluated on demand through getValue.
 */
package mjo.core.data;

import edu.hws.jcm.awt.ExpressionInput;
import edu.hws.jcm.data.Function;
import edu.hws.jcm.data.Parser;
import edu.hws.jcm.data.Variable;

public class MjoFunctionSeries extends MjoXYSeries2 {
	private static final long serialVersionUID = 5937075174730430299L;
	/**
	 * One static buffer reused by every instance to pass the single argument x to the parsed
	 * function.
	 */
	private static final double[] arrayForCalc = new double[1];
	private Function function;
	private String funcName;

	public MjoFunctionSeries(String function, Comparable key) {
		super(key);
		setFunction(function);
		setKey(function);
	}

	public String getFunctionName() {
		return funcName;
	}

	public void setFunction(String function) {
		funcName = function;
		String cFunction = function;
		// inv_dB( must be rewritten before dB(, since dB( also matches inside inv_dB( and would be
		// turned into 10*log10(. For example, "dB(x)" becomes "10*log10(x)" and "inv_dB(x)"
		// becomes "10^(0.1*x)".
		cFunction = cFunction.replaceAll("inv_dB\\(", "10^(0.1*");
		cFunction = cFunction.replaceAll("dB\\(", "10*log10(");
		Parser parser = new Parser();
		Variable x = new Variable("x");
		parser.add(x);
		this.function = new ExpressionInput(cFunction, parser).getFunction(x);
	}

	/* 以下SourceDataに基づくメソッドは用なし. */
	public boolean reload() {
		return false;
	}

	public double getValue(double x) {
		arrayForCalc[0] = x;
		return function.getVal(arrayForCalc);
	}

	/**
	 * Reports zero items, so dataset methods that walk items see nothing; the curve is available
	 * only through getValue.
	 */
	public int getItemCount() {
		return 0;
	}

}
