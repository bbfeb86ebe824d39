package com.calnera.event;

import matrix.db.Relationship;

/**
 * Class representing event of a relationship browse operation
 * 
 * 
 */
public class RelationshipEvent extends EventObject
{
	private Relationship _content = null;
	
	/**
	 * Constructor with one parameter
	 * 
	 * @param content the actual relationship object
	 */
	public RelationshipEvent(Relationship content)
	{
		// Delegates with a null source, so getSource() returns null for events built this way; the
		// content is not checked for null either.
		this(null, content);
	}
	
	/**
	 * Constructor with two parameters
	 * 
	 * @param source the source of the event
	 * @param content the relationship object
	 */
	public RelationshipEvent(EventSource source, Relationship content)
	{
		super(source);
		
		_content = content;
	}
	
	/**
	 * Returns the relationship object
	 * 
	 * @return matrix.db.Relationship
	 */
	public Relationship getContent()
    {
	    return _content;
    }
}
