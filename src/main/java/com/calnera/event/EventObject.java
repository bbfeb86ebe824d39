package com.calnera.event;

/**
 * Class representing the event object but not the event details. 
 * This it the base class of all event objects passed to listener methods.
 * Implements getSource() method for getting the event source.
 * 
 * 
 */
public abstract class EventObject
{

	/**
	 * Stays null when the no-argument constructor or a null source is used; getSource() returns it
	 * unchecked.
	 */
	protected EventSource _source = null;
	
	/**
	 * Constructor without parameters 
	 */
	protected EventObject()
	{
	}
	
	/**
	 * Base constructor 
	 * 
	 * @param source source which is fired the event
	 */
	protected EventObject(EventSource source)
	{
		super();
		_source = source;
	}
	
	/**
	 * Gets the source which is fired the event
	 * 
	 * @return the source which is fired the event
	 */
	public EventSource getSource()
	{
		return _source;
	}
}
