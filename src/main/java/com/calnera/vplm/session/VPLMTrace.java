/*
 * Logs messages through SLF4J and prefixes each one with the user and session id given at
 * construction.
 */
package com.calnera.vplm.session;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMTrace {
  
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(VPLMTrace.class);

	private String user;
	private String HttpSessionID; 
	
	 public VPLMTrace(String  userName, String TokenSessionID){
		 
	   user=userName;
	   HttpSessionID=TokenSessionID;
		
		 
	}
	
	
	public void print( String Message) {
		LOGGER.info("[user={}, session={}] {}", user, HttpSessionID, Message);
	}
	
	public void printErrorMEssage(Exception e) {
		// There are three placeholders, so SLF4J treats the trailing exception as the throwable
		// and logs its stack trace after e.toString().
		LOGGER.error("[user={}, session={}] {}", user, HttpSessionID, e.toString(), e);
	}
	
	public void printErrorMessage(String Message) {
		LOGGER.error("[user={}, session={}] {}", user, HttpSessionID, Message);
	}
}
