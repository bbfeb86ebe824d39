/*
 * Tests SetExpand.expand on a structure rebuilt before each test. An Assembly has EBOM links to
 * Wheel, Frame (vault archive) and Manual (a Document), and a Reference link to Spec; Wheel links
 * on to Bolt. Results are read through the iterator with the run suffix stripped from names. The
 * tests cover one-level expansion, narrowing by type pattern, vault and where clause, expansion
 * inside the caller's update transaction, and the pooled set coming back empty even after a
 * failure. The session's pools are cleaned up after each test.
 */
package com.calnera.expand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SetExpandTest {

	/**
	 * Follows outgoing links of type EBOM only, which leaves Spec out.
	 */
	private static final List<String> EBOM_DOWN = List.of("from", "type == EBOM");

	private final Context ctx = new Context("designer");
	private final String n = UUID.randomUUID().toString();
	private String assembly;

	@BeforeEach
	void loadStructure() throws MatrixException {
		// A session id unique to this run gives the test its own pool, which cleanup() removes.
		ContextUtil.setSessionId("expand-" + n, ctx);
		assembly = object("Part", "Assembly", "vplm");
		String wheel = object("Part", "Wheel", "vplm");
		link(assembly, "EBOM", wheel);
		link(wheel, "EBOM", object("Part", "Bolt", "vplm"));
		link(assembly, "EBOM", object("Part", "Frame", "archive"));
		link(assembly, "EBOM", object("Document", "Manual", "vplm"));
		link(assembly, "Reference", object("Part", "Spec", "vplm"));
	}

	@AfterEach
	void cleanup() throws MatrixException {
		SetPoolManager.Cleanup(ctx);
	}

	@Test
	void expandFindsTheLinkedObjectsInAFrameAndEmptiesThePooledSet() throws MatrixException {
		// Bolt is absent, so only one level below the root is returned.
		assertEquals(List.of("Wheel", "Frame", "Manual"), names(new SetExpand(ctx).expand(
			List.of(assembly), null, EBOM_DOWN, List.of("name"), null, null)));

		// 0 means no transaction is open, so expand left none of its own behind.
		assertEquals(0, ctx.getTransactionType());
		assertPooledSetEmpty();
	}

	@Test
	void typesVaultAndWhereClauseNarrowTheResult() throws MatrixException {
		SetExpand expand = new SetExpand(ctx);
		// "Pa*" keeps only Part, dropping Manual; vault vplm drops Frame; the where clause removes
		// Wheel and the Document.
		assertEquals(List.of("Wheel", "Frame"), names(expand.expand(
			List.of(assembly), List.of("Pa*"), EBOM_DOWN, List.of("name"), null, null)));
		assertEquals(List.of("Wheel", "Manual"), names(expand.expand(
			List.of(assembly), null, EBOM_DOWN, List.of("name"), null, "vplm")));
		assertEquals(List.of("Frame"), names(expand.expand(
			List.of(assembly), null, EBOM_DOWN, List.of("name"), "name != 'Wheel-" + n + "' && type == Part", null)));
		// The overload with IdType and a trailing vault gives the same result as the vault-only
		// call above.
		assertEquals(List.of("Wheel", "Manual"), names(expand.expand(
			List.of(assembly), SetExpand.IdType.OID, null, EBOM_DOWN, List.of("name"), null, null, "vplm")));
	}

	@Test
	void expandInsideTheCallersTransactionKeepsItsChanges() throws MatrixException {
		// Extra is created uncommitted in an update transaction; expand must still see it, and
		// abort() later undoes it.
		ctx.start(true);
		link(assembly, "EBOM", object("Part", "Extra", "vplm"));

		assertEquals(List.of("Wheel", "Frame", "Manual", "Extra"), names(new SetExpand(ctx).expand(
			List.of(assembly), null, EBOM_DOWN, List.of("name"), null, null)));

		// 2 is an update transaction: the caller's transaction is still open after expand.
		assertEquals(2, ctx.getTransactionType());
		assertPooledSetEmpty();
		// Repeating the expand in the same transaction gives the same list, so the pooled set was
		// emptied before reuse.
		assertEquals(List.of("Wheel", "Frame", "Manual", "Extra"), names(new SetExpand(ctx).expand(
			List.of(assembly), null, EBOM_DOWN, List.of("name"), null, null)));
		ctx.abort();
	}

	@Test
	void unknownRootIdEndsInMatrixExceptionAndGivesTheEmptiedSetBack() throws MatrixException {
		M1Set set = assertPooledSetEmpty();
		assertThrows(MatrixException.class, () -> new SetExpand(ctx).expand(
			List.of(assembly, "0.0.0.0"), null, EBOM_DOWN, List.of("name"), null, null));
		assertSame(set, assertPooledSetEmpty());

		ctx.start(true);
		assertThrows(MatrixException.class, () -> new SetExpand(ctx).expand(
			List.of(assembly, "0.0.0.0"), null, EBOM_DOWN, List.of("name"), null, null));
		assertSame(set, assertPooledSetEmpty());
		ctx.abort();
	}

	/**
	 * Allocates, checks the set prints empty and releases it. It then checks that the next
	 * allocation reuses that very set, and returns it so callers can compare identity.
	 */
	private M1Set assertPooledSetEmpty() throws MatrixException {
		SetPool pool = SetPoolManager.GetInstance().get(ctx);
		M1Set set = pool.allocateSet(ctx);
		assertEquals("", Mql.run(ctx, "print set $1", set.getName()));
		pool.releaseSet(ctx, set);
		assertSame(set, pool.allocateSet(ctx));
		pool.releaseSet(ctx, set);
		return set;
	}

	private List<String> names(SetExpandIterator it) throws MatrixException {
		List<String> names = new ArrayList<>();
		while (it.hasNext()) {
			names.add(it.next().getSelectData("name").replace("-" + n, ""));
		}
		it.close();
		return names;
	}

	private String object(String type, String name, String vault) {
		return Mql.run(ctx, "add businessobject $1 $2 A vault $3", type, name + "-" + n, vault);
	}

	private void link(String from, String type, String to) {
		Mql.run(ctx, "connect businessobject $1 relationship $2 to $3", from, type, to);
	}
}
