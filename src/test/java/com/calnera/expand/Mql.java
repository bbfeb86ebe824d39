/*
 * Test helpers over MQLCommand: run fails the test with the server's error text and returns the
 * result; succeeds only reports whether the command worked.
 */
package com.calnera.expand;

import static org.junit.jupiter.api.Assertions.assertTrue;

import matrix.db.Context;
import matrix.db.MQLCommand;

/** Runs MQL on the server for the tests' data. */
final class Mql {

	static String run(Context ctx, String command, String... args) {
		MQLCommand mql = new MQLCommand();
		assertTrue(mql.executeCommand(ctx, command, args), mql::getError);
		return mql.getResult();
	}

	static boolean succeeds(Context ctx, String command, String... args) {
		return new MQLCommand().executeCommand(ctx, command, args);
	}
}
