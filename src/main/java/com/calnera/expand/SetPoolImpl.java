/*
 * Pools sets for reuse. Allocation pops a released set when the stack has one; otherwise it builds
 * and commits a new one in a frame transaction. Release only pushes the set back and leaves it in
 * the database. Cleanup empties the stack under the lock and deletes every removed set in one
 * frame transaction.
 */
package com.calnera.expand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Stack;

import matrix.db.Context;
import matrix.util.MatrixException;

class SetPoolImpl implements SetPool {
  			
	private final Stack<M1Set> _pool;
	private final SetFactory _factory;
	
	SetPoolImpl(final String setPrefix) {
		_pool = new Stack<M1Set>();
		_factory = new SetFactory(setPrefix);
	}
	
	public M1Set allocateSet(final Context mainCtx) throws MatrixException {
		M1Set set = null;

		synchronized (this) {
			if (!_pool.isEmpty()) {
				return _pool.pop(); 
			}
		}
		
		// Creation runs outside the lock, so two concurrent callers may each build a new set.
		final Context ctx = mainCtx.getFrameContext("allocateSet");
		try {
			ctx.start(true);

			set = _factory.buildSet(ctx);
			
			ctx.commit();
		} finally {
			ctx.shutdown();
		}

		return set;
	}

	public synchronized void releaseSet(Context mainCtx, M1Set set) throws MatrixException {
		_pool.push(set);
	}
	
	public void cleanup(final Context mainCtx) throws MatrixException {
		final Context ctx = mainCtx.getFrameContext("set_cleanup");
		try {
			ctx.start(true);
			cleanup_sameTransaction(ctx);
			ctx.commit();
		} finally {
			ctx.shutdown();
		}
	}
	
	private void cleanup_sameTransaction(final Context ctx) throws MatrixException {    		
		Collection<M1Set> old_pool = null;
	
        synchronized(this) {
    		old_pool = new ArrayList<M1Set>(_pool);
    		_pool.clear();
    	}
	
		for (M1Set set : old_pool) {
			set.delete(ctx);
		}
	}

}
