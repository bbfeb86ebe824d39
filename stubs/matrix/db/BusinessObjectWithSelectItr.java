// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): walks a BusinessObjectWithSelectList.
package matrix.db;

import java.util.Iterator;

public class BusinessObjectWithSelectItr {
	private final Iterator<BusinessObjectWithSelect> _it;
	private BusinessObjectWithSelect _current;

	public BusinessObjectWithSelectItr(BusinessObjectWithSelectList list) {
		_it = list.iterator();
	}

	/** Moves to the next item; false when there is none. */
	public boolean next() {
		_current = _it.hasNext() ? _it.next() : null;
		return _current != null;
	}

	public BusinessObjectWithSelect obj() {
		return _current;
	}
}
