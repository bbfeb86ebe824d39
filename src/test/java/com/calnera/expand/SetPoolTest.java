/*
 * Tests SetPoolManager and SetPool. It checks that one pool exists per session id and user, that
 * released sets are handed out again and how they are named, and that cleanup deletes them on the
 * server. It also covers a failed cleanup and the FakeSetPool given when no session id is set.
 */
package com.calnera.expand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.junit.jupiter.api.Test;

class SetPoolTest {

	@Test
	void onePoolPerSessionAndUserHandsOutReleasedSetsUntilCleanup() throws MatrixException {
		Context ctx = new Context("designer");
		Context otherUser = new Context("reviewer");
		ContextUtil.setSessionId("pool-session", ctx);
		ContextUtil.setSessionId("pool-session", otherUser);
		SetPool pool = SetPoolManager.GetInstance().get(ctx);
		assertSame(pool, SetPoolManager.GetInstance().get(ctx));
		// Same session id but another user gives another pool.
		assertNotSame(pool, SetPoolManager.GetInstance().get(otherUser));

		M1Set set = pool.allocateSet(ctx);
		// Pooled set names are "autoset.pool:", the session id, "_" and 32 hex digits.
		assertTrue(set.getName().matches("autoset\\.pool:pool-session_[0-9a-f]{32}"), set.getName());
		pool.releaseSet(ctx, set);
		assertSame(set, pool.allocateSet(ctx));
		// The set is still allocated here, so the pool must create a different one.
		assertNotSame(set, pool.allocateSet(ctx));
		pool.releaseSet(ctx, set);

		// Cleanup deletes the released set on the server and drops this pool, while the other
		// user's pool stays one instance.
		SetPoolManager.Cleanup(ctx);
		assertFalse(Mql.succeeds(ctx, "print set $1", set.getName()));
		assertNotSame(pool, SetPoolManager.GetInstance().get(ctx));
		assertSame(SetPoolManager.GetInstance().get(otherUser), SetPoolManager.GetInstance().get(otherUser));
	}

	@Test
	void aFailedCleanupDeletesNoSet() throws MatrixException {
		Context ctx = new Context("designer");
		ContextUtil.setSessionId("failed-cleanup", ctx);
		SetPool pool = SetPoolManager.GetInstance().get(ctx);
		M1Set kept = pool.allocateSet(ctx);
		M1Set gone = pool.allocateSet(ctx);
		pool.releaseSet(ctx, kept);
		pool.releaseSet(ctx, gone);
		// Deleting one set behind the pool's back makes Cleanup throw, and the test expects kept
		// to survive.
		Mql.run(ctx, "delete set $1", gone.getName());

		assertThrows(MatrixException.class, () -> SetPoolManager.Cleanup(ctx));
		assertTrue(Mql.succeeds(ctx, "print set $1", kept.getName()));
	}

	@Test
	void withoutSessionIdTheOdtPoolDeletesReleasedSets() throws MatrixException {
		// the build sets ADL_ODT_UUID for the tests
		Context ctx = new Context("designer");
		// Without a session id the manager gives a FakeSetPool, whose release deletes the set on
		// the server instead of keeping it.
		assertTrue(SetPoolManager.isPoolAvailable(ctx));
		SetPool pool = assertInstanceOf(FakeSetPool.class, SetPoolManager.GetInstance().get(ctx));

		M1Set set = pool.allocateSet(ctx);
		assertEquals("", Mql.run(ctx, "print set $1", set.getName()));
		pool.releaseSet(ctx, set);
		assertFalse(Mql.succeeds(ctx, "print set $1", set.getName()));
	}
}
