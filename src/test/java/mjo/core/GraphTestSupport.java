package mjo.core;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;

/**
 * Builds graph frames the way the program does and runs code on the event thread. Frames are
 * never closed: closing the last one ends the JVM.
 */
public abstract class GraphTestSupport {

	/**
	 * Relative paths resolve against the working directory, so the tests must run from the project
	 * root for these files to be found.
	 */
	public static final String PARABOLA = data("parabola.dat");
	public static final String ERRORS = data("errors.dat");

	public static String data(String name) {
		return new File("src/test/resources", name).getAbsolutePath();
	}

	/**
	 * FutureTask catches whatever the task throws, so invokeAndWait returns normally and get()
	 * rethrows it wrapped in an ExecutionException. Must not be called on the event thread, where
	 * invokeAndWait throws an Error.
	 */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	/**
	 * An exception thrown by the task comes back from invokeAndWait wrapped in an
	 * InvocationTargetException.
	 */
	public static void onEdt(final Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Opens a frame on the files as MjoGraph.main does and returns it. */
	public static MjoGraph open(final String... files) throws Exception {
		return onEdt(new Callable<MjoGraph>() {
			public MjoGraph call() {
				MjoGraph.launchNewFrame(files);
				// Assumes launchNewFrame puts its new frame last in MjoGraph.frames.
				return (MjoGraph) MjoGraph.frames.get(MjoGraph.frames.size() - 1);
			}
		});
	}

	/**
	 * Runs the opener later on the event thread, waits for the modal dialog of the type it shows,
	 * enters the text in the dialog's first text field, and waits until the dialog's work is done.
	 */
	public static void answer(Runnable opener, Class<? extends JDialog> type, final String text) throws Exception {
		// A null dialog, when none showed in time, fails here on getContentPane.
		JDialog dialog = opened(opener, type);
		// Takes the first text field in component order, depth first.
		final JTextField field = PanesTest.find(dialog.getContentPane(), JTextField.class, null);
		onEdt(new Runnable() {
			public void run() {
				PanesTest.enter(field, text);
			}
		});
		// An empty task run with invokeAndWait returns only after every event queued before it,
		// including any the dialog's action posted with invokeLater.
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Runs the opener later on the event thread and waits for the modal dialog of the type it shows. */
	public static JDialog opened(Runnable opener, Class<? extends JDialog> type) throws Exception {
		// invokeLater, not invokeAndWait: a modal dialog blocks the call that shows it, so
		// invokeAndWait would not return until the dialog closed.
		SwingUtilities.invokeLater(opener);
		JDialog dialog = null;
		// Polls up to 100 times 50 ms, about 5 s, and returns null if no matching dialog is
		// showing by then.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			// getWindows also lists hidden and disposed windows from earlier tests, hence
			// isShowing. If several match, the last in the array wins.
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) dialog = (JDialog) w;
		}
		return dialog;
	}

	/** Paints the chart panel now, so its screen data area and entities are current. */
	public static void paint(final MjoGraph mg) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// paintImmediately paints synchronously, so the panel's data area is current when
				// at() runs next.
				mg.cPanel.paintImmediately(0, 0, mg.cPanel.getWidth(), mg.cPanel.getHeight());
			}
		});
	}

	/** The screen point of a data point, read on the event thread, between paints. */
	public static Point2D at(final MjoGraph mg, final double x, final double y) throws Exception {
		return onEdt(new Callable<Point2D>() {
			public Point2D call() {
				// The mapping uses the data area of the last paint; call paint first after any
				// change of range or size.
				return mg.cPanel.valueToJava2D(new Point2D.Double(x, y));
			}
		});
	}

	/** Sends one mouse event to the chart panel; modifiers hold BUTTON3_DOWN_MASK for the right button. */
	public static void mouse(final MjoGraph mg, final int id, final Point2D p, final int modifiers, final int clicks)
			throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Any modifiers without BUTTON3_DOWN_MASK count as the left button.
				int button = (modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
				// dispatchEvent delivers to the panel's listeners at once, without the OS or
				// focus. The point is truncated to whole pixels.
				mg.cPanel.dispatchEvent(new MouseEvent(mg.cPanel, id, System.currentTimeMillis(), modifiers,
						(int) p.getX(), (int) p.getY(), clicks, false, button));
			}
		});
	}

	/** Presses at from, drags to to and releases there, repainting after. */
	public static void drag(MjoGraph mg, Point2D from, Point2D to, int modifiers) throws Exception {
		// One drag step only, with no points between from and to. Press and release carry click
		// count 1, the drag 0.
		mouse(mg, MouseEvent.MOUSE_PRESSED, from, modifiers, 1);
		mouse(mg, MouseEvent.MOUSE_DRAGGED, to, modifiers, 0);
		mouse(mg, MouseEvent.MOUSE_RELEASED, to, modifiers, 1);
		// Repaints so that later at() calls map with the new view.
		paint(mg);
	}

	/** The chart drawn on the event thread at the panel's size, without antialiasing. */
	public static BufferedImage image(final MjoGraph mg) throws Exception {
		return onEdt(new Callable<BufferedImage>() {
			public BufferedImage call() {
				JFreeChart chart = mg.cPanel.getChart();
				// Antialiasing is switched off so that edges hold exact colours for pixels(), then
				// restored so the panel keeps its own setting.
				boolean antiAlias = chart.getAntiAlias();
				chart.setAntiAlias(false);
				// The panel must already have a non-zero size; BufferedImage rejects a width or
				// height of 0.
				BufferedImage image = chart.createBufferedImage(mg.cPanel.getWidth(), mg.cPanel.getHeight());
				chart.setAntiAlias(antiAlias);
				return image;
			}
		});
	}

	/** Counts the pixels of the colour in the chart. */
	public static int pixels(MjoGraph mg, Color c) throws Exception {
		BufferedImage image = image(mg);
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) n++;
		return n;
	}

	/** Runs a main class in its own JVM and returns what it printed, stdout and stderr. */
	public static String runMain(String mainClass, String... args) throws Exception {
		String[] command = new String[4 + args.length];
		// Same Java runtime and class path as the tests, so the child finds the same classes.
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = mainClass;
		System.arraycopy(args, 0, command, 4, args.length);
		// Merging stderr into stdout gives one stream to read and keeps a full stderr pipe from
		// blocking the child.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reads until the child closes its output, usually when it exits. The bytes are decoded
		// with the default charset. The exit code is not checked.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}
}
