// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): runs the MQL commands that the
// library and its callers use against the in-memory server.
package matrix.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

public class MQLCommand {
	private static final Pattern ARGUMENT = Pattern.compile("\\$(\\d+)");

	private String _error = "";
	private String _result = "";

	/** @return whether the command succeeded; getError() then gives the error text */
	public boolean executeCommand(Context ctx, String command, String... args) {
		try {
			_result = run(ctx, command, args);
			_error = "";
			return true;
		} catch (MatrixException e) {
			_result = "";
			_error = e.getMessage();
			return false;
		}
	}

	public String getError() {
		return _error;
	}

	public String getResult() {
		return _result;
	}

	private static String run(Context ctx, String command, String[] args) throws MatrixException {
		String[] w = command.trim().split("\\s+");
		for (int i = 0; i < w.length; i++) {
			w[i] = ARGUMENT.matcher(w[i]).replaceAll(m -> Matcher.quoteReplacement(args[Integer.parseInt(m.group(1)) - 1]));
		}
		Database db = Database.INSTANCE;
		// This stub understands only the command forms below, split at whitespace with no quoting.
		// The real MQL accepts many more commands and quoted words; here anything else fails as an
		// unknown command.
		switch (w.length > 1 ? w[0] + " " + w[1] : w[0]) {
			case "add set" -> {
				if (w.length == 3 || w.length == 4 && w[3].equals("hidden")) {
					db.addSet(ctx, w[2]);
					return "";
				}
			}
			case "delete set" -> {
				if (w.length == 3) {
					db.deleteSet(ctx, w[2]);
					return "";
				}
			}
			case "modify set" -> {
				if (w.length == 6 && w[3].equals("add") && w[4].equals("businessobject")) {
					db.addMember(ctx, db.set(w[2]).objects(), db.objectId(w[5]));
					return "";
				}
				if (w.length == 6 && w[3].equals("add") && w[4].equals("connection")) {
					Set<String> members = db.set(w[2]).connections();
					for (String id : w[5].split(",")) {
						db.addMember(ctx, members, db.connectionId(id));
					}
					return "";
				}
			}
			case "print set" -> {
				if (w.length == 3) {
					List<String> members = new ArrayList<>(db.set(w[2]).objects());
					members.addAll(db.set(w[2]).connections());
					return String.join("\n", members);
				}
			}
			case "set transaction" -> {
				if (w.length == 4 && w[2].equals("savepoint")) {
					ctx.setSavepoint(w[3]);
					return "";
				}
			}
			case "abort transaction" -> {
				if (w.length == 3) {
					ctx.abortToSavepoint(w[2]);
					return "";
				}
			}
			case "add businessobject" -> {
				if (w.length == 7 && w[5].equals("vault")) {
					return db.addObject(ctx, w[2], w[3], w[4], w[6]);
				}
			}
			case "connect businessobject" -> {
				if (w.length == 7 && w[3].equals("relationship") && w[5].equals("to")) {
					return db.connect(ctx, w[2], w[4], w[6]);
				}
			}
		}
		throw new MatrixException("unknown command: " + command);
	}
}
