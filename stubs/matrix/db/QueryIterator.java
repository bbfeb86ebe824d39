// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): the results of Query.getIterator.
package matrix.db;

import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;

public class QueryIterator {
	private final Iterator<BusinessObjectWithSelect> _it;

	QueryIterator(List<BusinessObjectWithSelect> results) {
		_it = results.iterator();
	}

	public boolean hasNext() throws MatrixException {
		return _it.hasNext();
	}

	public BusinessObjectWithSelect next() throws MatrixException {
		if (!_it.hasNext()) {
			throw new MatrixException("query iterator: no more results");
		}
		return _it.next();
	}

	/**
	 * Does nothing in this stub, unlike the Matrix server API, where closing an iterator frees the
	 * query's results on the server.
	 */
	public void close() throws MatrixException {
	}
}
