/*
 * Runs DataFileScaner's main through GraphTestSupport and checks the captured output: points and
 * skipped-line notices for GraphTestSupport.PARABOLA, and only the usage line when no file is
 * given.
 */
package mjo.scan;

import static org.junit.Assert.*;

import mjo.core.GraphTestSupport;

import org.junit.Test;

/** Job 2: DataFileScaner prints a file's points and the lines it skips. */
public class DataFileScanerTest {

	@Test
	public void printsPointsAndSkippedLines() throws Exception {
		String out = GraphTestSupport.runMain("mjo.scan.DataFileScaner", GraphTestSupport.PARABOLA);
		assertTrue(out, out.contains("0.0,0.0\n1.0,1.0\n"));
		assertTrue(out, out.contains("4.0,16.0"));
		// Only the prefix is checked, so any file path may follow it.
		assertTrue(out, out.contains("skipped empty line 4 of "));
		assertTrue(out, out.contains("skipped invalid line 6 of "));
	}

	@Test
	public void withoutArgumentPrintsUsage() throws Exception {
		String out = GraphTestSupport.runMain("mjo.scan.DataFileScaner");
		assertEquals("please specify one data file\n", out);
	}
}
