/*
 * Contract for handing out sets for a context, taking them back, and cleaning up whatever a pool
 * still holds.
 */
package com.calnera.expand;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Set pool interface
 * 
 *
 */
public interface SetPool
{
	public M1Set allocateSet(final Context ctx) throws MatrixException;

	public void releaseSet(final Context ctx, M1Set set) throws MatrixException;
	
	public void cleanup(final Context ctx) throws MatrixException;
}
