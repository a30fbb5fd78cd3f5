/*
 * Lets the user replace or clear the background image of one plot: by typing an image URL, by
 * picking a local file in a FileDialog, or by removing it. Each load action builds a URL, fetches
 * the Image through the default Toolkit, then passes the image and its URL to the plot in that
 * order. Removal passes null for both. The constructor builds and packs the layout but does not
 * show the dialog.
 */
package mjo.components;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import mjo.core.MjoGraph;
import mjo.core.plot.MjoXYPlot;

/** Dialog box allows the user to choose an image from the web (or local file), 
 * which can then be used as a plotting background.
 *
 * To create from a local file, opens a FileDialog
 *
 * To fetch from the web, enter the URL of the image in the text field.
 *
 **/
public class URLImageChooser extends JDialog
  {
  private final JButton webOKButton, fileButton, removeButton;
  private final JTextField webField;
  /**
   * The plot that every button action writes to; it is fixed at construction.
   */
  private final MjoXYPlot plot; 

  public URLImageChooser(MjoGraph parent, MjoXYPlot plot, String title)
    {
    super(parent, title);
    this.plot = plot;

    JPanel filePanel = new JPanel();
    JPanel webPanel = new JPanel();

    Container cont = getContentPane();
    cont.setLayout(new FlowLayout()); 
    filePanel.add(new JLabel("create from a local file (jpeg, png, gif)."));
    webPanel.add(new JLabel("fetch from the internet (jpeg, png, gif)."));
    webPanel.add(new JLabel("enter the direct link (e.g., http://www.x.com/x.png)"));

    webField = new JTextField(18);
    webPanel.add(webField);
    JButton clearButton = new JButton("Clear");
    clearButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { webField.setText(null); }
          });
    webPanel.add(clearButton);

    webOKButton = new JButton("OK");
    webOKButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
            {
            URL url;
            try
              {
              url = new URL(webField.getText());

              // Toolkit.getImage returns at once and loads pixels lazily, so an unreachable
              // address raises no error here and the plot still receives the image.
              Image im = Toolkit.getDefaultToolkit().getImage(url);
              URLImageChooser.this.plot.setBackgroundImage(im); 
              URLImageChooser.this.plot.setImageURL(url);
              }
            catch (MalformedURLException ex) { JOptionPane.showMessageDialog(null, "Malformed URL", "warning", JOptionPane.WARNING_MESSAGE); }
            } });
    webPanel.add(webOKButton);
    removeButton = new JButton("remove BG image"); 
    removeButton.addActionListener(new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
          {
          URLImageChooser.this.plot.setBackgroundImage(null); 
          URLImageChooser.this.plot.setImageURL(null);
          } } );

    fileButton = new JButton("load image file");
    fileButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent arg0)
            {
            // The owner is cast to Frame, so this holds only when the dialog's parent is a frame.
            // FileDialog is modal, so setVisible blocks until the user picks a file or cancels.
            FileDialog fileDialog = new FileDialog( (Frame) getOwner());
            fileDialog.setVisible(true);

            try
              {
              // getFile is null when the user cancels, which leaves the background as it was.
              if (fileDialog.getFile() != null)
                {
                File imgFile = new File(fileDialog.getDirectory(), fileDialog.getFile());
                URL url = imgFile.toURL();

                Image im = Toolkit.getDefaultToolkit().getImage(url);
                URLImageChooser.this.plot.setBackgroundImage(im); 
                URLImageChooser.this.plot.setImageURL(url);
                }
              }
            catch (IOException e) { e.printStackTrace(); }
            } });
    filePanel.add(fileButton);


    if (MjoGraph.osx)
      {
      webPanel.setBorder(new TitledBorder((String) null));
      filePanel.setBorder(new TitledBorder((String) null));
      }
    else
      {
      webPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
      filePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
      }

    filePanel.setPreferredSize(new Dimension(340, 70));
    webPanel.setPreferredSize(new Dimension(370, 110));

    cont.add(filePanel);  
    cont.add(webPanel);
    cont.add(removeButton);


    // With a preferred size set, pack sizes the dialog to 400 by 270. The panels are 340 and 370
    // wide, so the FlowLayout wraps the file panel, the web panel and the remove button onto
    // separate rows.
    this.setPreferredSize(new Dimension(400, 270));
    this.pack();
    }

  }
