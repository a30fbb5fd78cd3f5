package mjo.core;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;
import org.pietschy.command.CommandManager;

/**
 * The recently used .mjo files, shared by all frames for the running program, most recent first.
 */
public class RecentFileGroup {

	/** Id of this group's definition in commands.xml. */
	private static final String COMMAND_ID = "recent-files";

	/**
	 * add never trims this list, so every distinct file stays in it for the whole run.
	 */
	private final List<File> files = new ArrayList<File>();

	/** The frame that last gained focus. */
	private MjoGraph mjo;

	public void setMjo(MjoGraph mjo) {
		this.mjo = mjo;
	}

	public MjoGraph getMjo() {
		return mjo;
	}

	/**
	 * Builds the recent-files submenu, one item per file; choosing one opens that file.
	 */
	public JMenuItem createMenuItem() {
		// The menu is a snapshot of the list, so it must be built again to show a later add.
		JMenu menu = new JMenu(CommandManager.defaultInstance().getFaceText(COMMAND_ID));
		for (final File file : files) {
			JMenuItem item = new JMenuItem(file.getName());
			item.setToolTipText(file.getPath());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// file is final, so each item opens its own file and not the last one in the
					// loop.
					openFile(file);
				}
			});
			menu.add(item);
		}
		return menu;
	}

	/**
	 * Puts the file at the top of the list, once.
	 */
	public void add(File file) {
		// File.equals compares path names, so one file reached by two different paths is listed
		// twice.
		files.remove(file);
		files.add(0, file);
	}

	/**
	 * Reads a .mjo in the order the save action writes it (chart, log X, log Y, size option, panel
	 * size) and shows it in a new frame; a file that can't be read opens nothing.
	 */
	public void openFile(File file) {
		JFreeChart chart;
		boolean logX, logY, sizeOption;
		Dimension size;
		try {
			// The stream is closed in finally, even when a read fails partway through.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			try {
				chart = (JFreeChart) ois.readObject();
				logX = ois.readBoolean();
				logY = ois.readBoolean();
				sizeOption = ois.readBoolean();
				size = (Dimension) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			System.err.println("cannot load " + file + ": " + e);
			return;
		}
		// highlight is transient and reads back as 0, which would hide the first series.
		((MjoXYPlot) chart.getXYPlot()).resetHighlight();

		MjoGraph mg = MjoGraph.launchNewFrame(chart);
		// The saved options are applied before setVisible, so the frame first appears in its saved
		// state.
		mg.axisSettingsPane.logX.setSelected(logX);
		mg.axisSettingsPane.logY.setSelected(logY);
		mg.graphSizeSettingsPane.dim1.setSelected(sizeOption);
		mg.cPanel.setPreferredSize(size);
		// pack runs after the preferred size is set, so the frame fits the saved panel.
		mg.pack();
		mg.graphDirectory = file.getParent();
		mg.graphArchive = file.getName();
		mg.setTitle(mg.getTitle());
		mg.setVisible(true);
		// The file is added only after a successful load, because a failed read has already
		// returned.
		add(file);
	}
}
