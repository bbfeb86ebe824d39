package com.calnera.event;

/**
 * Interface for browse pathway listener registration
 * 
 * 
 */
public interface BrowsePathwayListener extends EventListener
{
    /**
     * Equals the interface's simple name; onPathway receives the whole error array in one event.
     */
    public static final String NAME = "BrowsePathwayListener"; 
    
    /**
     * Gives checking errors. Will be called for each error. 
     * 
     * @param event PathwayEvent
     * @throws ListenerException
     */
    public void onPathway(PathwayEvent event) throws ListenerException;
}
