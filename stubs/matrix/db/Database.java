// Stand-in for the ENOVIA/Matrix server (not the vendor's code): its in-memory state, one per JVM,
// shared by every Context. Each change tells its context how to undo it.
package matrix.db;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import matrix.util.MatrixException;

final class Database {
	record Connection(Map<String, String> select, String from, String to) {}

	record NamedSet(Set<String> objects, Set<String> connections) {}

	static final Database INSTANCE = new Database();

	/** business objects by id, in the order in which they were created: their selectables */
	final Map<String, Map<String, String>> objects = new LinkedHashMap<>();
	final Map<String, Connection> connections = new LinkedHashMap<>();
	private final Map<String, NamedSet> _sets = new HashMap<>();
	/** physicalid to id, of objects and connections */
	private final Map<String, String> _physicalIds = new HashMap<>();
	private long _lastId = 0;

	String addObject(Context ctx, String type, String name, String revision, String vault) throws MatrixException {
		for (Map<String, String> o : objects.values()) {
			if (o.get("type").equals(type) && o.get("name").equals(name) && o.get("revision").equals(revision)) {
				throw new MatrixException("business object " + type + " " + name + " " + revision + " already exists");
			}
		}
		Map<String, String> object = newItem(ctx, type);
		object.put("name", name);
		object.put("revision", revision);
		object.put("vault", vault);
		String id = object.get("id");
		objects.put(id, object);
		ctx.changed(() -> objects.remove(id));
		return id;
	}

	String connect(Context ctx, String from, String type, String to) throws MatrixException {
		Connection connection = new Connection(newItem(ctx, type), objectId(from), objectId(to));
		String id = connection.select().get("id");
		connections.put(id, connection);
		ctx.changed(() -> connections.remove(id));
		return id;
	}

	private Map<String, String> newItem(Context ctx, String type) {
		String id = "1.1.1." + ++_lastId;
		String physicalId = UUID.randomUUID().toString().replace("-", "");
		_physicalIds.put(physicalId, id);
		ctx.changed(() -> _physicalIds.remove(physicalId));
		return new HashMap<>(Map.of("id", id, "physicalid", physicalId, "type", type));
	}

	/** @return the id of the object with that id or physicalid */
	String objectId(String idOrPhysicalId) throws MatrixException {
		return known(objects, "business object", idOrPhysicalId);
	}

	/** @return the id of the connection with that id or physicalid */
	String connectionId(String idOrPhysicalId) throws MatrixException {
		return known(connections, "connection", idOrPhysicalId);
	}

	private String known(Map<String, ?> items, String kind, String idOrPhysicalId) throws MatrixException {
		String id = _physicalIds.getOrDefault(idOrPhysicalId, idOrPhysicalId);
		if (!items.containsKey(id)) {
			throw new MatrixException(kind + " " + idOrPhysicalId + " does not exist");
		}
		return id;
	}

	NamedSet set(String name) throws MatrixException {
		NamedSet set = _sets.get(name);
		if (set == null) {
			throw new MatrixException("set " + name + " does not exist");
		}
		return set;
	}

	void addSet(Context ctx, String name) throws MatrixException {
		if (_sets.containsKey(name)) {
			throw new MatrixException("set " + name + " already exists");
		}
		_sets.put(name, new NamedSet(new LinkedHashSet<>(), new LinkedHashSet<>()));
		ctx.changed(() -> _sets.remove(name));
	}

	void deleteSet(Context ctx, String name) throws MatrixException {
		NamedSet set = set(name);
		_sets.remove(name);
		ctx.changed(() -> _sets.put(name, set));
	}

	/** Adds an id to the business objects or the connections of a set. */
	void addMember(Context ctx, Set<String> members, String id) {
		if (members.add(id)) {
			ctx.changed(() -> members.remove(id));
		}
	}
}
