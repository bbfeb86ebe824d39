/*
 * Set pool that keeps no sets: each allocation creates and commits a new set in its own frame
 * transaction, each release deletes it the same way, and cleanup has nothing to do.
 */
package com.calnera.expand;

import matrix.db.Context;
import matrix.util.MatrixException;

class FakeSetPool implements SetPool {
	
	private final SetFactory _factory;
	
	FakeSetPool(final String setPrefix) {
		_factory = new SetFactory(setPrefix);
	}

	@Override
	public M1Set allocateSet(final Context mainCtx) throws MatrixException {
		Context frCtx = mainCtx.getFrameContext("allocateSet");
		try {
			frCtx.start(true);
			final M1Set set = _factory.buildSet(frCtx);
			frCtx.commit();
			return set;
		} finally {
			// Shutdown runs even when start, build or commit throws, freeing the frame context.
			frCtx.shutdown();
		}
	}

	@Override
	public void releaseSet(Context mainCtx, M1Set set) throws MatrixException {
		Context frCtx = mainCtx.getFrameContext("releaseSet");
		try {
			frCtx.start(true);
			set.delete(frCtx);
			frCtx.commit();
		} finally {
			frCtx.shutdown();
		}
	}

	@Override
	public void cleanup(Context mainCtx) throws MatrixException {
		// sets are deleted on release, no pool to clean up
	}
}
