/*
 * Modal dialog where the user picks a target path, an image format (eps, png, svg or jpg), a color
 * mode and font embedding, then exports the component given to setDrawn through the matching
 * ImageExporter method. Picking a format rewrites the extension already typed in the path field,
 * while setPathWithAutoExtension and setDefaultPath append the selected format's extension to a
 * bare path. OK runs process and hides the dialog only when it returns true. Cancel hides the
 * dialog without exporting.
 */
package mjo.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ImageExportDialog extends JDialog
{
	/**
	 * Has no extension, so callers add one through setDefaultPath, e.g. a home of /home/u gives
	 * /home/u/Desktop/graph.
	 */
	public static final String DEFAULT_PATH=System.getProperty("user.home")+System.getProperty("file.separator")+"Desktop"+System.getProperty("file.separator")+"graph";
	private final JRadioButton epsButton,pngButton,svgButton,jpgButton;
	private final JRadioButton rgbButton,grayscaleButton,bwButton;
	private final JCheckBox embedCheck;
	private final JTextField pathField;
	private final JButton ok,cancel,toDesktopButton;
	/**
	 * Stays null until setDrawn is called; process passes it to the exporter unchanged.
	 */
	private Component drawn = null; // Component to export

	public ImageExportDialog()
	{
		this(null);
	}
	public ImageExportDialog(Frame owner)
	{
		// Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog.
		super(owner,"export",true);
		ok = new JButton("OK");
		cancel = new JButton("Cancel");
		toDesktopButton = new JButton("Set path to Desktop");
		pathField = new JTextField(40);
		// Defaults are embed font on, Color and eps; the path field starts empty.
		embedCheck = new JCheckBox("embed font",true);
		rgbButton = new JRadioButton("Color",true);
		grayscaleButton = new JRadioButton("GrayScale");
		bwButton = new JRadioButton("Black&White");
		epsButton = new JRadioButton("eps",true);
		pngButton = new JRadioButton("png");
		svgButton = new JRadioButton("svg");
		jpgButton = new JRadioButton("jpg");
		// Each ButtonGroup keeps one choice at a time, and the defaults above mean one button in
		// each group starts selected.
		ButtonGroup formatGroup = new ButtonGroup();
		formatGroup.add(epsButton);
		formatGroup.add(pngButton);
		formatGroup.add(svgButton);
		formatGroup.add(jpgButton);
		ButtonGroup colorGroup = new ButtonGroup();
		colorGroup.add(rgbButton);
		colorGroup.add(grayscaleButton);
		colorGroup.add(bwButton);

		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(process()){
					setVisible(false);
				}
			}
		});
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setVisible(false);
			}
		});
		toDesktopButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setDefaultPath();
			}
		});
		// One listener serves all four format buttons and uses the event source to tell which was
		// picked.
		ActionListener lis = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object src = e.getSource();
				String path = pathField.getText();
				// Swaps the extension: the last four characters are dropped when they are a dot
				// plus three letters, e.g. "graph.eps" becomes "graph.png" when png is picked.
				if(path.length() >= 4 && path.charAt(path.length()-4) == '.') path = path.substring(0,path.length()-4);
				// Stripping only covers three-letter extensions, so "graph.jpeg" turns into
				// "graph.jpeg.png" when png is picked, and "abc" (under four characters) simply
				// gets the new extension.
				if(src == epsButton){
					if(!path.endsWith(".eps"))
					pathField.setText(path+".eps");
				}else if(src == pngButton){
					if(!path.endsWith(".png"))
					pathField.setText(path+".png");
				}else if(src == svgButton){
					if(!path.endsWith(".svg"))
					pathField.setText(path+".svg");
				}else if(src == jpgButton){
					if(!path.endsWith(".jpg"))
					pathField.setText(path+".jpg");
				}
			}
		};
		epsButton.addActionListener(lis);
		pngButton.addActionListener(lis);
		svgButton.addActionListener(lis);
		jpgButton.addActionListener(lis);

		// Pressing Enter anywhere in the dialog fires OK.
		getRootPane().setDefaultButton(ok);

		Container cont = getContentPane();
		// The same constraints object is reused for every add, so each field not reset before an
		// add carries over from the previous component.
		GridBagConstraints gridc = new GridBagConstraints();
		cont.setLayout(new GridBagLayout());

		gridc.insets = new Insets(5,5,0,5);
		gridc.gridx = 0;
		gridc.gridy = 0;
		gridc.gridwidth = 2;
		gridc.gridheight = 2;
		gridc.anchor = GridBagConstraints.CENTER;
		// Stays HORIZONTAL until 157, so the option panel is also stretched across its two
		// columns.
		gridc.fill = GridBagConstraints.HORIZONTAL;
		cont.add(pathField,gridc);

		gridc.insets = new Insets(5,5,0,5);
		gridc.anchor = GridBagConstraints.EAST;
		// Format buttons stack in column 3, rows 0 to 3, beside the path field, which spans rows 0
		// and 1.
		gridc.gridx = 3;
		gridc.gridy = 0;
		gridc.gridwidth = 1;
		gridc.gridheight = 1;
		cont.add(epsButton,gridc);

		gridc.insets = new Insets(0,5,0,5);
		gridc.gridx = 3;
		gridc.gridy = 1;
		cont.add(pngButton,gridc);

		gridc.insets = new Insets(0,5,0,5);
		gridc.gridx = 3;
		gridc.gridy = 2;
		cont.add(svgButton,gridc);
		gridc.gridy = 3;
		cont.add(jpgButton,gridc);

		JPanel panel = new JPanel(new FlowLayout());
		panel.add(toDesktopButton);
		panel.add(rgbButton);
		panel.add(grayscaleButton);
		panel.add(bwButton);
		panel.add(embedCheck);
		gridc.insets = new Insets(0,0,0,0);
		gridc.anchor = GridBagConstraints.WEST;
		gridc.gridx = 0;
		gridc.gridy = 2;
		gridc.gridwidth = 2;
		cont.add(panel,gridc);

		gridc.insets = new Insets(0,0,10,0);
		gridc.anchor = GridBagConstraints.EAST;
		gridc.fill = GridBagConstraints.NONE;
		// Cancel sits in column 1 and OK in column 2 on row 3, level with the jpg button.
		gridc.gridx = 1;
		gridc.gridy = 3;
		gridc.gridwidth = 1;
		cont.add(cancel,gridc);

		gridc.insets = new Insets(0,0,10,10);
		gridc.anchor = GridBagConstraints.CENTER;
		gridc.gridx = 2;
		cont.add(ok,gridc);
		pack();
	}
	public Component getDrawn()
	{
		return drawn;
	}
	public void setDrawn(Component _drawn)
	{
		drawn = _drawn;
	}
	public void setPath(String path)
	{
		pathField.setText(path);
	}
	/**
	 * Unlike the format listener, this never strips an existing extension: "/tmp/plot" with png
	 * selected becomes "/tmp/plot.png". If no format were selected, the field would be cleared.
	 */
	public void setPathWithAutoExtension(String path)
	{
		String p = "";
		if(epsButton.isSelected()) p = path+".eps";
		else if(pngButton.isSelected()) p = path+".png";
		else if(svgButton.isSelected()) p = path+".svg";
		else if(jpgButton.isSelected()) p = path+".jpg";
		pathField.setText(p);
	}
	public void setDefaultPath()
	{
		setPathWithAutoExtension(DEFAULT_PATH);
	}
	protected boolean process()
	{
		// Any state other than Color or GrayScale falls through to black and white.
		int colMode;
		if(rgbButton.isSelected()) colMode = ImageExporter.RGB;
		else if(grayscaleButton.isSelected()) colMode = ImageExporter.GRAYSCALE;
		else colMode = ImageExporter.BLACK_AND_WHITE;

		String path = pathField.getText();
		File f = new File(path);
		if(f.exists()){
			// The default option set offers Yes, No and Cancel. Any answer but Yes, including
			// closing the prompt, returns false and keeps the dialog open so the path can be
			// edited.
			if(JOptionPane.showConfirmDialog(this,
					"file exists. overwite?") != JOptionPane.YES_OPTION)
				return false;
		}
		// Font embedding is passed only to the eps and svg exporters.
		if(epsButton.isSelected()){
			ImageExporter.exportAsEPS(drawn,path,colMode,embedCheck
					.isSelected());
		}
		else if(pngButton.isSelected()){
			ImageExporter.exportAsPNG(drawn,path,colMode);
		}
		else if(svgButton.isSelected()){
			ImageExporter.exportAsSVG(drawn,path,colMode,embedCheck
					.isSelected());
		}
		else if(jpgButton.isSelected()){
			ImageExporter.exportAsJPG(drawn,path,colMode);
		}
		// Returned once the exporter call comes back, which lets the OK listener hide the dialog.
		return true;
	}
}
