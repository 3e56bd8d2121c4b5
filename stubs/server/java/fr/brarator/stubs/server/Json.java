// Stand-in for the company web service (the real one cannot be had): its JSON writer.
package fr.brarator.stubs.server;

import java.util.List;
import java.util.Map;

/**
 * Writes the answers as the app parses them: maps become objects (keys starting with "_" left
 * out), lists become keyed objects "param_0", "param_1", ... in order (never arrays), every other
 * value a string.
 */
public final class Json {

	private Json() {
	}

	public static String write(Object o) {
		StringBuilder b = new StringBuilder();
		value(b, o);
		return b.toString();
	}

	private static void value(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				String k = String.valueOf(e.getKey());
				if (k.startsWith("_")) {
					continue;
				}
				b.append(sep);
				sep = ",";
				string(b, k);
				b.append(':');
				value(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('{');
			List<?> l = (List<?>) o;
			for (int i = 0; i < l.size(); i++) {
				b.append(i == 0 ? "" : ",").append("\"param_").append(i).append("\":");
				value(b, l.get(i));
			}
			b.append('}');
		} else {
			string(b, o.toString());
		}
	}

	private static void string(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c == '\n') {
				b.append("\\n");
			} else if (c == '\r') {
				b.append("\\r");
			} else if (c == '\t') {
				b.append("\\t");
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}
}
