/* Part of the stand-in for the game market's servers: the small JSON reader/writer it needs (JDK only).
 * Objects are LinkedHashMaps, arrays ArrayLists, numbers BigDecimals. */
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses by recursive descent over one string, moving the index i, with a fresh reader for each
 * parse() call. Writes by walking Maps, Lists, Strings and BigDecimals and printing any other
 * value with its toString, so null, Boolean and Integer come out as JSON literals.
 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.ws();
		if (p.i < p.s.length()) throw p.error();
		return v;
	}

	/** obj("k1", v1, "k2", v2, ...) */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (b.charAt(b.length() - 1) != '{') b.append(',');
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			for (Object o : (List<?>) v) {
				if (b.charAt(b.length() - 1) != '[') b.append(',');
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof String) {
			quote((String) v, b);
		} else if (v instanceof BigDecimal) {
			b.append(((BigDecimal) v).toPlainString());
		} else {
			b.append(v);
		}
	}

	private static void quote(String t, StringBuilder b) {
		b.append('"');
		for (char c : t.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c == '\r') b.append("\\r");
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (skip('{', '}')) return m;
			do {
				ws();
				String k = string();
				ws();
				expect(':');
				m.put(k, value());
				ws();
			} while (s.charAt(i++) == ',');
			if (s.charAt(i - 1) != '}') throw error();
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			if (skip('[', ']')) return l;
			do {
				l.add(value());
				ws();
			} while (s.charAt(i++) == ',');
			if (s.charAt(i - 1) != ']') throw error();
			return l;
		}
		if (c == '"') return string();
		for (String w : new String[] {"true", "false", "null"}) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int st = i;
		while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
		if (st == i) throw error();
		return new BigDecimal(s.substring(st, i));
	}

	/** consumes the opening char; true (and consumes the closing one) when the container is empty */
	private boolean skip(char open, char close) {
		i++;
		ws();
		if (s.charAt(i) != close) return false;
		i++;
		return true;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		char c;
		while ((c = s.charAt(i++)) != '"') {
			if (c == '\\') {
				c = s.charAt(i++);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) >= 0) {
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	private void expect(char c) {
		if (s.charAt(i++) != c) throw error();
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i + ": " + s.substring(Math.max(0, i - 20), Math.min(s.length(), i + 20)));
	}
}
