package com.calnera.expand;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is in charge for managing set pools for sessions. The session set
 * pools are created, removed and disposed (by deleting any allocated M1 sets)
 * on demand
 * 
 *
 */
public class SetPoolManager {

	private static final SetPoolManager _instance = new SetPoolManager();

	private static final XLogger LOGGER = XLoggerFactory.getXLogger(SetPoolManager.class); 
	
	public static SetPoolManager GetInstance() {
		return _instance;
	}
	
	/**
	 * Pools are keyed by session id and then by user, so one session holds a separate pool per
	 * user.
	 */
	private DoubleEntryMap<String, String, SetPool> _map;
	
	private SetPoolManager() {
		this._map = new DoubleEntryMap<String, String, SetPool>();
 	}
	
	/**
	 * Gets a Set Pool for this session.
	 * 
	 * @param ctx a MQL Context
	 * @return a Set Pool that might be just created.
	 * @throws MatrixException
	 */
	public SetPool get(final Context ctx) throws MatrixException {
		final String sessionId = ContextUtil.getSessionId(ctx);
		SetPool pool;
		// Without a session id there is no key. With ADL_ODT_UUID unset the caller gets null;
		// otherwise it gets a new FakeSetPool that is never stored, so remove() and Cleanup()
		// never see it.
		if(sessionId == null){
		    String odtId = System.getenv("ADL_ODT_UUID");
			if (odtId == null){
                LOGGER.error("Got call to SetPool.get, but session id not available, returning null");
                pool = null;
			
            } else {
                // no session id: use a non-pooled set source with a unique prefix
                odtId = "fake:" + UUID.randomUUID().toString();
                pool = new FakeSetPool("autoset.nopool:" + odtId);
			}
		} else {
			final String user = ctx.getUser();
			
			// Lookup and insert share one lock so two callers with the same key cannot create two
			// pools.
			synchronized(this) {
				pool = this._map.get(sessionId, user);
				if(pool == null){
					pool = new SetPoolImpl("autoset.pool:" + sessionId);
					this._map.put(sessionId, user, pool);
				}				
			}
		}
		
		return pool;
	}
	
	/**
	 * Removes the Set Pool associated to this session and user
	 * 
	 * @param ctx a MQL Context
	 * @return the Set Pool that is removed
	 */
	public SetPool remove(final Context ctx){
		final String sessionId = ContextUtil.getSessionId(ctx);
		final String user = ctx.getUser();
		
		final SetPool result;
		synchronized(this) {
			// A null session id finds nothing, since get() never stores a pool under null.
			result = this._map.customRemove(sessionId, user);
		}
		
		return result;
	}
	
	/**
	 * Cleanup the set pool associated to the session in the given context.
	 * 
	 * This method retrieves the set pool for this session (and user), remove
	 * this pool from this object and call the set pool's cleanup method to
	 * delete all M1 sets in it.
	 * 
	 * @param ctx a MQL Context
	 * @throws MatrixException in case of an M1 exception
	 */
	public static void Cleanup(final Context ctx) throws MatrixException{
		SetPool sp = GetInstance().remove(ctx);
		
		if (sp != null) {
			sp.cleanup(ctx);
		}
	}
	
	public static boolean isPoolAvailable(final Context ctx) {
	    // Mirrors the condition under which get() returns a pool instead of null.
	    return ( ContextUtil.getSessionId(ctx) != null || System.getenv("ADL_ODT_UUID") != null );
	}

	private static class DoubleEntryMap<K1, K2, V> extends HashMap<K1, Map<K2, V>> {
		private static final long serialVersionUID = -2189803170981088145L;

		public DoubleEntryMap(){
			super();
		}
		
		public synchronized void put(K1 K1Val, K2 K2Val, V value) {
			Map<K2, V> m2 = this.get(K1Val);
			if(m2 == null){
				m2 = new HashMap<K2, V>();
				this.put(K1Val, m2);
			}
			
			m2.put(K2Val, value);
		}
		
		public synchronized V get(K1 K1Val, K2 K2Val){
			Map<K2, V> m2 = this.get(K1Val);
			if(m2 == null) {
				return null;
			} else {
				return m2.get(K2Val);
			}
		}

		public synchronized V customRemove(K1 K1Val, K2 K2Val) {			
			Map<K2, V> m2 = this.get(K1Val);
			if(m2 == null) {
				return null;
			}
			
			V result = m2.remove(K2Val);
			// Drops the inner map once it is empty so ended sessions leave no key behind.
			if(m2.isEmpty()){
				this.remove(K1Val);
			}
			return result;
		}
	}
}
