/*
 * Builds the Swing actions behind one graph window's menus, each factory call returning a fresh
 * inner action bound to the enclosing MjoGraph. The actions read and change that window's shared
 * fields: data list, selected indices, chart panel, dataset, archive name and directory, status
 * bar and undo manager. Imports go through mg.importHandler. Function edits are wrapped in
 * FunctionEditEdit and registered with mg.undoer, while deletions call doneUnundoableEdit. Save
 * and Save As hand off to each other by clicking the window's menu items, and several actions run
 * external commands through Runtime.exec.
 */
package mjo.core;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import mjo.components.FunctionInputDialog;
import mjo.components.ImageExportDialog;
import mjo.core.data.MjoFunctionSeries;
import mjo.core.data.MjoXYSeries;
import mjo.undo.FunctionEditEdit;

public class MjoMenus {

	public static final String scriptPath;
	static{
		// The directory containing the code is taken from the code source of MjoGraph when the
		// class loads, so scriptPath is fixed for every window.
		String path = MjoGraph.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		String scriptPathBuf;
		// A location ending in "bin/" loses those 4 characters, e.g. "/app/bin/" becomes "/app/";
		// any other location loses its last 12 characters, and one shorter than 12 makes substring
		// throw during class initialization.
		if(path.endsWith("bin/")){
			scriptPathBuf = path.substring(0,path.length()-4);
		} else {
			scriptPathBuf = path.substring(0,path.length()-12);			
		}
		// RevealAction runs reveal.sh from this folder.
		scriptPath = scriptPathBuf + "scripts/" ;
	}
	

	/**
	 * The window whose state every inner action reads and changes.
	 */
	private final MjoGraph mg;
	
	public MjoMenus(MjoGraph mg){
		this.mg = mg;
	}
	
	/**
	 * Each getter builds a new action instance, so two menu items made from separate calls share
	 * no enabled state.
	 */
	public Action getQuitAction(){
		return new QuitAction();
	}

	public Action getVersionInfoAction(){
		return new VersionInfoAction();
	}

	public Action getGoToWebSiteAction(String s){
		return new GoToWebSiteAction(s);
	}

	public Action getNewFrameAction(){
		return new NewFrameAction();
	}

	public Action getSaveAction(){
		return new SaveAction();
	}

	public Action getSaveAsAction(){
		return new SaveAsAction();
	}

	public Action getLoadAction(){
		return new LoadAction();
	}

	public Action getAddSeriesAction(){
		return new AddSeriesAction();
	}

	public Action getCreateFromClipboardAction(){
		return new CreateFromClipboardAction();
	}

	public Action getAddFunctionAction(){
		return new AddFunctionAction();
	}

	public Action getEditFunctionAction(){
		return new EditFunctionAction();
	}

	public Action getDeleteSeriesAction(){
		return new DeleteSeriesAction();
	}

	public Action getDeleteAnnotationObjectAction(){
		return new DeleteAnnotationObjectAction();
	}

	public Action getDelAllAnnotationAction(){
		return new DelAllAnnotationAction();
	}
	
	public Action getAppearanceAction(){
		return new AppearanceAction();
	}

	public Action getPrintAction(){
		return new PrintAction();
	}

	public Action getRevealAction(){
		return new RevealAction();
	}

	public Action getEditDataAction(){
		return new EditDataAction();
	}

	public Action getReloadAction(){
		return new ReloadAction();
	}

	public Action getExportAction(){
		return new ExportAction();
	}

	
	
	private class AddFunctionAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			FunctionInputDialog functionInputDialog = new FunctionInputDialog(mg);
			functionInputDialog.setLocationRelativeTo(mg);
			functionInputDialog.setVisible(true);
			// The text is read once setVisible returns; an empty string means nothing is imported.
			String input = functionInputDialog.getFunctionText();
			if(!input.equals("")){
				mg.importHandler.importFunction(mg.dataList, input);
			}
		}		
	}

	private class AddSeriesAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			FileDialog fd = new FileDialog(mg);
			fd.setVisible(true);
			// FileDialog reports a cancelled choice as a null file name, which ends the action
			// with no import.
			if(fd.getFile()==null) return;
			File file = new File(fd.getDirectory(), fd.getFile());
			mg.importHandler.importFile(mg.dataList, file);
		}		
	}

	private class AppearanceAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
		}		
	}

	private class CreateFromClipboardAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			Transferable t = clipboard.getContents(null);
			try{
				// Only plain text is accepted; any other clipboard content falls into the first
				// catch and nothing is imported.
				String clipString = (String) t.getTransferData(DataFlavor.stringFlavor);
				mg.importHandler.importFromString(mg.dataList, clipString);
			} catch(UnsupportedFlavorException e2){
				System.out.println("unsupported favor " + e2.toString());
			} catch(IOException e2){
				e2.printStackTrace();
			}
		}		
	}

	private class DelAllAnnotationAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			int sel = JOptionPane.showConfirmDialog(null,"Do you really delete all the objects?\nThis command can not undo.", "delete",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			// Only an explicit Yes deletes; No or closing the dialog leaves the annotations
			// untouched.
			if(sel==JOptionPane.YES_OPTION){
				mg.cPanel.deleteAllAnnotations();
				mg.doneUnundoableEdit();
			}
		}		
	}

	private class DeleteAnnotationObjectAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// Nothing happens when no annotation entity is selected.
			if(mg.cPanel.getSelectedEntity()!=null){
				mg.cPanel.deleteSelectedEntity();
			}
		}		
	}

	private class DeleteSeriesAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// Every selected series is removed at once with no confirmation, and the undo history
			// is told the change cannot be reversed.
			mg.importHandler.deleteSeries(mg.dataList, mg.selIndices);
			mg.doneUnundoableEdit();
			mg.status.setText("The selected series(es) was deleted. This cannot be un-done.");
		}		
	}

	private class EditDataAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// A single selected function series is edited in the function dialog instead of being
			// opened as a file.
			if(mg.selIndices.length==1){
				MjoXYSeries series = mg.mjodataset.getSeries(mg.selIndices[0]);
				if(series instanceof MjoFunctionSeries){
					editFunction();
					return;
				}
			}
			List<String> com = new ArrayList<>();
			com.add("open");
			com.add("-t");
			// Each selected file name is appended after "open -t", e.g. a.txt and b.txt give the
			// command open -t a.txt b.txt. A function series among several selected makes the
			// whole action return before anything is launched.
			for(int i=0;i<mg.selIndices.length;++i){
				MjoXYSeries series = mg.mjodataset.getSeries(mg.selIndices[i]);
				if(series instanceof MjoFunctionSeries){
					return;
				}
				com.add(series.getFormalSourceFileName());
			}
			String[] command = com.toArray(new String[0]);
			try{
				Runtime.getRuntime().exec(command);				
			} catch (IOException e2){
				mg.status.setText("failed to open file(s). (This command is macOSX only)");
			}
		}		
		/**
		 * Prefills the dialog with the current function; empty or unchanged text makes no edit,
		 * otherwise doAndRegister applies the change and records it so it can be undone.
		 */
		private void editFunction(){
			MjoFunctionSeries series = (MjoFunctionSeries)mg.mjodataset.getSeries(mg.selIndices[0]);
			FunctionInputDialog fid = new FunctionInputDialog(mg, series.getFunctionName());
			fid.setLocationRelativeTo(mg);
			fid.setVisible(true);
			String buf = fid.getFunctionText();
			if(buf.equals("") || buf.equals(series.getFunctionName())) return;
			FunctionEditEdit fee = new FunctionEditEdit(mg.mjodataset, mg.mjoxyplot, series, buf);
			mg.undoer.doAndRegister(fee);
		}
	}

	private class EditFunctionAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// Runs only when exactly one series is selected and that series is a function series.
			if(mg.selIndices.length!=1) return;
			MjoXYSeries series = mg.mjodataset.getSeries(mg.selIndices[0]);
			if(!(series instanceof MjoFunctionSeries)) return;
			MjoFunctionSeries fSeries = (MjoFunctionSeries)series;
			FunctionInputDialog fid = new FunctionInputDialog(mg, fSeries.getFormalSourceFileName());
			fid.setLocationRelativeTo(mg);
			fid.setVisible(true);
			String buf = fid.getFunctionText();
			// An edit is made only for non-empty text that differs from the prefilled value.
			if(buf.equals("")==false && !buf.equals(fSeries.getFormalSourceFileName())){
				FunctionEditEdit fee = new FunctionEditEdit(mg.mjodataset, mg.mjoxyplot, fSeries, buf);
				mg.undoer.doAndRegister(fee);
			}
		}		
	}

	private class ExportAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// The dialog is created once and kept on the window, so later exports reuse it and its
			// last path.
			if(mg.export==null) mg.export = new ImageExportDialog(mg);
			mg.cPanel.discardSelectedEntity();
			// With no saved archive, the default path is set only when the dialog is not already
			// bound to this panel, so a path chosen in an earlier export is kept.
			if(mg.graphArchive==null||mg.graphArchive.equals("")){
				if(mg.export.getDrawn()!=mg.cPanel) mg.export.setDefaultPath();
			} else{
				String tmp;
				// With an archive, its ".mjo" suffix is dropped and the directory joined with one
				// separator, e.g. directory "/home/u" and archive "plot.mjo" give "/home/u/plot".
				if(mg.graphArchive.endsWith(".mjo")){
					tmp = mg.graphArchive.substring(0, mg.graphArchive.length()-4);
				} else {
					tmp = mg.graphArchive;
				}
				String separator = System.getProperty("file.separator");
				if(mg.graphDirectory.endsWith(separator)){
					mg.export.setPathWithAutoExtension(mg.graphDirectory + tmp);
				} else {
					mg.export.setPathWithAutoExtension(mg.graphDirectory + separator +  tmp);
				}
			}
			mg.export.setDrawn(mg.cPanel);
			mg.export.setLocationRelativeTo(mg);
			mg.export.setVisible(true);
		}		
	}

	private class GoToWebSiteAction extends AbstractAction{
		private String s;
		public GoToWebSiteAction(String s){
			this.s = s;
		}
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The string is passed as a single argument to the system "open" command.
			String[] strs = { "open", s}; 
			try {
				Runtime.getRuntime().exec(strs);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}	
	}

	private class NewFrameAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			MjoGraph.launchNewFrame();
		}		
	}

	private class PrintAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			try{
				PrinterJob job = PrinterJob.getPrinterJob();
				PageFormat pf = job.defaultPage();
				// A panel of the PREFERRED_DIM1 size prints landscape; any other size prints
				// portrait.
				if(mg.cPanel.getSize().equals(GraphSizeSettingsPane.PREFERRED_DIM1)){
					pf.setOrientation(PageFormat.LANDSCAPE);
				}else{
					pf.setOrientation(PageFormat.PORTRAIT);
				}
				job.setPrintable(mg.cPanel, pf);
				// Printing starts only if the user confirms the print dialog.
				if (job.printDialog()) {
					job.print();
				}
			}catch(PrinterException ee){
			    /*
			     * エラーが発生したことにより
			     * 印刷処理を継続できない場合に、
			     * PrinterException が発生します。
			     */
				ee.printStackTrace();
			    System.err.println(ee.getMessage());
			}
		}		
	}

	private class QuitAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// Only this window is disposed; other open windows stay.
			mg.dispose();
		}		
	}

	private class ReloadAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// Reloading is delegated to the reload button's own listeners by simulating a click.
			mg.seriesSettingsPane.reloadButton.doClick();
		}		
	}
	
	private class RevealAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			List<String> com = new ArrayList<>();
			com.add("/bin/sh");
			com.add(scriptPath + "reveal.sh");
			// Each selected series' source file name becomes one argument to reveal.sh run by
			// /bin/sh; function series are not skipped here.
			for(int i=0;i<mg.selIndices.length;++i){
				com.add(mg.mjodataset.getSeries(mg.selIndices[i]).getFormalSourceFileName());
			}
			String[] command = com.toArray(new String[0]);
			try{
				Runtime.getRuntime().exec(command);				
			} catch (IOException e2){
				mg.status.setText("failed to open file(s). (This command is macOSX only)");
			}
		}		
	}
	
	private class VersionInfoAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(null,
					"EE Circle Plotter, built on\n" +
					"mjograph-3.7.0 developed by Jane Doe since 2006 \n" +
					"http://www.lab.example/mjograph/",
					"about",JOptionPane.INFORMATION_MESSAGE);
		}		
	}

	private class LoadAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			FileDialog fd = new FileDialog(mg, "load");
			fd.setVisible(true);
			if(fd.getFile()==null) return;
			File file = new File(fd.getDirectory(), fd.getFile());
			// Opening is delegated to the shared recent-files list, which is used by every window.
			MjoGraph.recent.openFile(file);
		}		
	}

	private class SaveAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			// With no archive name yet, Save As runs first; it sets the name and then clicks Save
			// again.
			if(mg.graphArchive==null){
				mg.saveAsMenu.doClick();
			}else{
				try (FileOutputStream fos = 
						new FileOutputStream(new File(mg.graphDirectory, mg.graphArchive))) {
					ObjectOutput oos = new ObjectOutputStream(fos);
					// Fields are written in this order: chart, log-x flag, log-y flag, first-size
					// choice, panel size; a reader must read them back in the same order.
					oos.writeObject(mg.cPanel.getChart());
					oos.writeBoolean(mg.isLogX());
					oos.writeBoolean(mg.isLogY());
					oos.writeBoolean(mg.graphSizeSettingsPane.dim1.isSelected());
					oos.writeObject(mg.cPanel.getSize());
					oos.flush();
					oos.close();
					MjoGraph.recent.add(new File(mg.graphDirectory, mg.graphArchive));
					// Every open window gets a newly created recent-files item at index 4 of its
					// File menu, since one Swing menu item can only sit in one menu.
					Iterator<MjoGraph> it = MjoGraph.frames.iterator();
					while(it.hasNext()){
						JMenuItem temp = MjoGraph.recent.createMenuItem();
						MjoGraph mgTemp = it.next();
						mgTemp.fileMenu.remove(4);
						mgTemp.fileMenu.add(temp,4);
					}
					mg.status.setText("Saved.");
					// Modification tracking is reset only after a successful write; on IOException
					// the window stays marked as changed.
					mg.initModification();
				}catch(IOException ioe){
					ioe.printStackTrace();
					System.out.println(ioe);
				}
			}
		}		
	}

	private class SaveAsAction extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			FileDialog fd = new FileDialog(mg, "save as", FileDialog.SAVE);
			if(mg.graphArchive==null || mg.graphArchive.equals("")){
				Calendar cal = Calendar.getInstance();//get ready to get today
				int y = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, hence the +1. Parts are not zero-padded, so
				// month 3, day 7 and frame 2 give a name ending in _3_7-2.mjo.
				int m = cal.get(Calendar.MONTH) + 1;
				int d = cal.get(Calendar.DATE);
				fd.setFile(y + "_" + m + "_" + d + "-" + MjoGraph.numFrame + ".mjo");
			}else{
				fd.setFile(mg.graphArchive);
			}
			fd.setVisible(true);
			if(fd.getFile()==null) return;
			// Directory and archive are set before clicking Save so that SaveAction finds a
			// non-null archive and writes the file instead of reopening this dialog.
			mg.graphDirectory = fd.getDirectory();
			mg.graphArchive = fd.getFile();
			mg.saveMenu.doClick();
			//update frame title
			try{
				// A chart with no title makes getTitle return null; the caught exception leaves
				// the frame title as it was.
				String chartTitle = mg.cPanel.getChart().getTitle().getText();
				mg.setTitle(chartTitle);
			} catch (NullPointerException npe){
			}
		}
	}

}
