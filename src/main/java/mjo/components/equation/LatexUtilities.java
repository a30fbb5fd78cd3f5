/*
 * Compiles equations into single-page PDFs by running an external latex.sh shell script, and
 * caches the pages in two tables, one for upright equations and one for rotated ones. A first
 * request stores a placeholder page under the equation, returns it and starts a SwingWorker. The
 * worker compiles in the background, replaces the entry with the compiled page, then repaints the
 * chart panel it was given, so the next paint finds the real page. Placeholder pages are loaded
 * once from PDFs in the script directory, and output files are numbered by a shared counter.
 */
package mjo.components.equation;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Hashtable;

import javax.swing.SwingWorker;

import mjo.core.MjoGraph;
import mjo.core.MjoMenus;

import org.jfree.chart.ChartPanel;

/**
 * PDF latex composition.
 **/


public class LatexUtilities
  {
  /**
   * Passed to the script and used in the output name latexN.pdf; it advances only after a
   * successful run.
   */
  private static int label = 1;
  /**
   * These tables map equation text to the placeholder or the compiled page. Hashtable's own
   * locking lets worker threads write entries while painting reads them.
   */
  private static Hashtable hash = new Hashtable(20);
  private static Hashtable hashRotated = new Hashtable(10);

  // placeholder pages shown while an equation is still being compiled
  private static PDFPage promptPage = null;
  private static PDFPage promptPageRotated = null;

  /**
   * Read when a worker is created, so changing it later does not affect workers already running.
   */
  private static ChartPanel frontmostChartPanel;


  /**
   * synchronized makes workers run the script one at a time, so two runs never share a label.
   * Rotated output adds a trailing "r" argument. A nonzero exit throws IOException, and an
   * interrupted wait returns null. The result is found by name in MjoGraph.workingDirPath.
   */
  public static synchronized File createPDF(String equation, boolean openline) throws IOException
    {
    File dir = new File(MjoGraph.workingDirPath);
    if (!dir.exists()) dir.mkdirs();
    Process p;

    try
      {
      Runtime rt = Runtime.getRuntime();

      String latexScriptFullPath = MjoMenus.scriptPath + "latex.sh";

      if (openline)
        p = rt.exec( new String[]{"/bin/sh", latexScriptFullPath, Integer.toString(label), equation, "r"});
      else p = rt.exec( new String[]{"/bin/sh", latexScriptFullPath, Integer.toString(label), equation});

      // The script's output is read to the end before waitFor so a full pipe cannot stall the
      // process, and each line is echoed to System.out.
      InputStream erStream = p.getInputStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(erStream));
      String outline;
      while ( (outline = br.readLine()) != null) System.out.println(outline);

      p.waitFor();
      int exitVal;
      exitVal = p.exitValue();

      if (exitVal != 0)
        throw new IOException();
      else
        {// success
        File ff = new File(dir, "latex" + label + ".pdf");
        label++;

        return ff;
        }
      } // end try
    catch (InterruptedException ex) { ex.printStackTrace(); }
    return null;
    }

  /**
   * Loads both placeholder pages together, so a call made for either cache fills both.
   */
  protected static void makePromptPage() throws IOException
    {
    String promptLoc = MjoMenus.scriptPath + "latexing.pdf";
    FileChannel j = new RandomAccessFile(promptLoc, "r").getChannel();
    MappedByteBuffer bb = j.map(FileChannel.MapMode.READ_ONLY, 0, j.size());
    j.close(); // the mapping stays valid
    PDFFile promptFile = new PDFFile(bb);
    promptPage = promptFile.getPage(0);

    promptLoc = MjoMenus.scriptPath + "latexing_rot.pdf";
    j = new RandomAccessFile(promptLoc, "r").getChannel();
    bb = j.map(FileChannel.MapMode.READ_ONLY, 0, j.size());
    j.close();
    promptFile = new PDFFile(bb);
    promptPageRotated = promptFile.getPage(0);
    }

  /**
   * Read-only lookup: returns the cached page, or else the placeholder without caching it or
   * starting a compile.
   */
  public static PDFPage createPDFforBound(String eq)
    {
    Object o = hash.get(eq);
    if (o != null) return (PDFPage) o;
    else
      {
      try
        {
        if (promptPage == null) makePromptPage(); 
        return promptPage;
        }
      catch (IOException ex) { ex.printStackTrace(); }
      return null;
      }
    }

  public static PDFPage createPDFforBoundRotated(String eq) 
    {
    Object o = hashRotated.get(eq);
    if (o != null) return (PDFPage) o; 
    else
      {
      try
        {
        if (promptPageRotated == null) makePromptPage(); 
        return promptPageRotated;
        }
      catch (IOException ex) { ex.printStackTrace(); }
      return null;
      }
    }


  public static PDFPage createPDFPage(String eq)
    {
    Object o = hash.get(eq);
    if (o != null) return (PDFPage) o;
    else
      {
      try
        {
        if (promptPage == null) makePromptPage(); 
        // The placeholder is cached before the worker starts, so paints made during compilation
        // reuse it instead of starting more workers.
        hash.put(eq, promptPage); // provisionally hash
        // An outer instance exists only to create the inner worker; all of its fields are static.
        LatexUtilities parent = new LatexUtilities();
        parent.new LatexingWorker(eq, hash, frontmostChartPanel).execute();
        return promptPage;
        }
      catch (IOException ex) { ex.printStackTrace(); }
      return null;
      }
    }

  public static PDFPage createPDFPageRotated(String eq)
    {
    Object o = hashRotated.get(eq);
    if (o != null) return (PDFPage) o;
    else
      {
      try
        {
        if (promptPageRotated == null) makePromptPage(); 
        hashRotated.put(eq, promptPageRotated); // provisionally hash
        LatexUtilities parent = new LatexUtilities();
        parent.new LatexingWorker(eq, hashRotated, frontmostChartPanel).execute();
        return promptPageRotated;
        }
      catch (IOException ex) { ex.printStackTrace(); }
      return null;
      }
    }

/** Sets the chart panel that is repainted when a LaTeX page has been compiled. */
public static void setFrontmostChartPanel(ChartPanel cp)
  {  frontmostChartPanel = cp;  }


class LatexingWorker extends SwingWorker
  {
  private String eq;
  private ChartPanel cp; 
  private Hashtable h;

  public LatexingWorker(String eq, Hashtable h, ChartPanel cp)
    {
    this.eq = eq;
    this.h = h;
    this.cp = cp;
    }

  public Object doInBackground()
    {
    try
      {  
      // The target cache picks the mode, so the rotated cache gets the "r" variant. On failure the
      // error is printed and the placeholder stays cached. That equation then keeps showing the
      // placeholder and is not compiled again.
      File genPDF = createPDF(eq, h == hashRotated);
      FileChannel j = new RandomAccessFile(genPDF, "r").getChannel();
      MappedByteBuffer bb = j.map(FileChannel.MapMode.READ_ONLY, 0, j.size());
      j.close(); // the mapping stays valid
      PDFFile pdf = new PDFFile(bb);
      PDFPage page = pdf.getPage(0); // note that multi-paged composition not supported
      h.put(eq, page); // replace the provisionally installed prompt. 
     }
    catch (IOException ex) { ex.printStackTrace(); } 
    return null;
    }

  /**
   * done runs on the event thread, so the repaint picks up the compiled page. cp is the panel that
   * was frontmost when the worker was made and may be null; then no panel is repainted.
   */
  protected void done()
    {
    if (cp != null) cp.repaint();
    } 
  } 

  } // end class LatexUtilities
