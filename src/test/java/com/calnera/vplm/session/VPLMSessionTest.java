/*
 * Checks that VPLMSession turns a null value into "" and leaves out "pwd" in toXML, its
 * PrintStream form and toStringWithFilter.
 */
package com.calnera.vplm.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import org.junit.jupiter.api.Test;

class VPLMSessionTest {

	@Test
	void valuesAreOutputWithoutThePassword() {
		VPLMSession session = new VPLMSession();
		session.put("user", "designer");
		session.put("pwd", "secret");
		session.put("role", null);
		assertEquals("", session.get("role"));

		String xml = session.toXML();
		assertTrue(xml.startsWith("<vplmSession>") && xml.endsWith("</vplmSession>"), xml);
		// Compared as sets, so the order of the keys is not fixed; each key is one line of the
		// form <key value="..."/>.
		assertEquals(Set.of("<user value=\"designer\"/>", "<role value=\"\"/>"),
			Set.of(xml.replace("<vplmSession>", "").replace("\n</vplmSession>", "").split("\n")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		session.toXML(new PrintStream(out, true));
		// The PrintStream form matches once platform line separators become \n.
		assertEquals(xml, out.toString().replace(System.lineSeparator(), "\n"));
		assertEquals(Set.of("user=\"designer\"", "role=\"\""), Set.of(session.toStringWithFilter().split(";")));
	}
}
