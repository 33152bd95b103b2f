/*
 * Runs two command-line programs in-process and checks the lines they print, with System.out
 * swapped for a buffer during each run.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;


import Utility.com.parablu.FileMoveTest;

/** The two programs that need no database, run through their main with stdout captured. */
public class NoDatabaseProgramsTest {

	/**
	 * System.out is restored in finally, so a main that throws still leaves later output going to
	 * the console.
	 */
	private static String[] run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// With autoflush set to true, each println reaches the buffer at once.
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		// \\R matches any line break, so both Windows and Unix endings give one entry per line.
		return buffer.toString().split("\\R");
	}

	/**
	 * org.junit.Test is written in full because the simple name Test means the program class run
	 * below.
	 */
	@org.junit.Test
	public void testSplitsThePathIntoFolderAndName() {
		String[] lines = run(() -> Test.main(new String[0]));
		assertEquals("....D:\\Users\\sampleuser\\Desktop\\new decktop\\desktop\\Desktop\\Desktop 09-11-2017\\MACPS sample...macps1",
				lines[0]);
	}

	@org.junit.Test
	public void fileMoveTestCutsTheCopyPartOutOfTheChunkName() {
		String[] lines = run(() -> FileMoveTest.main(new String[0]));
		// Entries 0 and 2 are checked, and entry 1 is not checked.
		assertEquals("_1", lines[0]);
		assertEquals("part000000009.55922a36658fb0449128c9e24def422c.5c63ad34e4b031e628eef525", lines[2]);
	}
}
