package mjo.components;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

/** Stroke type with essentially no additional cost.
 *  <strong>Warning:</strong> this class has been written
 *  mainly for a novice student of programming.
 */
public class Stroke1 implements Stroke {

    // line type constants
    public static final int SOLID = 0;
    public static final int DOTTED = 1;
    public static final int DASHED = 2;
    public static final int D3 = 3;
    public static final int D4 = 4;
    public static final int SPARSE = 5;

    // default line type pattern
    protected static float[] DASH_PATTERN = {6.0f, 1.75f};
    /**
     * These arrays are shared and not final, so changing an entry affects every stroke made
     * afterwards. createScaledPattern copies them before scaling.
     */
    protected static float[] DOT_PATTERN = {1.25f, 1.25f};
    protected static float[] D3_PATTERN = {2.0f,1.0f, 2.0f,6.5f};
    protected static float[] D4_PATTERN = {8.0f,2.25f, 2.0f,2.25f};
    protected static float[] SPARSE_PATTERN = {8.0f,8.0f};

    private BasicStroke stroke;

    private float width;
    private int type;

    /**
     * An unknown type makes makeStroke() throw IllegalArgumentException, so construction fails.
     */
    public Stroke1(float w, int type_) {
	width = w;
	type = type_;
	makeStroke();
    }

    /** get line width
     */
    public float getLineWidth() {
	return width;
    }

    /** get line type
     */
    public int getLineType() {
	return type;
    }

    /** set line width
     */
    public void setLineWidth(int w) {
	// Takes an int, so fractional widths can be set only through the constructor.
	width = w;
	makeStroke();
    }

    /** set line type
     */
    public void setLineType(int type_) {
	type = type_;
	makeStroke();
    }

    // make a BasicStroke instance
    protected void makeStroke() {
	// The static makeStroke returns only BasicStroke instances, so this cast always holds.
	stroke =
	 (BasicStroke) makeStroke(width, type);
    }

    /** return Basicstroke instance of
     *  with specified line width and type.
     */
    public static Stroke makeStroke(float w, int type_) {
	
	// Dotted patterns scale with w, the others with sqrt(w). At w = 4, dots become {5, 5} and
	// dashes {12, 3.5}. CAP_BUTT keeps dash lengths exactly as scaled. A width of 0 makes every
	// dash length 0, which BasicStroke rejects with IllegalArgumentException.
	switch (type_) {
	case SOLID:
	    return new BasicStroke(w);
	case DOTTED:
	    return new BasicStroke(w, BasicStroke.CAP_BUTT, 
		BasicStroke.JOIN_BEVEL, 10.f,
		createScaledPattern(DOT_PATTERN, w), 0.f);
	case DASHED:
	    return new BasicStroke(w, BasicStroke.CAP_BUTT, 
		BasicStroke.JOIN_BEVEL, 10.f,
		createScaledPattern(DASH_PATTERN, Math.sqrt(w)), 0.f);
	case D3:
	    return new BasicStroke(w, BasicStroke.CAP_BUTT, 
		BasicStroke.JOIN_BEVEL, 10.f,
		createScaledPattern(D3_PATTERN, Math.sqrt(w)), 0.f);
	case D4:
	    return new BasicStroke(w, BasicStroke.CAP_BUTT, 
		BasicStroke.JOIN_BEVEL, 10.f,
		createScaledPattern(D4_PATTERN, Math.sqrt(w)), 0.f);
	case SPARSE:
	    return new BasicStroke(w, BasicStroke.CAP_BUTT, 
		BasicStroke.JOIN_BEVEL, 10.f,
		createScaledPattern(SPARSE_PATTERN, Math.sqrt(w)), 0.f);
	default:
	    throw new IllegalArgumentException();
	}
    }

    /** create desired pattern by multipling the efficiency.
     */ 
    protected static float[] createScaledPattern(float[] pattern,
		    double efficiency) {
	int nele = pattern.length;
	float[] p = new float[nele];
	System.arraycopy(pattern, 0, p, 0, nele);
	for (int i=0; i<nele; i++)
	    p[i] *= efficiency;
	return p;
    }

    /** delegates to the underlying BasicStroke.
     */
    public Shape createStrokedShape(Shape shape) {
	return stroke.createStrokedShape(shape);
    }

}
