/*
 * Runs the game interactively: main hands the nested Run test to JUnitCore so the Robolectric
 * runner sets up Android, and Run feeds standard input to the driver.
 */
package com.melvezo.comicsracing.play;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The play command: starts the game under Robolectric through the driver and runs the commands
 * read from standard input (see Driver.run and the README).
 */
public class Play {

	public static void main(String[] args) {
		// Exit status 1 on any failure, each trace on standard error.
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void play() throws Exception {
			Driver d = Driver.start();
			try {
				d.run(new BufferedReader(new InputStreamReader(System.in)), System.out);
			} finally {
				// The driver is stopped even if a command throws.
				d.stop();
			}
		}
	}
}
