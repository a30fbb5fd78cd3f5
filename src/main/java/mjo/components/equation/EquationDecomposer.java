package mjo.components.equation;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

/** Splits an equation string into text blocks at the mode markers
 * ';' (normal), '@' (equation font), '_' (subscript) and '^' (superscript).
 **/
class EquationDecomposer
{
  public static final int JI = 0; // default, use the normal font
  public static final int EQ = 1; // use the STIXGeneral equation font

  public static final int SUB = 2;
  public static final int SUP = 3;

  private int n; // read frontier of s
  private final String s;

  private final Font normalFont;
  private Font eqFont = null;
  private Font scriptFont = null;

  private int mode;

  public EquationDecomposer(String txt, Font f)
  {
    n = 0;
    s = txt;
    normalFont = f;
    mode = JI;
  }

  /**
   * Returns the text up to the next marker, drawn in the mode that was active before it, and
   * switches mode for the following block. Returns null for an empty block, such as two markers in
   * a row or a leading marker.
   */
  public DecomposedText nextTextBlock(FontRenderContext frc)
  {
    int i = n;
    DecomposedText dtb = null;

    // Fonts are rebuilt from normalFont on every call, so a change of size or boldness is picked
    // up.
    prepareEqFont(); // make sure we make the right font 

    while (i < s.length() && dtb == null)
      {
      switch (s.charAt(i))
        {
        case '_': dtb = trim(n, i, mode, frc); mode = SUB; break;
        case '^': dtb = trim(n, i, mode, frc); mode = SUP; break;
        case ';': dtb = trim(n, i, mode, frc); mode = JI; break;
        case '@': dtb = trim(n, i, mode, frc); mode = EQ; break;
        default: // do nothing
        }
      // i moves past the marker, so the marker itself never appears in any block.
      i++;
      } // end while
    // At the end of the string with no marker found, the remaining text forms the last block.
    if (dtb == null && i == s.length()) dtb = trim(n, i, mode, frc); 

    n = i;

    // An empty block has no TextLayout and is reported as null; callers skip it and ask again
    // while hasMore is true.
    if (dtb.getTextLayout() == null) dtb = null; 
    return dtb;
  }

  protected DecomposedText trim(int from, int to, int mode, FontRenderContext frc)
  {
    Font f;
    if (mode == JI) f = normalFont;
    else if (mode == EQ) f = eqFont;
    else f = scriptFont;

    if (from == to) return new DecomposedText();
    else return new DecomposedText( s.substring(from, to), f, frc, mode ); 
  }
  
  public boolean hasMore()
  {
    if (n != s.length()) return true;
    return false;
  }


  private void prepareEqFont()
  {
    int fontstyle = Font.ITALIC;
    // ITALIC plus one equals Font.BOLD | Font.ITALIC, so a bold normal font gives a bold italic
    // equation font.
    if (normalFont.isBold()) fontstyle++;

    eqFont = new Font("STIXGeneral", fontstyle, normalFont.getSize());
    // Sub and superscripts are 2 points smaller; a 12 pt font gives 10 pt scripts.
    scriptFont = eqFont.deriveFont(eqFont.getSize2D() - 2f);   // (2 size reduction normal)
  }


/** Basic info about the next text block. */
public class DecomposedText
  {
  private final TextLayout tl;
  private final float deltaBaseLine;

  public DecomposedText()
    {
    tl = null;
    deltaBaseLine = 0f;
    }

  public DecomposedText(String str, Font font, FontRenderContext frc, int mode)
    {
    // The passed frc is not used; layouts are made with an identity transform and antialiasing on.
    FontRenderContext d2_frc = new FontRenderContext(new AffineTransform(), true, false);
    tl = new TextLayout(str, font, d2_frc); // turn on antialiasing for local use

    // Positive moves down in screen space: a 10 pt subscript drops 2.5, a superscript rises 5.
    if (mode == SUB) deltaBaseLine = font.getSize2D() / 4f;
    else if (mode == SUP) deltaBaseLine = -font.getSize2D() / 2f;
    else deltaBaseLine = 0f;
    }

  public TextLayout getTextLayout() { return tl; }
  public float getBaseLineIncrement() { return deltaBaseLine; }

  } // end class DecomposedText


}
