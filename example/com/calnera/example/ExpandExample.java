/*
 * Creates four Part objects through MQL and links them with EBOM connections: the assembly to the
 * wheel and the frame, and the wheel to the bolt. It then expands from the assembly with the
 * filters "from" and "type == EBOM" and prints the type, name and revision of each object
 * returned. The session id is set before the expansion runs; the iterator is closed, the set pool
 * is cleaned up and the context is shut down, in that order.
 */
package com.calnera.example;

import java.util.List;

import com.calnera.expand.ContextUtil;
import com.calnera.expand.SetExpand;
import com.calnera.expand.SetExpandIterator;
import com.calnera.expand.SetPoolManager;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;

/** Does the host's part: loads a small product structure, then expands the assembly one level down. */
public class ExpandExample {

	public static void main(String[] args) throws Exception {
		Context ctx = new Context("creator");
		// The result text of each add is passed as $1 or $2 to the connect commands below.
		String assembly = mql(ctx, "add businessobject Part Assembly A vault vplm");
		String wheel = mql(ctx, "add businessobject Part Wheel A vault vplm");
		String frame = mql(ctx, "add businessobject Part Frame A vault vplm");
		String bolt = mql(ctx, "add businessobject Part Bolt A vault vplm");
		mql(ctx, "connect businessobject $1 relationship EBOM to $2", assembly, wheel);
		mql(ctx, "connect businessobject $1 relationship EBOM to $2", assembly, frame);
		mql(ctx, "connect businessobject $1 relationship EBOM to $2", wheel, bolt);

		ContextUtil.setSessionId("example-session", ctx);
		SetExpandIterator it = new SetExpand(ctx).expand(List.of(assembly), null,
			List.of("from", "type == EBOM"), List.of("type", "name", "revision"), null, null);
		while (it.hasNext()) {
			BusinessObjectWithSelect child = it.next();
			System.out.println(child.getSelectData("type") + " " + child.getSelectData("name") + " " + child.getSelectData("revision"));
		}
		it.close();
		SetPoolManager.Cleanup(ctx);
		ctx.shutdown();
	}

	private static String mql(Context ctx, String command, String... args) {
		MQLCommand mql = new MQLCommand();
		// A failed command throws with the MQL error text, so a failure during setup ends the run
		// before any expansion.
		if (!mql.executeCommand(ctx, command, args)) {
			throw new IllegalStateException(mql.getError());
		}
		return mql.getResult();
	}
}
