// Stand-in for the ENOVIA/Matrix server (not the vendor's code): reads the where expressions that
// the library builds (&&, ||, parentheses, ==, !=, matchlist, toset[...]) and tests an object or a
// connection of the in-memory server against them.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

/**
 * Parses the where text once into tokens and then into nested Cond lambdas, with || binding looser
 * than &&, and tests each item's selectable map against them. Unlike the Matrix server, which also
 * accepts operators such as <, >, ~~ and the words and/or, this stub reads only &&, ||, ==, !=,
 * matchlist and toset and throws MatrixException on anything else. It also throws when a tested
 * item lacks a named selectable.
 */
final class Where {
	interface Cond {
		boolean test(Map<String, String> item) throws MatrixException;
	}

	private interface Value {
		String of(Map<String, String> item) throws MatrixException;
	}

	private static final List<String> OPERATORS = List.of("&&", "||", "==", "!=");

	private final List<String> _tokens = new ArrayList<>();
	private int _pos = 0;

	static Cond parse(String text) throws MatrixException {
		Where where = new Where(text);
		Cond cond = where.or();
		if (where._pos < where._tokens.size()) {
			throw new MatrixException("where: cannot read '" + where._tokens.get(where._pos) + "' in " + text);
		}
		return cond;
	}

	private Where(String text) throws MatrixException {
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (c == '(' || c == ')') {
				i++;
			} else if (OPERATORS.contains(text.substring(i, Math.min(i + 2, text.length())))) {
				i += 2;
			} else if (c == '\'' || c == '"') {
				i = closing(text, i) + 1;
			} else {
				while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "()'\"=!&|".indexOf(text.charAt(i)) < 0) {
					i = text.charAt(i) == '[' ? closing(text, i) + 1 : i + 1;
				}
				if (i == start) {
					throw new MatrixException("where: cannot read '" + text.substring(i) + "'");
				}
			}
			_tokens.add(text.substring(start, i));
		}
	}

	/** @return the index of what closes the quote or the bracket at i; brackets nest and hold quotes */
	private static int closing(String text, int i) throws MatrixException {
		char open = text.charAt(i);
		int depth = 0;
		for (int j = i + 1; j < text.length(); j++) {
			char c = text.charAt(j);
			if (open != '[') {
				if (c == open) {
					return j;
				}
			} else if (c == '\'' || c == '"') {
				j = closing(text, j);
			} else if (c == '[') {
				depth++;
			} else if (c == ']' && depth-- == 0) {
				return j;
			}
		}
		throw new MatrixException("where: no end to " + text.substring(i));
	}

	private Cond or() throws MatrixException {
		Cond left = and();
		while (accept("||")) {
			Cond a = left, b = and();
			left = item -> a.test(item) || b.test(item);
		}
		return left;
	}

	private Cond and() throws MatrixException {
		Cond left = primary();
		while (accept("&&")) {
			Cond a = left, b = primary();
			left = item -> a.test(item) && b.test(item);
		}
		return left;
	}

	private Cond primary() throws MatrixException {
		if (accept("(")) {
			Cond cond = or();
			expect(")");
			return cond;
		}
		String operand = next();
		Value left = operand.startsWith("toset[") && operand.endsWith("]")
			? toSet(operand.substring(6, operand.length() - 1)) : selectable(operand);
		if (accept("matchlist")) {
			String list = literal(next());
			List<String> items = Arrays.asList(list.split(Pattern.quote(literal(next())), -1));
			return item -> items.contains(left.of(item));
		}
		boolean equal = accept("==");
		if (!equal) {
			expect("!=");
		}
		String right = literal(next());
		return item -> left.of(item).equals(right) == equal;
	}

	private static Value selectable(String name) {
		return item -> {
			String value = item.get(name);
			if (value == null) {
				throw new MatrixException("where: unknown selectable " + name);
			}
			return value;
		};
	}

	/** toset[SET,DIR,COND{,DIR,COND}]: True for an object linked to one of the set's objects by a connection that satisfies COND */
	private static Value toSet(String arguments) throws MatrixException {
		List<String> args = new ArrayList<>();
		int start = 0;
		for (int j = 0; j < arguments.length(); j++) {
			char c = arguments.charAt(j);
			if (c == '\'' || c == '"' || c == '[') {
				j = closing(arguments, j);
			} else if (c == ',') {
				args.add(arguments.substring(start, j).trim());
				start = j + 1;
			}
		}
		args.add(arguments.substring(start).trim());
		if (args.size() < 3 || args.size() % 2 == 0) {
			throw new MatrixException("where: cannot read toset[" + arguments + "]");
		}
		String setName = args.get(0);
		List<Boolean> fromSet = new ArrayList<>();
		List<Cond> conds = new ArrayList<>();
		for (int k = 1; k < args.size(); k += 2) {
			if (!args.get(k).equals("from") && !args.get(k).equals("to")) {
				throw new MatrixException("where: cannot read direction " + args.get(k) + " in toset[" + arguments + "]");
			}
			fromSet.add(args.get(k).equals("from"));
			conds.add(parse(args.get(k + 1)));
		}
		return item -> {
			Set<String> roots = Database.INSTANCE.set(setName).objects();
			for (Database.Connection connection : Database.INSTANCE.connections.values()) {
				for (int k = 0; k < conds.size(); k++) {
					String root = fromSet.get(k) ? connection.from() : connection.to();
					String other = fromSet.get(k) ? connection.to() : connection.from();
					if (other.equals(item.get("id")) && roots.contains(root) && conds.get(k).test(connection.select())) {
						return "True";
					}
				}
			}
			return "False";
		};
	}

	private static String literal(String token) {
		return token.startsWith("'") || token.startsWith("\"") ? token.substring(1, token.length() - 1) : token;
	}

	private String next() throws MatrixException {
		if (_pos >= _tokens.size()) {
			throw new MatrixException("where: unexpected end");
		}
		return _tokens.get(_pos++);
	}

	private boolean accept(String token) {
		if (_pos < _tokens.size() && _tokens.get(_pos).equals(token)) {
			_pos++;
			return true;
		}
		return false;
	}

	private void expect(String token) throws MatrixException {
		if (!accept(token)) {
			throw new MatrixException("where: expected " + token + (_pos < _tokens.size() ? " at '" + _tokens.get(_pos) + "'" : " at the end"));
		}
	}
}
