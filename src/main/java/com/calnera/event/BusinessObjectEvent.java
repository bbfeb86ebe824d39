package com.calnera.event;

import matrix.db.BusinessObject;

/**
 * Class representing event of a business object browse operation
 * 
 * 
 */
public class BusinessObjectEvent extends EventObject
{
	private BusinessObject _content = null;
	
	/**
	 * Constructor with one parameter
	 * 
	 * @param content the actual business object
	 */
	public BusinessObjectEvent(BusinessObject content)
	{
		// No source is recorded for events built this way, so getSource() returns null for them.
		this(null, content);
	}
	
	/**
	 * Constructor with two parameters
	 * 
	 * @param source the source of the event
	 * @param content business object
	 */
	public BusinessObjectEvent(EventSource source, BusinessObject content)
	{
		super(source);
		
		_content = content;
	}
	
	/**
	 * Returns the business object 
	 * 
	 * @return matrix.db.BusinessObject
	 */
	public BusinessObject getContent()
    {
	    return _content;
    }
}
