// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): finds the business objects of
// the in-memory server by type and vault patterns and a where expression (see Where).
package matrix.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Query {
	private String _types = null;
	private String _vaults = null;
	private String _where = null;

	/** @param patterns comma-separated, '*' as a wildcard */
	public void setBusinessObjectType(String patterns) {
		_types = patterns;
	}

	/** @param patterns comma-separated, '*' as a wildcard */
	public void setVaultPattern(String patterns) {
		_vaults = patterns;
	}

	public void setWhereExpression(String where) {
		_where = where;
	}

	public QueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
		// pageSize is ignored: every result is built at once, where the real Query fetches them in
		// pages of that size.
		List<BusinessObjectWithSelect> results = new ArrayList<>();
		for (Map<String, String> object : find()) {
			Map<String, String> values = new HashMap<>();
			for (String select : selects) {
				if (object.containsKey(select)) {
					values.put(select, object.get(select));
				}
			}
			results.add(new BusinessObjectWithSelect(values));
		}
		return new QueryIterator(results);
	}

	/** Adds the matching objects to the set, as a change of the context's transaction. */
	public void evaluateIntoNamedSet(Context ctx, String setName, boolean unused) throws MatrixException {
		Set<String> members = Database.INSTANCE.set(setName).objects();
		for (Map<String, String> object : find()) {
			Database.INSTANCE.addMember(ctx, members, object.get("id"));
		}
	}

	private List<Map<String, String>> find() throws MatrixException {
		Where.Cond where = _where == null || _where.isBlank() ? object -> true : Where.parse(_where);
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> object : Database.INSTANCE.objects.values()) {
			if (matches(_types, object.get("type")) && matches(_vaults, object.get("vault")) && where.test(object)) {
				found.add(object);
			}
		}
		return found;
	}

	private static boolean matches(String patterns, String value) {
		if (patterns == null) {
			return true;
		}
		for (String pattern : patterns.split(",")) {
			if (value.matches("\\Q" + pattern.trim().replace("*", "\\E.*\\Q") + "\\E")) {
				return true;
			}
		}
		return false;
	}
}
