/*
 * Draws label strings on a Graphics2D in one of two ways, chosen by the first character. A string
 * longer than one character that starts with '$' is compiled by LatexUtilities into a PDF page and
 * drawn as an image. Any other string is split by EquationDecomposer into runs with their own font
 * and baseline, and drawn with TextLayouts. The anchor-based entry point turns the anchor into an
 * offset, then hands off to the coordinate-based drawer, which rotates the graphics about the
 * anchor and restores it afterwards. getTextBounds gives a matching size estimate, and LaTeX sizes
 * are scaled against a 12-point font.
 */
package mjo.components.equation;

import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFRenderer;

import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.jfree.text.TextUtilities;
import org.jfree.ui.Size2D;
import org.jfree.ui.TextAnchor;

/**
 * Draws strings with equation markup, or LaTeX equations when the string starts with '$'.
 **/
public class EquationDrawer 
  {


  /**
   * Returns the advance of what was drawn: the summed run advances for markup, the scaled page
   * width for unrotated LaTeX, or the scaled page height for rotated LaTeX. Null or empty input
   * draws nothing and returns 0.
   */
  public static float drawRotatedString(String str, Graphics2D g2, float anchorX, float anchorY, TextAnchor anchor, double angle)
    {
    if (str == null || str.equals("")) return 0f;


    // Requiring more than one character means a lone "$" is drawn as plain text. The leading '$'
    // is stripped before the LaTeX path.
    if (str.length() > 1 && str.charAt(0) == '$')
      {
      if (angle == 0.0) return drawLatexString(str.substring(1, str.length()), g2, anchorX, anchorY, anchor, angle);
      // case of rotated
      else return drawLatexStringRotated(str.substring(1, str.length()), g2, anchorX, anchorY, anchor, angle); 
      }

    // The anchor offsets shift where the text starts, while the rotation still pivots on the
    // unshifted anchor, so a centred label turns about its anchor point.
    float[] deltas = deriveTextBoundsAnchorOffsets(g2, str, anchor);
    return drawRotatedString(str, g2, angle, anchorX + deltas[0], anchorY + deltas[1], anchorX, anchorY);
    } 

  public static float drawRotatedString(String str, Graphics2D g2, double angle,float textX, float textY, float rotateX, float rotateY)
    {
    if (str == null || str.equals("")) return 0f;

    // Save old transform, and then apply rotation

    AffineTransform originalTransform = null;
    // Only a nonzero angle changes the transform, and the saved copy is restored before returning,
    // so the caller's transform is unchanged.
    if (angle != 0.0)
      {
      originalTransform = g2.getTransform();
      AffineTransform rotateTransform = AffineTransform.getRotateInstance(angle, rotateX, rotateY);
      g2.transform(rotateTransform);
      }
     
    // now use the decomposer to get each TextLayout

    EquationDecomposer parser = new EquationDecomposer(str, g2.getFont());
    FontRenderContext frc = g2.getFontRenderContext();

    float realXs = 0f;

    // nextTextBlock always moves the decomposer forward, even when it returns null for an empty
    // run such as the gap between the adjacent markers in "a_^b". So this loop ends on any input.
    while (parser.hasMore())
      {
      EquationDecomposer.DecomposedText pt = parser.nextTextBlock(frc);
      if (pt == null) continue;

      TextLayout tl = pt.getTextLayout();

      // Each run starts where the previous advance ended. For a 12-point font the script font is
      // 10 points, so subscripts drop by 2.5 and superscripts rise by 5.
      tl.draw(g2, textX + realXs, textY + pt.getBaseLineIncrement());
      realXs += tl.getAdvance();
      }

    if (angle != 0.0) g2.setTransform(originalTransform);

    return realXs;
    }

  /** Assumes you've set the actual font you want. */
  private static float[] deriveTextBoundsAnchorOffsets(Graphics2D g2, String string, TextAnchor anchor)
    {
    float[] offsets = new float[2];
    FontRenderContext frc = g2.getFontRenderContext();
    Font f = g2.getFont();

    // The width comes from getTextBounds, which discounts markup characters, so horizontal
    // anchoring follows the drawn runs rather than the raw string. Vertical values come from the
    // plain font metrics.
    Rectangle2D bound = getTextBounds(string, g2, g2.getFontMetrics(f));
    LineMetrics lm = f.getLineMetrics(string, frc);

    float halfHeight = lm.getAscent() / 2f; // don't factor in descents
    float descent = lm.getDescent();
    float leading = lm.getLeading();

    float dX = 0f;
    float dY = 0f;

    // Left anchors keep dX at 0. A 60-pixel label moves by -30 for centre anchors and by -60 for
    // right anchors.
    if (anchor == TextAnchor.TOP_CENTER || anchor == TextAnchor.CENTER || anchor == TextAnchor.BOTTOM_CENTER || anchor == TextAnchor.BASELINE_CENTER || anchor == TextAnchor.HALF_ASCENT_CENTER)
      dX = (float) - bound.getWidth() / 2f;
    else if (anchor == TextAnchor.TOP_RIGHT || anchor == TextAnchor.CENTER_RIGHT || anchor == TextAnchor.BOTTOM_RIGHT || anchor == TextAnchor.BASELINE_RIGHT || anchor == TextAnchor.HALF_ASCENT_RIGHT)
      dX = (float) - bound.getWidth();

    // dY moves the baseline. Baseline anchors need none, top anchors push the text down by the
    // bound height less descent and leading, and bottom anchors lift it by descent and leading.
    if (anchor == TextAnchor.TOP_LEFT || anchor == TextAnchor.TOP_CENTER || anchor == TextAnchor.TOP_RIGHT)
      dY = (float) (-descent - leading) + (float) bound.getHeight();

    // setup for ascent, but use half in reality, so move up (half) where anchored by ascent and move down the rest 
    else if (anchor == TextAnchor.HALF_ASCENT_LEFT || anchor == TextAnchor.HALF_ASCENT_CENTER || anchor == TextAnchor.HALF_ASCENT_RIGHT)
      dY = halfHeight;

    else if (anchor == TextAnchor.CENTER_LEFT || anchor == TextAnchor.CENTER || anchor == TextAnchor.CENTER_RIGHT)
      dY = (float) (-descent - leading) + (float) (bound.getHeight() / 2f);
    else if (anchor == TextAnchor.BASELINE_LEFT || anchor == TextAnchor.BASELINE_CENTER || anchor == TextAnchor.BASELINE_RIGHT)
      dY = 0f;
    else if (anchor == TextAnchor.BOTTOM_LEFT || anchor == TextAnchor.BOTTOM_CENTER || anchor == TextAnchor.BOTTOM_RIGHT)
      dY = (float) (-lm.getDescent() - lm.getLeading());

    offsets[0] = dX;
    offsets[1] = dY;
    return offsets;
    }


/**
 * For LaTeX strings, only the width is replaced, by the page's bounding-box width times font size
 * / 12; x, y and height stay those of the plain string. For example, a 100-unit page under a
 * 24-point font gives a width of 200.
 */
public static Rectangle2D getTextBounds(String str, Graphics2D g2, FontMetrics fm)
  {
  Rectangle2D temp = TextUtilities.getTextBounds(str, g2, fm);

  // As in drawing, a lone '$' is plain text.
  if (str.length() > 1 && str.charAt(0) == '$')
    {
    // createPDFforBound only reads the cache and never starts a compile. An equation not yet drawn
    // is therefore measured by the placeholder page. '¥' becomes a backslash, as on the drawing
    // path.
    PDFPage promptPage = LatexUtilities.createPDFforBound(str.substring(1, str.length()).replace('¥', '\\'));
    Rectangle2D s = promptPage.getBBox();
    double scalar = fm.getFont().getSize() / 12.;

    temp.setFrame(temp.getX(), temp.getY(), s.getWidth() * scalar, temp.getHeight());
    } 
  else if (str.length() != 0)
    {
    // Width is scaled by the share of non-marker characters: "x^2" has 3 characters, 2 of them
    // drawn, so the width becomes two thirds. An empty string keeps its zero width.
    double newWidth = temp.getWidth() * effectiveLength(str) / str.length();
    temp.setFrame(temp.getX(), temp.getY(), newWidth, temp.getHeight());
    }
  return temp;
  }
/**
 * Counts the characters that are not one of the four markup markers; "x^2" gives 2.
 */
public static int effectiveLength(String st)
  {
  int len = st.length();
  int subtract = 0;
  for (int k=0; k<len; k++)
    {
    char ch = st.charAt(k);
    if (ch == '@' || ch == ';' || ch == '^' || ch == '_') subtract++;
    }
  return len - subtract;
  }

public static Rectangle2D getTextBounds(String str, Graphics2D g2)
  {
  return getTextBounds(str, g2, g2.getFontMetrics(g2.getFont()));
  }

/**
 * Width and height of the same bounds used for anchoring, as a JFreeChart Size2D.
 */
public static Size2D calculateDimensions( String str, Graphics2D g2 )
  {
  Rectangle2D r = getTextBounds(str, g2);
  return new Size2D(r.getWidth(), r.getHeight());
  }








 /**
  * Draws the cached or placeholder page as an image scaled by font size / 12 and returns its
  * scaled width. Only top and centre anchors move it vertically. Any other anchor leaves it at the
  * anchor's y plus the baseline correction and prints a notice.
  */
 public static float drawLatexString(String str, Graphics2D g2, float anchorX, float anchorY, TextAnchor anchor, double angle)
     {
    int latexError = 0;  // 0 draws the page as an image, otherwise it is rendered with PDFRenderer

    String altStr = str.replace('¥', '\\');

    double scalar = g2.getFont().getSize() / 12.;

     // The first call for an equation returns the placeholder and starts a background compile.
     // Later calls get the compiled page once the worker has replaced the cache entry.
     PDFPage promptPage = LatexUtilities.createPDFPage(altStr);

     Rectangle2D s = promptPage.getBBox();
     Rectangle r = new Rectangle(0, 0, (int) s.getWidth(), (int) s.getHeight());
     // The page's unscaled box is rasterised at the scaled size; for example, a 50 by 20 page
     // under an 18-point font becomes a 75 by 30 image.
     Image image = promptPage.getImage((int) (s.getWidth() * scalar), (int) (s.getHeight() * scalar), r, null, false, true);
      Rectangle2D scaledBounds = new Rectangle2D.Double(s.getX(), s.getY(), s.getWidth() * scalar, s.getHeight() * scalar);

     // Centres the image height on the font size. A 30-pixel image under an 18-point font gives
     // (18 - 30) / 2 = -6, which raises it by 6.
     float baselineCorrection = (g2.getFont().getSize2D() - (float) scaledBounds.getHeight()) / 2f;

     float realProportionalX = 0f;
     float realProportionalY = 0f;

     if (anchor == TextAnchor.TOP_CENTER || anchor == TextAnchor.CENTER || anchor == TextAnchor.BOTTOM_CENTER || anchor == TextAnchor.BASELINE_CENTER || anchor == TextAnchor.HALF_ASCENT_CENTER)
       realProportionalX = (float) -scaledBounds.getWidth() / 2f;
     else if (anchor == TextAnchor.TOP_RIGHT || anchor == TextAnchor.CENTER_RIGHT || anchor == TextAnchor.BOTTOM_RIGHT || anchor == TextAnchor.BASELINE_RIGHT || anchor == TextAnchor.HALF_ASCENT_RIGHT)
       realProportionalX = (float) -scaledBounds.getWidth();

     if (anchor == TextAnchor.TOP_LEFT || anchor == TextAnchor.TOP_CENTER || anchor == TextAnchor.TOP_RIGHT)
       realProportionalY = 0f;
     else if (anchor == TextAnchor.CENTER_LEFT || anchor == TextAnchor.CENTER || anchor == TextAnchor.CENTER_RIGHT)
       realProportionalY = (float) (-scaledBounds.getHeight() / 2);
     else System.err.println(anchor.toString() + "is not support by LatexDraw.");

     if (latexError != 0)   // prettify graphic output
       {
       AffineTransform atemp = g2.getTransform();
       Shape clipTemp = g2.getClip();
       Composite compTemp = g2.getComposite();

       Rectangle viewerRect = new Rectangle( (int) (anchorX + realProportionalX), (int) (anchorY + realProportionalY + baselineCorrection), (int) scaledBounds.getWidth(), (int) scaledBounds.getHeight());
       PDFRenderer pr = new PDFRenderer(promptPage, g2,  viewerRect, null, null );

       pr. run();
       pr. waitForFinish();
       System.out.println(viewerRect.toString());
       g2.setTransform(atemp);
       g2.setClip(clipTemp);
       g2.setComposite(compTemp);
       }
     else g2.drawImage(image, (int) (anchorX + realProportionalX), (int) (anchorY + realProportionalY + baselineCorrection), null);

     return (float) scaledBounds.getWidth();
     }

 /**
  * Uses its own compile and cache for rotated pages, and centres the page on the anchor whatever
  * anchor is given. It leaves the graphics transform as it is and returns the scaled page height.
  */
 public static float drawLatexStringRotated(String str, Graphics2D g2, float anchorX, float anchorY, TextAnchor anchor, double angle)
     {
    int latexError = 0;  // 0 draws the page as an image, otherwise it is rendered with PDFRenderer

    String altStr = str.replace('¥', '\\');

    double scalar = g2.getFont().getSize() / 12.;

     PDFPage promptPage = LatexUtilities.createPDFPageRotated(altStr);

     Rectangle2D s = promptPage.getBBox();
     Rectangle r = new Rectangle(0, 0, (int) s.getWidth(), (int) s.getHeight());
     Image image = promptPage.getImage((int) (s.getWidth() * scalar), (int) (s.getHeight() * scalar), r, null, false, true);
      Rectangle2D scaledBounds = new Rectangle2D.Double(s.getX(), s.getY(), s.getWidth() * scalar, s.getHeight() * scalar);

     float realProportionalX = 0f;

     // the rotated page is always centred on the anchor
     float xQuad, yQuad;
     // For example, a scaled page 40 wide and 100 high at anchor (200, 300) is drawn from (180,
     // 250).
     yQuad = (float) -scaledBounds.getHeight() / 2f;  
     xQuad = (float) -scaledBounds.getWidth() / 2f;  

     if (latexError != 0)   // prettify graphic output
       {
       AffineTransform atemp = g2.getTransform();
       Shape clipTemp = g2.getClip();
       Composite compTemp = g2.getComposite();

       Rectangle viewerRect = new Rectangle( (int) (anchorX + xQuad + realProportionalX), (int) (anchorY + yQuad), (int) scaledBounds.getWidth(), (int) scaledBounds.getHeight());
       PDFRenderer pr = new PDFRenderer(promptPage, g2,  viewerRect, null, null );

       pr. run();
       pr. waitForFinish();
       System.out.println(viewerRect.toString());
       g2.setTransform(atemp);
       g2.setClip(clipTemp);
       g2.setComposite(compTemp);
       }
     else g2.drawImage(image, (int) (anchorX + xQuad + realProportionalX), (int) (anchorY + yQuad), null);
     return (float) scaledBounds.getHeight();

     }

  }
