// Stand-in for the company web service (the real one cannot be had): one record of its data.
package fr.brarator.stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A record keyed by the wire names the app reads (e.g. "NOM", "SOLDE"). Keys starting with "_" hold
 * the server's own data (owner, lists a record is built from) and are never sent.
 */
public class Rec extends LinkedHashMap<String, Object> {

	public static Rec of(Object... kv) {
		Rec r = new Rec();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	public Rec p(String k, Object v) {
		put(k, v);
		return this;
	}

	public String s(String k) {
		Object v = get(k);
		return v == null ? null : v.toString();
	}

	public Rec r(String k) {
		return (Rec) get(k);
	}

	@SuppressWarnings("unchecked")
	public List<Rec> l(String k) {
		return (List<Rec>) computeIfAbsent(k, x -> new ArrayList<Rec>());
	}
}
