/*
 * Exercises M1Set against the in-memory server. One test builds 201 objects, each linked to one
 * root. It collects their physical ids with a paged query, then fills sets by physical id, by
 * object id and one member at a time, and compares what the server prints for each set. The other
 * test expects a duplicate set name and an unknown object id to come back as MatrixException.
 * Object and set names carry a random suffix so that runs do not clash.
 */
package com.calnera.expand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.junit.jupiter.api.Test;

class M1SetTest {

	private final Context ctx = new Context("designer");
	/**
	 * Random suffix added to every type, object and set name this instance creates.
	 */
	private final String n = UUID.randomUUID().toString();

	@Test
	void addsObjectsAndConnectionsInBunches() throws MatrixException {
		String root = Mql.run(ctx, "add businessobject Root-$1 R A vault vplm", n);
		List<String> oids = new ArrayList<>();
		List<String> connections = new ArrayList<>();
		// 201 is one past a multiple of the query's page size of 100, so the query below has to
		// read a last page that holds only one item.
		for (int i = 0; i < 201; i++) {
			oids.add(Mql.run(ctx, "add businessobject Bunch-$1 B$2 A vault vplm", n, "" + i));
			connections.add(Mql.run(ctx, "connect businessobject $1 relationship EBOM to $2", root, oids.get(i)));
		}
		List<String> physicalIds = new ArrayList<>();
		Query query = new Query();
		query.setBusinessObjectType("Bunch-" + n);
		StringList selects = new StringList();
		selects.addElement("physicalid");
		QueryIterator it = query.getIterator(ctx, selects, (short) 100);
		while (it.hasNext()) {
			physicalIds.add(it.next().getSelectData("physicalid"));
		}

		M1Set byPhysicalId = new M1Set("byPhysicalId " + n);
		byPhysicalId.create(ctx);
		byPhysicalId.create(ctx);
		byPhysicalId.addBOs(ctx, physicalIds, M1Set.IdType.PHYSICALID);
		byPhysicalId.addConnections(ctx, connections, M1Set.IdType.OID);
		// Print set lists objects before connections, each in the order added. The physical ids
		// map back to the oids because the query returns objects in creation order.
		assertEquals(String.join("\n", oids) + "\n" + String.join("\n", connections), members(byPhysicalId));

		M1Set byOid = new M1Set("byOid " + n);
		byOid.create(ctx);
		byOid.addBOs(ctx, oids.subList(0, 2), M1Set.IdType.OID);
		byOid.addBO(ctx, root);
		byOid.addConnection(ctx, connections.get(0));
		// Members added singly and in a list keep the order of the calls.
		assertEquals(List.of(oids.get(0), oids.get(1), root, connections.get(0)), List.of(members(byOid).split("\n")));

		byOid.delete(ctx);
		// A second delete is expected to pass too. Afterwards exists() is false and the server no
		// longer knows the set.
		byOid.delete(ctx);
		assertFalse(byOid.exists());
		assertFalse(Mql.succeeds(ctx, "print set $1", byOid.getName()));
	}

	@Test
	void serverErrorsBecomeMatrixExceptions() throws MatrixException {
		M1Set set = new M1Set("errors " + n);
		set.create(ctx);
		assertThrows(MatrixException.class, () -> new M1Set(set.getName()).create(ctx));
		assertThrows(MatrixException.class, () -> set.addBO(ctx, "0.0.0.0"));
	}

	private String members(M1Set set) {
		return Mql.run(ctx, "print set $1", set.getName());
	}
}
