/*
 * Checks that PluginTestOutputer.main prints exactly the expected text with no trailing newline,
 * by swapping System.out for a buffer and restoring it even if main throws.
 */
package com.jaldatra.PluginTest;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PluginTestOutputerTest {
	@Test
	public void mainPrintsTheOutput() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			PluginTestOutputer.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("Outputer as outputed!", buffer.toString());
	}
}
