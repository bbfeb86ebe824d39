// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): a list of query results.
package matrix.db;

import java.util.ArrayList;

public class BusinessObjectWithSelectList extends ArrayList<BusinessObjectWithSelect> {
	public BusinessObjectWithSelectList(int capacity) {
		super(capacity);
	}

	public void addElement(BusinessObjectWithSelect bow) {
		add(bow);
	}
}
