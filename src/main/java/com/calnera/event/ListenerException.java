/*
 * Checked exception declared by the listener callbacks; its four constructors pass message and
 * cause to Exception unchanged and add no state.
 */
package com.calnera.event;

/**
 * Exception class for all handler exceptions 
 * 
 * 
 */
public class ListenerException extends Exception
{

	public ListenerException()
    {
	    super();    
    }

	public ListenerException(String message)
    {
	    super(message);
    }

	public ListenerException(String message, Throwable cause)
    {
	    super(message, cause);
    }

	public ListenerException(Throwable cause)
    {
	    super(cause);
    }

	
	
    
}
