package com.calnera.event;

/**
 * Base interface for marking an object as an event source
 * 
 * 
 */
public interface EventSource
{
	/**
	 * Method for getting the name of the event source
	 * 
	 * @return the name of the event source
	 */
    public String getName();

	/**
	 * Method for adding a listener to this source
	 * 
	 * @param listener the listener which should be added
	 */
	public void addEventListener( EventListener listener );

	/**
	 * Method for removing a listener from this source
	 * 
	 * @param listener the listener which should be removed
	 */
	public void removeEventListener( EventListener listener );

	/**
	 * Method for removing all listeners from this source
	 * 
	 */
    public void clearAllEventListeners();

}
