package mjo.core;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

/**
 * Builds graph frames the way the program does and runs code on the event thread. Frames are
 * never closed: closing the last one ends the JVM.
 */
public abstract class GraphTestSupport {

	public static final String PARABOLA = data("parabola.dat");
	public static final String ERRORS = data("errors.dat");

	public static String data(String name) {
		return new File("src/test/resources", name).getAbsolutePath();
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	public static void onEdt(final Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Opens a frame on the files as MjoGraph.main does and returns it. */
	public static MjoGraph open(final String... files) throws Exception {
		return onEdt(new Callable<MjoGraph>() {
			public MjoGraph call() {
				MjoGraph.launchNewFrame(files);
				return (MjoGraph) MjoGraph.frames.get(MjoGraph.frames.size() - 1);
			}
		});
	}

	/** Runs a main class in its own JVM and returns what it printed, stdout and stderr. */
	public static String runMain(String mainClass, String... args) throws Exception {
		String[] command = new String[4 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = mainClass;
		System.arraycopy(args, 0, command, 4, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}
}
