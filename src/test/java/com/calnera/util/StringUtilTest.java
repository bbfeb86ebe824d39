/*
 * Checks StringUtil's StringList helpers and that StringBufferWriter appends each write form to
 * its buffer.
 */
package com.calnera.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.util.StringList;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	private static StringList list(String... items) {
		return StringUtil.fromArray(items);
	}

	@Test
	void stringListOperations() {
		StringList abc = StringUtil.typeMoreStrongly(List.of("a", "b", "c"));
		// Adding "d" to the copy must leave abc unchanged.
		StringList copy = StringUtil.duplicate(abc);
		copy.add("d");
		assertEquals(list("a", "b", "c"), abc);
		// First occurrences are kept in order.
		assertEquals(list("b", "a"), StringUtil.removeDuplicates(list("b", "a", "b")));
		StringUtil.addAll(copy, list("e"));
		assertEquals(list("a", "b", "c", "d", "e"), copy);
		assertArrayEquals(new String[] {"a", "b", "c"}, StringUtil.toArray(abc));
		assertEquals(list("a", "b", "c", "x"), StringUtil.merge(abc, list("x")));
		assertEquals(list("1", null), StringUtil.toStringList(new ArrayList<>(Arrays.asList(1, null))));
		// The result is a, c rather than the first list's c, a.
		assertEquals(list("a", "c"), StringUtil.Intersection(list("c", "x", "a", "y"), abc));
		assertEquals(list("b", "c"), StringUtil.tail(abc));
		assertEquals("a, b, c", StringUtil.join(abc, ", "));
		StringBuilder applied = new StringBuilder();
		// The operator sees each element in order; only its side effect is checked.
		StringUtil.map(abc, new StringUtil.Operator() {
			public Object apply(Object o) { return applied.append(o); }
		});
		assertEquals("abc", applied.toString());
	}

	@Test
	void tailOfAnEmptyListThrows() {
		// An empty list has no tail and throws.
		assertThrows(RuntimeException.class, () -> StringUtil.tail(new StringList()));
	}

	@Test
	void stringBufferWriterAppendsToItsBuffer() throws IOException {
		StringBuffer buffer = new StringBuffer(">");
		Writer writer = new StringBufferWriter(buffer);
		writer.write('a');
		// Offset 1 and length 2 write "bc" from the string and "ef" from the array; ">" stays
		// ahead of them.
		writer.write("xbcx", 1, 2);
		writer.write(new char[] {'d', 'e', 'f'}, 1, 2);
		writer.close();
		assertEquals(">abcef", buffer.toString());
	}
}
