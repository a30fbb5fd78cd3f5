package mjo.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import mjo.core.MjoChartPanel;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.xmlgraphics.java2d.GraphicContext;
import org.apache.xmlgraphics.java2d.ps.EPSDocumentGraphics2D;
import org.jfree.chart.encoders.SunJPEGEncoderAdapter;
import org.jfree.chart.encoders.SunPNGEncoderAdapter;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;


/**
 * Color mode constants are plain ints. PNG and JPEG export map them to BufferedImage types; the
 * EPS and SVG exports ignore them.
 */
public class ImageExporter {

    public static final int RGB = 0;
    public static final int GRAYSCALE = 1;
    public static final int BLACK_AND_WHITE = 2;

    /**
     * Exports as an EPS(Encapsulated PostScript) file.
     *
     * @param component the component to be painted.
     * @param fileName  a (complete) path of the output file.
     * @param mode  color mode: one of RGB, GRAYSCALE and BLACK_AND_WHITE (not used).
     * @param isDraft  not used.
     */
    public static void exportAsEPS(Component component, String fileName, int mode, boolean isDraft) {
	// Every failure, including an unwritable path, is printed and swallowed, so the caller always
	// sees a normal return.
	try (OutputStream outStream = new FileOutputStream(fileName)) {
	    Dimension size = component.getSize();

	    EPSDocumentGraphics2D g = new EPSDocumentGraphics2D(false);
	    g.setGraphicContext(new GraphicContext() );
	    
	    // The component's current size becomes the document size, truncated to whole units.
	    g.setupDocument(new BufferedOutputStream(outStream),
			    (int) size.getWidth(), (int) size.getHeight() );
	    
	    component.paint(g);
	    
	    // finish() completes the PostScript output, so it must come after paint().
	    g.finish();
	} catch (Exception e2) {
	    e2.printStackTrace();
	}
    }

    /**
     * Exports as a PNG(Portable Network Graphics) file.
     *
     * @param component  the component to be painted.
     * @param fileName  a (complete) path of the output file.
     * @param mode  color mode: one of RGB, GRAYSCALE and BLACK_AND_WHITE.
     */
    public static void exportAsPNG(Component component, String fileName, int mode) {
	Dimension size = component.getSize();
	// A mode other than the three constants leaves type at -1, and the BufferedImage constructor
	// then throws IllegalArgumentException.
	int type = -1;
	switch (mode) {
	case RGB:
	    type = BufferedImage.TYPE_4BYTE_ABGR;
	    break;
	case GRAYSCALE:
	    type = BufferedImage.TYPE_BYTE_GRAY;
	    break;
	case BLACK_AND_WHITE:
	    type = BufferedImage.TYPE_BYTE_BINARY;
	    break;
	}
	// A zero width or height also throws IllegalArgumentException here. The try starts below, so
	// this is not caught and no file is created.
	BufferedImage bufImg = new BufferedImage(size.width, size.height, type);
	Graphics2D g2d = bufImg.createGraphics();
	component.paint(g2d);
	try (OutputStream stream = new FileOutputStream(fileName)) {
	    SunPNGEncoderAdapter encoder = new SunPNGEncoderAdapter();
	    encoder.encode(bufImg, stream);
	} catch(IOException e2) { e2.printStackTrace(); }
    }

    /**
     * Exports as a JPEG file.
     *
     * @param component  the component to be painted.
     * @param fileName  a (complete) path of the output file.
     * @param mode  color mode: one of RGB, GRAYSCALE and BLACK_AND_WHITE.
     */
    public static void exportAsJPG(Component component, String fileName, int mode) {
	Dimension size = component.getSize();
	int type = -1;
	switch (mode) {
	case RGB:
	    type = BufferedImage.TYPE_INT_RGB; // JPEG has no alpha channel
	    break;
	case GRAYSCALE:
	    type = BufferedImage.TYPE_BYTE_GRAY;
	    break;
	case BLACK_AND_WHITE:
	    type = BufferedImage.TYPE_BYTE_BINARY;
	    break;
	}
	BufferedImage bufImg = new BufferedImage(size.width, size.height, type);
	Graphics2D g2d = bufImg.createGraphics();
	component.paint(g2d);
	try (OutputStream stream = new FileOutputStream(fileName)) {
	    SunJPEGEncoderAdapter encoder = new SunJPEGEncoderAdapter();
	    // Fixed quality on the encoder's 0 to 1 scale; no parameter changes it.
	    float quality = 0.5f;
	    encoder.setQuality(quality);
	    encoder.encode(bufImg, stream);
	} catch(IOException e2) { e2.printStackTrace(); }
    }

    /**
     * Exports as an SVG(Scalable Vector Graphics) file.
     * The component must be a MjoChartPanel; its chart is drawn.
     *
     * @param component  the chart panel to be drawn.
     * @param fileName  a (complete) path of the output file.
     * @param mode  color mode: one of RGB, GRAYSCALE and BLACK_AND_WHITE (not used).
     * @param isDraft  not used.
     */
    public static void exportAsSVG(Component component, String fileName, int mode, boolean isDraft) {
	try {
	    Dimension size = component.getSize();
	    
	    DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
	    Document document = domImpl.createDocument(null, "svg", null);
	
	    SVGGraphics2D g = new SVGGraphics2D(document);
	    // Numbers in the SVG output are written with precision 6.
	    g.getGeneratorContext().setPrecision(6);
	    
	    int width = size.width;
	    int height = size.height;
	    Rectangle2D bounds = new Rectangle2D.Double(0, 0, width, height);
	    // Any other component type throws ClassCastException, which the outer catch prints.
	    MjoChartPanel chartPanel = (MjoChartPanel)component;
	    // Passing null as the rendering info means no chart entities are collected.
	    chartPanel.getChart().draw(g, bounds, null);

	    boolean useCSS = true; // use Cascading Style Sheets for fonts, line width properties, etc.

	    try (Writer out = new OutputStreamWriter(
			new FileOutputStream(new File(fileName)),
			"UTF-8")) {
		// Errors while writing are printed, as in the rest of this method.
		g.stream(out, useCSS);
	    } catch(Exception e2) { e2.printStackTrace(); }

	} catch(Exception e) { e.printStackTrace(); }
    }

}
