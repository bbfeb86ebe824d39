/*
 * Builds sets named from the prefix, an underscore and a fresh hex UUID, and creates each one in
 * the database through the given context.
 */
package com.calnera.expand;

import com.calnera.jsystem.util.UUID;

import matrix.db.Context;
import matrix.util.MatrixException;

class SetFactory {

	private String _prefix;

	SetFactory(final String setPrefix) {
		_prefix = setPrefix + "_";
	}

	M1Set buildSet(final Context ctx) throws MatrixException {
		// unique hex id for the set name
		String id = UUID.getNewUUIDHEXString();

		final String setName = _prefix + id;
		final M1Set result = new M1Set(setName);
		result.create(ctx);

		return result;
	}

}
