/*
 * A TransferHandler for the series list that accepts dropped file lists and also offers the entry
 * points for adding, reordering, deleting and highlighting series. Imports and reorders are
 * wrapped in undoable edits and run through mg.undoer.doAndRegister, so they can be undone.
 * Deletion instead edits the dataset and list model directly and then discards the undo history.
 * Text from the clipboard is first written to a file under the working directory and then imported
 * like any dropped file.
 */
package mjo.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import mjo.undo.ImportFileEdit;
import mjo.undo.ImportFunctionEdit;
import mjo.undo.ListPermutateEdit;

public class ImportHandler extends TransferHandler {

    private DataFlavor fileFlavor;

    private MjoGraph mg;  // for undoer

    /**
     * Creates a new <code>ImportHandler</code>.
     */
    public ImportHandler(MjoGraph mg) {
        super();
        this.mg = mg;  // for undoer

        fileFlavor = DataFlavor.javaFileListFlavor;  // for importing dropped files
    }

    /**
     * Returning on equal indices keeps a no-op move from being registered as an undoable edit.
     */
    public void permutate(JList seriesNameList, int oldIndex, int newIndex) {
        if (oldIndex == newIndex) return;

        ListPermutateEdit edit = new ListPermutateEdit(mg.mjodataset, mg.mjoxyplot, seriesNameList, oldIndex, newIndex);

        mg.undoer.doAndRegister(edit);

    }

    public void deleteSeries(JList seriesNameList, int[] selectedIndices) {
        //just manipulating dataset
        DefaultListModel listModel = (DefaultListModel) seriesNameList.getModel();

        // each removal shifts the following indices down by one
        for (int adjustDeletingIndex = 0; adjustDeletingIndex < selectedIndices.length; adjustDeletingIndex++) {
            // List row i + 1 shows dataset series i, hence the + 1 for the list model. The indices
            // must be ascending, as JList.getSelectedIndices returns them: for {2, 5} the first
            // pass removes series 2 and row 3, the second removes series 4 and row 5.
            mg.mjodataset.deleteSeries(selectedIndices[adjustDeletingIndex] - adjustDeletingIndex);
            listModel.remove(selectedIndices[adjustDeletingIndex] + 1 - adjustDeletingIndex);
        }

        // The renderer is rebuilt for the reduced series count before the chart is redrawn.
        mg.mjoxyplot.updateRenderer(mg.mjodataset);  // update renderer!

        mg.cPanel.getChart().fireChartChanged();
        seriesNameList.setSelectedIndex(0);           // setting selected in the first

        // The deletion was not registered as an edit, so the undo history is discarded here.
        mg.undoer.discardEditHistory();
    }

    public void importFunction(JList seriesNameList, String string) {
        ImportFunctionEdit edit = new ImportFunctionEdit(mg.cPanel.getChart(), mg, mg.mjodataset, mg.mjoxyplot, seriesNameList, string);

        mg.undoer.doAndRegister(edit);
    }

    public void importFile(JList seriesNameList, List files) {

        ImportFileEdit edit = new ImportFileEdit(mg.cPanel.getChart(), mg, mg.mjodataset, mg.mjoxyplot, seriesNameList, files);

        mg.undoer.doAndRegister(edit);

    }

    /**
     * A convenience method to call importFile with a single File object.
     */
    public void importFile(JList seriesNameList, File file) {
        List files = new ArrayList(1);
        files.add(file);
        importFile(seriesNameList, files);
    }

    public boolean importData(JComponent c, Transferable t) {

        // Only drops that offer a Java file list are taken; the component is cast to JList, so
        // this handler must be installed on a JList.
        if (!canImport(c, t.getTransferDataFlavors())) {
            return false;
        }

        try {
            importFile((JList) c, (List) t.getTransferData(fileFlavor));
            return true;
        } catch (UnsupportedFlavorException ufe) {
        } catch (IOException ieo) {
        }
        return false;
    }

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // returns true if the drop flavor is file, and false otherwise.
        if (hasFileFlavor(flavors)) {
            return true;
        }
        return false;
    }


    private boolean hasFileFlavor(DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            if (fileFlavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    public void importFromString(JList seriesNameList, String string) {
        // workingDirPath is joined to "clipboard/" by plain concatenation, so it must already end
        // with a path separator.
        File clipboardDirectory = new File(MjoGraph.workingDirPath + "clipboard/");
        if (!clipboardDirectory.exists()) clipboardDirectory.mkdirs();   // make one if it doesnot exist


        Calendar now = Calendar.getInstance();

        // Calendar.MONTH counts from zero, hence the + 1. No field is zero-padded, so 14:05:09
        // appears as "14.5.9", and two pastes within the same second write to the same name, the
        // second overwriting the first.
        String fileName = "clipboard-" + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DAY_OF_MONTH) + "-" + now.get(Calendar.HOUR_OF_DAY) + "." + now.get(Calendar.MINUTE) + "." + now.get(Calendar.SECOND) + ".dat";
        Date date = new Date();  // current date
        System.out.println(date);

        File clipboardFile = new File(clipboardDirectory, fileName);


        // If writing fails, nothing is imported.
        try (FileOutputStream fos = new FileOutputStream(clipboardFile)) {
            // writing string to the fileName
            OutputStreamWriter osw = new OutputStreamWriter(fos);

            // The writer uses the platform's default character encoding.
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(string);
            // Closing the buffered writer flushes the text before try-with-resources closes the
            // stream a second time.
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Reached only after a successful write, so the text becomes an ordinary undoable file
        // import.
        importFile(seriesNameList, clipboardFile);
    }

    public void highlight(int index) {
        mg.mjoxyplot.setHighlight(index);
        mg.cPanel.getChart().fireChartChanged();
    }

    public void unhighlight() {
        mg.mjoxyplot.resetHighlight();
        mg.cPanel.getChart().fireChartChanged();
    }

}
