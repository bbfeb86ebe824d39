package com.calnera.expand;

import com.calnera.util.StringUtil;

import java.util.Collection;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Wraps a query that tests membership against a temporary set filled with the root ids. Read
 * transactions run in a new frame transaction. Update transactions use the caller's context, with
 * a savepoint to roll back to. In both cases close() undoes the filling and returns the set.
 */
public class SetExpandIterator { 
	
	/**
	 * Query iteration page size: number of records fetched per page.
	 */
	private static final short PAGE_SIZE = 100;
	
	/**
	 * Transaction level context
	 */
	private final Context _context;

	/**
	 * Main context given by the caller
	 */
	private final Context _mainContext;
	
	/**
	 * Set pool
	 */
	private final SetPool _setPool;

	/**
	 * M1 set with root object IDs. The M1 set is used in the ToSet operator's
	 * filter as argument.
	 */
	private M1Set _set;
	
	/**
	 * MQL query iterator instance
	 */
	private QueryIterator _queryIter;
	
	/**
	 * Is transaction an update? If so, we need a rollback savepoint.
	 */
	private final boolean _isUpdate;
	
	/**
	 * Rollback savepoint
	 */
	private String _savePointName = null;
	
	/**
	 * Random number generator for savepoint name 
	 */
	private final Random _random = new Random();
	
	private static final Logger _logger = Logger.getLogger(SetExpandIterator.class.getName());
	
	SetExpandIterator(
        final Context ctx, final Collection<String> objects, final Collection<String> typePatterns, 
        final Collection<String> toSetArgs, final Collection<String> selectables, 
        final String whereClause, final String vaultPattern
    ) throws MatrixException 
    {
		_logger.log(Level.FINE, "Call to SetExpandIterator as {0}", ctx.getUser()); 
		
		// Fails before anything is allocated when the session has no pool.
		_setPool = SetPoolManager.GetInstance().get(ctx);
		if (_setPool == null) {
			throw new MatrixException("No set pool: session id not available");
		}
		// The set is created and committed in a separate frame transaction, so the rollback in
		// close() undoes only the ids added to it, not the set itself.
		_set = _setPool.allocateSet(ctx);
		
		_isUpdate = ContextUtil.isUpdate(ctx);
		_mainContext = ctx;
		if(_isUpdate) {
			// Use given context, but set a save point to recover to
			_context = ctx;
		    setSavePoint();
		}else {
			// Use a frame context for a new transaction as part of a read transaction;
			// this new transaction is started/aborted explicitly.
			_context = ctx.getFrameContext("SetExpandIterator");
			_context.start(true);
		}
		
		try {
			fillSet(_set, objects);
			
			_queryIter = buildQuery(typePatterns, toSetArgs, selectables, whereClause, vaultPattern);
		} catch (MatrixException | RuntimeException e) {
			// undo the filling, give the set back and end the transaction, as close() does
			try {
				close();
			} catch (MatrixException | RuntimeException closeError) {
				e.addSuppressed(closeError);
			}
			throw e;
		}
	}
	
	/**
	 * Runs one MQL command per id, in _context, so the abort or savepoint rollback in close()
	 * removes the ids again.
	 */
	private void fillSet(M1Set set, Collection<String> objects) throws MatrixException {
        for (String ocidStr : objects) {
            set.addBO(_context, ocidStr); 
        }
	}
	
	/**
	 * @param setName - name of set to use
	 * @param toSetArgs - input list of "toset" directives
	 * @param whereClause - extra where condition (like user and type filter)
	 * @return where clause for the main query
	 */
	private String buildWhereClause(String setName, Collection<String> toSetArgs, String whereClause) {
		StringBuilder queryWhere = new StringBuilder();
        // For set S1, args "from" and "rel==R" and where "type==T" this builds
        // "(toset[S1,from,rel==R] == True) && (type==T)". The caller's clause is parenthesised so
        // that an || inside it cannot bind across the &&.
        queryWhere.append("(toset[").append(setName).append(",");

        StringUtil.join(toSetArgs, ",", queryWhere);

        queryWhere.append("] == True)");
        
        if(whereClause != null && !whereClause.isEmpty()) {
        	queryWhere.append(" && (").append(whereClause).append(")");
        }
        
        return queryWhere.toString();
	}
	
	private QueryIterator buildQuery(Collection<String> businessObjectTypes, Collection<String> toSetArgs, 
			Collection<String> selectables, String whereClause, String vaultPattern)
	throws MatrixException {
        final Query query = new Query(); 
		// A null or empty type list leaves the query's type filter unset.
		if(businessObjectTypes != null && !businessObjectTypes.isEmpty()){
       		query.setBusinessObjectType(StringUtil.join(businessObjectTypes, ","));
        }
        
		query.setWhereExpression(buildWhereClause(_set.getName(), toSetArgs, whereClause));

        StringList slSelect = new StringList(); 
        slSelect.addAll(selectables);
        
        if (vaultPattern != null) {
            query.setVaultPattern(vaultPattern);
        }

        // Rows are fetched PAGE_SIZE (100) at a time through _context, which must stay open until
        // close().
        return query.getIterator(_context, slSelect, PAGE_SIZE);
	}
	
	public boolean hasNext() throws MatrixException {
		return _queryIter.hasNext();
	}
	
	/**
     * 
     * Returns the next query result.
     * 
     * @return the next business object with its selected values
     * @throws MatrixException in case of error
     */
	public BusinessObjectWithSelect next() throws MatrixException {
		return _queryIter.next();
	}
	
	/**
	 * Close the iterator and clean the status. It is core method of client
	 * closing the result set instance and do cleanup.
	 * 
	 * @throws MatrixException in case of query iterator error
	 */
	public void close() throws MatrixException {
		// Order matters. The iterator is closed before the rollback, and the rollback runs even if
		// that close fails. The set goes back to the pool only after the rollback, so the pool
		// never gets a set still holding this run's ids. If closing or rolling back throws, the
		// set is not released.
		try {
			try {
				if (_queryIter != null) {
					_queryIter.close();
				}
			} finally {
				if(_isUpdate) {
					abortToSavePoint();
				} else {			
					_context.abort();
				}
			}
			

			_setPool.releaseSet(_mainContext, _set);
			_set = null;
		} finally {
			// In update mode _context is the caller's own context and must not be shut down.
			if (!_isUpdate) {
				// Clean up frame context client side objects
				_context.shutdown();
			}
		}	
	}
	
	private void setSavePoint() throws MatrixException {
    	long rand = _random.nextLong();
    	// Negation avoids a minus sign in the name. Long.MIN_VALUE stays negative, but toHexString
    	// prints it unsigned as 8000000000000000, so the name is always S followed by hex digits;
    	// -255 gives "Sff".
    	if(rand < 0) {
    		rand = -rand; 
    	}
    	String nameTmp = "S" + Long.toHexString(rand);
		MQLCommand cmd = new MQLCommand();
		cmd.executeCommand(_context, "set transaction savepoint $1", new String[] {nameTmp});
        String error =  cmd.getError();
        if (error != null && !error.isEmpty()) {
        	throw new MatrixException(error);
        }
        // Stored only once the savepoint exists, so abortToSavePoint never names one that failed
        // to be set.
        _savePointName = nameTmp;
	}
	
	private void abortToSavePoint() throws MatrixException {
		MQLCommand cmd = new MQLCommand();
		cmd.executeCommand(_context, "abort transaction $1", new String[] {_savePointName});
        String error =  cmd.getError();
        if (error != null && !error.isEmpty()) {
        	throw new MatrixException(error);
        }
        _savePointName = null;
	}
}
