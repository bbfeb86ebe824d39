package com.calnera.expand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * An M1 Set and its associated operations
 *
 * This class should have no specific dependency on set usages, it represents
 * an M1 Set and its associated native methods.
 * 
 *
 */
public class M1Set {

    /**
     * Kind of object identifier used when adding objects to the set
     */
    public enum IdType { 
        /**
         * DB ID, e.g.: PID108e3d7c4bc1d39d81f495330000f8c7
         */
    	PHYSICALID,
        
        /**
         * Matrix OID, e.g.: 14225.52733.30199.48289
         */
    	OID;
    	
        /**
         * Attribute name used in the matchlist where clause of addBOs; OID gives "id matchlist
         * '...'".
         */
        String getM1Selectable(){
            return switch (this) {
				case PHYSICALID -> "physicalid";
				case OID -> "id";
		    };
        }
    }

	private static final XLogger _logger = XLoggerFactory.getXLogger(M1Set.class); 
	
	/**
	 * Business Object bunch size for ADD SET command
	 */
	private final static int ADD_BO_BUNCH_SIZE = 200;

	/**
	 * Relationship bunch size for ADD SET command
	 */
	private final static int ADD_REL_BUNCH_SIZE = 200;
	
	private String _name;
	/**
	 * Tracks only what this instance did; a set made elsewhere under the same name is not seen,
	 * and create or delete in the wrong state only logs a warning.
	 */
	private boolean _exists;
	
	/**
	 * Only names the set; nothing exists in the database until create() is called.
	 */
	public M1Set(final String name) {
		_name = name;
 		_exists = false;
	}
	
	public void create(Context ctx) throws MatrixException {
		if (!_exists) {
	 		MQLCommand mql = new MQLCommand();
	 		// The name is passed as an MQL parameter rather than spliced into the command text.
	 		mql.executeCommand(ctx, "add set $1 hidden", new String[]{_name});
	 		
	 		String error = mql.getError();
	 		if (error != null && !error.isEmpty()) {
	 			throw new MatrixException(error);
	 		}
	
			_exists = true;
			_logger.debug("Set {} added as {}", _name, ctx.getUser());
		}
		else {
			_logger.warn("Attempt to create already existing set: {}", _name);
		}
	}
 	
 	public void delete(Context ctx) throws MatrixException {
 		if (_exists) {
	 		MQLCommand mql = new MQLCommand();
	 		mql.executeCommand(ctx, "delete set $1", new String[]{_name});
 		
	 		String error = mql.getError();
	 		if (error != null && !error.isEmpty()) {
	 			throw new MatrixException(error);
	 		}
	
			// Reset only after the delete succeeded, so a failed delete can be retried.
			_exists = false;
		}
		else {
			_logger.warn("Attempt to delete non-existing set: {}", _name);
		}
 	}
 	
 	public boolean exists() {
 		return _exists;
 	}
 	
 	@Override
 	public String toString() {
 		return _name;
 	}
 	
    public String getName() {
		return _name;
	}

	public void addBO(Context ctx, String objectSelectable)throws MatrixException {
        // "modify set '<set_name>' add businessobject <bus_selectable>";
		runCommand(ctx, "modify set $1 add businessobject $2", new String[]{_name, objectSelectable}); 
    }
    
    public void addConnection(Context ctx, String relSelectable) throws MatrixException {
    	
    	//"modify set '<set_name>' add connection <rel_selectable>";
        runCommand(ctx, "modify set $1 add connection $2", new String[]{_name, relSelectable});
    }

    /**
     * MQLCommand reports failure through getError() rather than an exception, so only a null or
     * empty error means success.
     */
    private static void runCommand(Context ctx, String command, String[] args) throws MatrixException {
        MQLCommand mql = new MQLCommand();
        mql.executeCommand(ctx, command, args);
        String error = mql.getError();
        if (error != null && !error.isEmpty()) {
            throw new MatrixException(error);
        }
    }
    
    public void addBOs(Context mainCtx, final Collection<String> objects, final IdType rootsType) 
    	throws MatrixException 
    {   
		// Create a query object
		Query query = null;
		
		// Create a StringBuilder for building query where clause
		StringBuilder sb = null;
		
		// Each outer pass runs one query with up to ADD_BO_BUNCH_SIZE ids; 450 ids give three
		// queries of 200, 200 and 50. An empty collection runs no query.
		Iterator<String> iter = objects.iterator();
		while (iter.hasNext()) {

			query = new Query();
			sb = new StringBuilder();
			
			// build query where
			sb.append(rootsType.getM1Selectable()).append(" matchlist '");
			
			boolean first = true;
			int processed = 0;
			while(iter.hasNext() && processed < ADD_BO_BUNCH_SIZE) {
				String id = iter.next();
				
				if( first ) {
					first = false;
				} else {
					sb.append(",");
				}
				
	    		// Ids go into the where text as they are, not as parameters, so they must not
	    		// contain the quote or comma used as delimiters.
	    		sb.append(id);
	    		++processed;
			}
			sb.append("' ','");
				
	        // Set the query where expression
			query.setWhereExpression(sb.toString());     
	        
			query.evaluateIntoNamedSet(mainCtx, _name, false);
		}
    }
    
    /**
     * Adds the given connections to the set, in bunches of comma-separated lists
     */
    public void addConnections(final Context ctx, final Collection<String> connections, 
    	final IdType connectionIdType) 
	throws  MatrixException 
    {
        // Sends one MQL command per bunch of up to ADD_REL_BUNCH_SIZE ids, with each id as its own
        // parameter.
        Iterator<String> iter = connections.iterator();
        boolean first = true;
        
        while(iter.hasNext()) {
           	StringBuilder sb = new StringBuilder();
           	List<String> args = new ArrayList<String>();
           	args.add(_name);
        	sb.append("modify set $1 add connection ");
            int bulkCounter = 0;
            // Reset for each bunch so every command's list starts without a leading comma.
            first = true;
            
            while( iter.hasNext() && bulkCounter < ADD_REL_BUNCH_SIZE ){
                String id = iter.next();
                
                if( first ) {
                	first = false;
				} else {
					sb.append(",");
				}
                
                args.add(id);
                // Placeholders are numbered from the args list, which holds the set name as $1, so
                // ids become $2, $3 and so on; two ids give "modify set $1 add connection $2,$3".
                sb.append("$").append(args.size());
                
                ++bulkCounter;
            }
           
            runCommand(ctx, sb.toString(), args.toArray(new String[args.size()]));
        }
    }
}
