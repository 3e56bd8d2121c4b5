// Stand-in for the company web service (the real one cannot be had): the server, its routes and its
// public pages (login, registration, news, server list, images, attachments, the bank stand-in page).
package fr.brarator.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory replacement of the company web service, bound to 127.0.0.1. Start it with
 * {@link #start(int)} (0 = a free port) and point the app's base URL at {@link #url()}.
 */
public final class StubServer {

	private static final String SEP = "@4R30n_";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final HttpServer http;
	private final Store store = new Store();
	private final Api api = new Api(store);
	private volatile long lastAnswer;

	private StubServer(HttpServer http) {
		this.http = http;
	}

	public static StubServer start(int port) throws IOException {
		HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StubServer s = new StubServer(h);
		h.createContext("/", s::handle);
		h.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.port());
		System.out.println("Stand-in company web service on " + s.url());
		for (Rec u : s.store.users.values()) {
			Rec t = s.store.tenants.get(u.s("idIdentity"));
			System.out.println("account: " + u.s("login") + " / " + u.s("password") + "  (" + t.s("PRENOM") + " " + t.s("NOM") + ", "
					+ s.store.contractsOf(t).size() + " contract(s))");
		}
		System.out.println("to register: contract L2201, last name DURAND (no account yet)");
	}

	private void handle(HttpExchange ex) {
		try {
			Http r = new Http(ex);
			synchronized (store) {
				route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
				// the answer had started already
			}
		} finally {
			ex.close();
			lastAnswer = System.currentTimeMillis();
		}
	}

	/** When the last answer went out (tests wait for the app's requests to be over). */
	public long lastAnswer() {
		return lastAnswer;
	}

	private void route(Http r) throws IOException {
		String path = r.path;
		if (path.startsWith("/media/")) {
			byte[] b = store.media.get(path);
			r.send(b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
			return;
		}
		if (path.equals("/bank/pay")) {
			bank(r);
			return;
		}
		boolean docs = path.startsWith("/docs/telecharger/f/");
		if (!path.startsWith("/ws/soap/") && !docs) {
			r.json(404, Http.err("404", "Page inconnue"));
			return;
		}
		String[] seg = path.substring(9).split("/");
		switch (docs ? "" : seg[0]) {
			case "login" -> login(r);
			case "RegisterTenant" -> register(r);
			case "RegisterValidationTenant" -> validate(r);
			case "GetNews" -> r.json(200, Rec.of("getNews", Rec.of("news", store.news)));
			case "ListCustomer" -> {
				List<Rec> l = new ArrayList<>();
				for (String name : new String[] {"Test", "Recette", "Production", "Sandbox"}) {
					l.add(Rec.of("NAME", name + " (serveur local)", "REFURL", url()));
				}
				r.json(200, Rec.of("listCustomer", Rec.of("customerList", l)));
			}
			default -> secured(r, seg, docs);
		}
	}

	private void secured(Http r, String[] seg, boolean docs) throws IOException {
		Rec session = r.sid == null ? null : store.sessions.get(r.sid);
		if (session == null) {
			r.json(401, Http.err("401", "Session inconnue ou expirée"));
			return;
		}
		Rec me = store.tenants.get(session.s("idIdentity"));
		if (docs) {
			Store.Blob b = store.files.get(Http.dec(r.path.substring(20), false));
			if (b == null || !b.owner().equals(me.s("_id"))) {
				r.json(404, Http.err("404", "Fichier inconnu"));
			} else {
				r.send(200, b.mime(), b.data());
			}
			return;
		}
		// REST-style names and values: /get/object/{name}/id/{v}, /listAll/object/{name}, /{op}/{name}/{v}/...
		boolean object = seg[0].equals("get") || seg[0].equals("listAll");
		String op = object && seg.length > 2 ? seg[2] : seg[0];
		Map<String, String> kv = new LinkedHashMap<>();
		for (int i = object ? 3 : 1; i + 1 < seg.length; i += 2) {
			kv.put(seg[i], Http.dec(seg[i + 1], false));
		}
		String who = kv.containsKey("id") ? kv.get("id") : kv.get("idTenant");
		if (who != null && !who.equals(me.s("_id"))) {
			r.json(200, Http.err("403", "Accès refusé"));
			return;
		}
		Object answer = api.answer(op, kv, r, me);
		r.json(answer == null ? 404 : 200, answer == null ? Http.err("404", "Service inconnu : " + op) : answer);
	}

	private void login(Http r) throws IOException {
		int a = r.path.indexOf("/parameters/");
		int b = r.path.lastIndexOf("/rand/");
		String[] f = a < 0 || b < a ? new String[0] : text(Http.dec(r.path.substring(a + 12, b), false)).split(SEP, -1);
		Rec u = f.length >= 3 && f[2].equals(r.path.substring(b + 6)) ? store.users.get(f[0].trim().toLowerCase()) : null;
		if (u == null || !u.s("password").equals(f[1])) {
			r.json(200, Http.err("001", "Identifiants incorrects"));
			return;
		}
		String sid = token();
		store.sessions.put(sid, Rec.of("idUser", u.s("idUser"), "idIdentity", u.s("idIdentity")));
		// Session cookies, each in its own header
		r.exactHeader("Set-Cookie", List.of("PHPSESSID=" + sid + "; Path=/", "SRVID=node1; Path=/"));
		r.json(200, Rec.of("login", Rec.of("status", "success", "idIdentity", u.s("idIdentity"), "idUser", u.s("idUser"))));
	}

	/**
	 * Creates an account waiting for activation: the contract's signatory with that last name, who has a tenant record and
	 * no account yet, and a new e-mail.
	 */
	private void register(Http r) throws IOException {
		String[] f = text(r.p("parameters")).split(SEP, -1);
		Rec signatory = null;
		for (Rec c : store.contracts.values()) {
			if (f.length >= 4 && f[0].equals(r.p("rand")) && c.s("NUMERO_CONTRAT").equalsIgnoreCase(r.p("numContract"))
					&& c.s("TYPE").equalsIgnoreCase(r.p("typeContract"))) {
				for (Rec o : c.l("_signataires")) {
					if (o.s("NOM").equalsIgnoreCase(f[1].trim())) {
						signatory = o;
					}
				}
			}
		}
		if (signatory == null || !f[2].contains("@") || store.users.containsKey(f[2].trim().toLowerCase())
				|| store.userOf(signatory.s("ID_LOCATAIRE")) != null || !store.tenants.containsKey(signatory.s("ID_LOCATAIRE"))) {
			r.json(200, Http.err("040", "Contrat inconnu ou déjà inscrit"));
			return;
		}
		String token = token();
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		store.registrations.put(token, Rec.of("token", token, "securityCode", code, "idIdentity", signatory.s("ID_LOCATAIRE"),
				"email", f[2].trim().toLowerCase(), "password", f[3], "optinEmail", r.p("optinEmail"), "optinSms", r.p("optinSms"),
				"status", "pending"));
		r.json(200, Rec.of("registerTenant", Rec.of("token", token, "securityCode", code)));
	}

	private void validate(Http r) throws IOException {
		Rec g = store.registrations.get(r.p("token"));
		if (g == null || !g.s("status").equals("pending") || !g.s("securityCode").equals(r.p("code"))
				|| store.users.containsKey(g.s("email"))) {
			r.json(200, Http.err("040", "Code de sécurité invalide"));
			return;
		}
		g.put("status", "validated");
		store.users.put(g.s("email"), Rec.of("idUser", store.next(), "login", g.s("email"), "password", g.s("password"),
				"idIdentity", g.s("idIdentity")));
		store.tenants.get(g.s("idIdentity")).p("EMAIL", g.s("email")).p("RECEPTION_EMAIL", g.s("optinEmail").equals("true") ? "1" : "0")
				.p("RECEPTION_SMS", g.s("optinSms").equals("true") ? "1" : "0");
		r.json(200, Rec.of("registerValidationTenant", Rec.of("status", "success")));
	}

	/** The bank's payment page is not rebuilt: this stand-in shows what was posted and records nothing. */
	private void bank(Http r) throws IOException {
		String amount = r.p("amount").replace('.', ',');
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Paiement</title></head><body>"
				+ "<h2>Page de paiement (remplace la page de la banque)</h2><p>Montant : <b>" + esc(amount) + " €</b></p>"
				+ "<p>Contrat : " + esc(r.p("reference")) + "<br>Paiement n° " + esc(r.p("paymentId")) + "</p>"
				+ "<p>Cette page ne fait aucun paiement et n'en enregistre aucun.</p></body></html>";
		r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The text of library Tools.encode / Utils.encode: URL-safe Base64 of UTF-8. */
	private static String text(String encoded) {
		byte[] b = Http.unbase64(encoded.trim());
		return b == null ? "" : new String(b, StandardCharsets.UTF_8);
	}

	private static String token() {
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}
}
