package com.calnera.vplm.session;

public class VPLMTrace {
  
	private String user;
	private String HttpSessionID; 
	
	 public VPLMTrace(String  userName, String TokenSessionID){
		 
	   user=userName;
	   HttpSessionID=TokenSessionID;
		
		 
	}
	
	
	public void print( String Message) {
		
		
	}
	
	public void printErrorMEssage(Exception e) {
		
		
	}
	
	public void printErrorMessage(String Message) {
		
		
	}
}
