package com.calnera.event;

/**
 * Interface for browse relationship listener registration
 * 
 * 
 */
public interface BrowseRelationshipListener extends EventListener
{
    /**
     * Equals the interface's simple name as a literal, so renaming the interface does not change
     * it.
     */
    public static final String NAME = "BrowseRelationshipListener"; 
    
    /**
     * Gives processed relationships. Will be called for each processed relationship.
     * 
     * @param event RelationshipEvent
     * @throws ListenerException
     */
    public void onRelationship(RelationshipEvent event) throws ListenerException;
}
