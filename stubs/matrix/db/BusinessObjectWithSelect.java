// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): one query result.
package matrix.db;

import java.util.Map;

public class BusinessObjectWithSelect {
	private final Map<String, String> _values;

	public BusinessObjectWithSelect(Map<String, String> values) {
		_values = values;
	}

	/** @return the selectable's value, "" for one that was not selected */
	public String getSelectData(String selectable) {
		return _values.getOrDefault(selectable, "");
	}
}
