package com.calnera.event;

/**
 * Base interface for marking an object as an event listener
 * 
 * 
 */
public interface EventListener
{

}
