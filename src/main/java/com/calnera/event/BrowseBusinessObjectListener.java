package com.calnera.event;

/**
 * Interface for browse business object listener registration
 * 
 * 
 */
public interface BrowseBusinessObjectListener extends EventListener
{
    /**
     * Equals the interface's simple name as a literal, so renaming the interface does not change
     * it.
     */
    public static final String NAME = "BrowseBusinessObjectListener"; 

    /**
     * Gives processed business objects. Will be called for each processed object.
     * 
     * @param event BusinessObjectEvent
     * @throws ListenerException
     */
    public void onBusinessObject(BusinessObjectEvent event) throws ListenerException;
}
