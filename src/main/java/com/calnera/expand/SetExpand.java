package com.calnera.expand;

import java.util.Collection;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each expand() call returns an iterator that holds a set and a transaction until its close() is
 * called.
 */
public class SetExpand {

    private static final XLogger _log;

    static {
        _log = XLoggerFactory.getXLogger(SetExpand.class);
        // Logged once, when the class loads and the static block runs.
        _log.info("########## SetExpand implementation enabled. ##########");
    }

	/**
	 * @deprecated see M1Set.IdType instead
	 */
	@Deprecated
    public enum IdType {
        /**
         * Kept only for the deprecated expand overload, which ignores it.
         */
        PHYSICALID, OID;

        String getM1Selectable() {
            return switch (this) {
                case PHYSICALID -> "physicalid";
                case OID -> "id";
            };
        }
    }

	/**
	 * Every iterator built by this instance runs against this context.
	 */
	private Context _context;

	/**
	 *
	 * @param ctx MQL context
	 */
	public SetExpand(Context ctx) {
		_context = ctx;
	}

	/**
	 * Expand collection of business objects based on objects physical id
	 * or matrix ID.
	 *
	 * @param rootCollection
	 *            root object IDs (physical or matrix ID)
	 * @param rootsType
	 *            the type of root object IDs (ignored)
	 * @param businessObjectTypes
	 *            business object type list
	 * @param toSetArgs
	 *            relationship direction/condition pairs used in toset function
	 *            of MQL.
	 * @param selectables
	 *            selectable list (BO, REL) used to return in iterator.
	 * @param whereClause
	 *            MQL supported where clause (see matrix.db.Query.setWhereExpression)
	 * @param pathway
	 *            ignored
	 * @param vaultPattern
	 *            vault pattern for the search
	 * @return SetExpandIterator
     * @see matrix.db.Query#setWhereExpression(String)
	 */
	@Deprecated
	public SetExpandIterator expand(
		final Collection<String> rootCollection, final IdType rootsType, final Collection<String> businessObjectTypes,
		final Collection<String> toSetArgs, final Collection<String> selectables, final String whereClause, final String pathway, final String vaultPattern
    ) throws MatrixException 
    {
		// rootsType and pathway are dropped here; the ids are added to the set exactly as given.
		return expand(rootCollection, businessObjectTypes, toSetArgs, selectables, whereClause, vaultPattern);
	}

	/**
	 * Expand collection of business objects based on objects physical id
	 * or matrix ID.
	 *
	 * @param rootCollection
	 *            root object IDs (physical or matrix ID)
	 * @param businessObjectTypes
	 *            business object type list
	 * @param toSetArgs
	 *            relationship direction/condition pairs used in toset function
	 *            of MQL.
	 * @param selectables
	 *            selectable list (BO, REL) used to return in iterator.
	 * @param whereClause
	 *            MQL supported where clause (see matrix.db.Query.setWhereExpression)
	 * @param srchVault
	 *            vault pattern for the search
	 * @return SetExpandIterator
     * @see matrix.db.Query#setWhereExpression(String)
	 */
	public SetExpandIterator expand(
		final Collection<String> rootCollection,
        final Collection<String> businessObjectTypes, final Collection<String> toSetArgs,
        final Collection<String> selectables, final String whereClause, final String srchVault 
	) throws MatrixException {
			
		// The iterator allocates a set and starts a transaction or sets a savepoint in its
		// constructor, so the caller must close it even if it is never read.
		return new SetExpandIterator(
            _context, rootCollection, businessObjectTypes, toSetArgs, selectables, 
            whereClause, srchVault
        );
	}
}
