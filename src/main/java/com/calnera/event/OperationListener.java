package com.calnera.event;

/**
 * Interface for operation listener registration
 * 
 * 
 */
public interface OperationListener extends EventListener
{
    /**
     * Equals the interface's simple name. onStart, onEnd and onError all take the same
     * OperationEvent type and are told apart only by which method is called.
     */
    public static final String NAME = "OperationListener"; 
    
    /**
     * Called on a start operation 
     * 
     * @param event the operation event
     * @throws ListenerException
     */
    public void onStart(OperationEvent event) throws ListenerException;

    /**
     * Called on an end operation 
     * 
     * @param event the operation event
     * @throws ListenerException
     */
    public void onEnd(OperationEvent event) throws ListenerException;

    /**
     * Called in case of an operation error occur 
     * 
     * @param event the operation error event
     * @throws ListenerException
     */
    public void onError(OperationEvent event) throws ListenerException;
}
