package com.calnera.expand;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Utility class for setting/getting custom data of the context.
 * 
 *
 */
public class ContextUtil {
	
	/**
	 * Key under which the session id is kept in the context's custom data; SetPoolManager keys its
	 * pools on the value read back from here.
	 */
	private static final String SESSION_ID_CUSTOM_DATA_NAME = "SET_SESSION_ID";	
		
	/**
	 * Set the session id of the current transaction. This is an application's
	 * unique identifier of the session.
	 * 
	 * @param sessionId new session id
	 * @param ctx a MQL context in which to set the custom data
	 */
	public static void setSessionId(String sessionId, Context ctx) throws MatrixException {
		ctx.setCustomData(SESSION_ID_CUSTOM_DATA_NAME, sessionId);
	}

	/**
	 * Get the current session id, if available.
	 * 
	 * @param ctx a MQL context in which to get the custom data
	 * @return the current session id, or null if not available
	 */
	public static String getSessionId(Context ctx) {
		// Null when no session id was set; SetPoolManager then falls back to a non-pooled set
		// source or to no pool at all.
		return ctx.getCustomData(SESSION_ID_CUSTOM_DATA_NAME);
	}
	
	/**
	 * Checks if the current transaction is an update transaction.
	 * 
	 * @param ctx a MQL context in which to check the transaction type
	 * @return true if the transaction type is UPDATE, false if otherwise
	 */
	public static boolean isUpdate(Context ctx) throws MatrixException {
		// transaction type 2 is an update transaction
		return ctx.getTransactionType() == 2;
	}	
}
