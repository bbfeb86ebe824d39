// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): a session of one user on the
// in-memory server. Changes made while a transaction is open are recorded so that abort() undoes them.
package matrix.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

public class Context {
	private final String _user;
	private final Map<String, String> _customData = new HashMap<>();
	/** how to undo each change of the open transaction, in order; null with no transaction open */
	private List<Runnable> _undo = null;
	private boolean _update;
	/** savepoint name to the number of changes made before it */
	private final Map<String, Integer> _savepoints = new HashMap<>();

	public Context(String user) {
		_user = user;
	}

	public String getUser() {
		return _user;
	}

	public void setCustomData(String name, String value) {
		_customData.put(name, value);
	}

	public String getCustomData(String name) {
		return _customData.get(name);
	}

	public void start(boolean update) throws MatrixException {
		if (_undo != null) {
			throw new MatrixException("transaction already active");
		}
		_undo = new ArrayList<>();
		_update = update;
	}

	/** @return 0 with no transaction open, 1 in a read transaction, 2 in an update one */
	public int getTransactionType() {
		return _undo == null ? 0 : _update ? 2 : 1;
	}

	public void commit() throws MatrixException {
		transaction();
		end();
	}

	public void abort() throws MatrixException {
		undoTo(0);
		end();
	}

	/** @return a new context of the same user, whose transaction is its own */
	public Context getFrameContext(String name) throws MatrixException {
		return new Context(_user);
	}

	public void shutdown() throws MatrixException {
		if (_undo != null) {
			abort();
		}
	}

	/** Records how to undo a change; a change made with no transaction open is kept at once. */
	void changed(Runnable undo) {
		if (_undo != null) {
			_undo.add(undo);
		}
	}

	void setSavepoint(String name) throws MatrixException {
		_savepoints.put(name, transaction().size());
	}

	void abortToSavepoint(String name) throws MatrixException {
		transaction();
		Integer mark = _savepoints.get(name);
		if (mark == null) {
			throw new MatrixException("unknown savepoint " + name);
		}
		undoTo(mark);
		_savepoints.values().removeIf(m -> m > mark);
	}

	private List<Runnable> transaction() throws MatrixException {
		if (_undo == null) {
			throw new MatrixException("no transaction active");
		}
		return _undo;
	}

	private void undoTo(int mark) throws MatrixException {
		List<Runnable> undo = transaction();
		while (undo.size() > mark) {
			undo.remove(undo.size() - 1).run();
		}
	}

	private void end() {
		_undo = null;
		_savepoints.clear();
	}
}
