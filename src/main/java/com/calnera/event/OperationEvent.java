package com.calnera.event;

/**
 * Class representing event of an operation
 * 
 * 
 */
public class OperationEvent extends EventObject
{
    /**
     * WARNING and ERROR are the statuses for which the error fields are meant to be filled, but
     * nothing here enforces that.
     */
    public enum Status {OK, WARNING, ERROR};
    
    private Status _status;
    private String _errorCode = null;
    private String _errorCatalog = null;
    private String _diagnostic = null;

    /**
     * Constructor with one parameter
     * 
     * @param status
     */
    public OperationEvent(OperationEvent.Status status)
    {
        // The shorter constructors leave the source, error code, catalog and diagnostic null, so
        // getter callers must expect null even for ERROR.
        this(null, status, null, null, null);
    }

    /**
     * Constructor with two parameters
     * 
     * @param source
     * @param status
     */
    public OperationEvent(EventSource source, Status status)
    {
        this(source, status, null, null, null);
    }
    
    /**
     * Constructor with four parameters
     * 
     * @param source
     * @param status 
     * @param errorCode  
     * @param errorCatalog
     */
    public OperationEvent(EventSource source, Status status, String errorCode, String errorCatalog)
    {
        this(source, status, errorCode, errorCatalog, null);
    }

    /**
     * Constructor with five parameters
     * 
     * @param source
     * @param status
     * @param errorCode
     * @param errorCatalog
     * @param diagnostic
     */
    public OperationEvent(EventSource source, Status status, String errorCode, String errorCatalog,
            String diagnostic)
    {
        // Status is stored without a null check, so getStatus() can return null.
        super(source);
        
        _status = status;
        _errorCode = errorCode;
        _errorCatalog = errorCatalog;
        _diagnostic = diagnostic;
    }

    /**
     * Gets operation status
     * 
     * @return Operation status
     */
    public Status getStatus()
    {
        return _status;
    }
    
    /**
     * Gets the error code (in case of WARNING or ERROR statuses) 
     * 
     * @return the error code otherwise null
     */
    public String getErrorCode()
    {
        return _errorCode;
    }
    
    /**
     * Gets the error catalog (in case of WARNING or ERROR statuses)
     * 
     * @return the error catalog otherwise null
     */
    public String getErrorCatalog()
    {
        return _errorCatalog;
    }
    
    /**
     * Gets the error diagnostic message (in case of WARNING or ERROR statuses)  
     * 
     * @return the error diagnostic message otherwise null
     */
    public String getDiagnostic()
    {
        return _diagnostic;
    }
}
