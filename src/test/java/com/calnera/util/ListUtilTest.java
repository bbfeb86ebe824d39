/*
 * Checks ListUtil's helpers on small string lists, and its filter overload for
 * BusinessObjectWithSelectList.
 */
package com.calnera.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;

import org.junit.jupiter.api.Test;

class ListUtilTest {

	/**
	 * ExcludeItem("b") rejects "b": filter drops it, keepNonMatching keeps only it.
	 */
	private static final ListUtil.Predicate NOT_B = new ListUtil.ExcludeItem("b");
	private static final ListUtil.Operator UPPER = new ListUtil.Operator() {
		public Object apply(Object o) { return ((String) o).toUpperCase(); }
	};

	@Test
	void listOperations() {
		assertEquals(List.of("a", "b", "c", "d"), ListUtil.flatten(List.of("a", List.of("b", "c"), "d")));
		assertEquals(List.of("a", "c"), ListUtil.Intersection(List.of("x", "c", "y", "a"), List.of("a", "b", "c"), Comparator.naturalOrder()));
		// Later duplicates are dropped, so "b" stays ahead of "a".
		assertEquals(List.of("b", "a", "c"), ListUtil.removeDuplicates(List.of("b", "a", "b", "c", "a")));
		assertEquals(List.of("a", "c"), ListUtil.filter(List.of("a", "b", "c"), NOT_B));
		assertEquals(List.of("b"), ListUtil.keepNonMatching(List.of("a", "b", "c"), NOT_B));
		assertEquals(List.of("A", "B"), ListUtil.map(List.of("a", "b"), UPPER));
		// Filtering runs first, so "b" is never mapped.
		assertEquals(List.of("A", "C"), ListUtil.filterAndMap(List.of("a", "b", "c"), NOT_B, UPPER));
	}

	@Test
	void filterOfBusinessObjectWithSelectList() {
		BusinessObjectWithSelectList list = new BusinessObjectWithSelectList(2);
		list.addElement(new BusinessObjectWithSelect(Map.of("name", "kept")));
		list.addElement(new BusinessObjectWithSelect(Map.of("name", "dropped")));
		// The overload returns a BusinessObjectWithSelectList. That list is an ArrayList, so it
		// equals List.of, and the stub's result has no equals, so only the same object matches.
		BusinessObjectWithSelectList kept = ListUtil.filter(list, new ListUtil.Predicate() {
			public boolean accept(Object o) { return ((BusinessObjectWithSelect) o).getSelectData("name").equals("kept"); }
		});
		assertEquals(List.of(list.get(0)), kept);
	}
}
