/*
 * Captures what VPLMTrace logs through java.util.logging. It checks each level and the "[user=...,
 * session=...]" prefix on messages.
 */
package com.calnera.vplm.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class VPLMTraceTest {

	@Test
	void tracesCarryTheUserAndTheSessionId() {
		List<LogRecord> records = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { records.add(record); }
			public void flush() {}
			public void close() {}
		};
		// getLogger returns the shared logger for this name. Parent handlers are off so records
		// reach only the list, and finally restores both.
		Logger logger = Logger.getLogger(VPLMTrace.class.getName());
		logger.addHandler(handler);
		logger.setUseParentHandlers(false);
		try {
			VPLMTrace trace = new VPLMTrace("designer", "session-7");
			Exception failure = new IllegalStateException("broken");
			trace.print("started");
			trace.printErrorMessage("failed");
			trace.printErrorMEssage(failure);

			assertEquals(3, records.size());
			assertEquals(Level.INFO, records.get(0).getLevel());
			assertEquals("[user=designer, session=session-7] started", records.get(0).getMessage());
			assertEquals(Level.SEVERE, records.get(1).getLevel());
			assertEquals("[user=designer, session=session-7] failed", records.get(1).getMessage());
			assertEquals(Level.SEVERE, records.get(2).getLevel());
			// For an exception the message is its toString after the prefix, and the exception
			// itself is attached.
			assertEquals("[user=designer, session=session-7] java.lang.IllegalStateException: broken", records.get(2).getMessage());
			assertSame(failure, records.get(2).getThrown());
		} finally {
			logger.removeHandler(handler);
			logger.setUseParentHandlers(true);
		}
	}
}
