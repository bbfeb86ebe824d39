package com.calnera.event;

import matrix.db.ErrorObject;

/**
 * Class representing event of a pathway validation operation
 * 
 *
 */
public class PathwayEvent extends EventObject
{
    private ErrorObject[] _content = null;
    
    /**
     * Constructor with one parameter
     * 
     * @param error the actual error list  
     */
	public PathwayEvent(ErrorObject[] error)
	{
		this(null, error);
	}
	
	/**
	 * Constructor with two parameters
	 * 
	 * @param source the source of the event
	 * @param content the error list
	 */
	public PathwayEvent(EventSource source, ErrorObject[] content)
	{
		super(source);
		
		// The array is stored and returned by reference, not copied, so a listener that changes it
		// changes what later listeners see.
		_content = content;
	}

	/**
	 * Returns the error list 
	 * 
	 * @return the error list
	 */
	public ErrorObject[] getContent()
    {
	    return _content;
    }
}
