// Stand-in for the company web service (the real one cannot be had): request parsing and answers.
package fr.brarator.stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: its path, its parameters (query, form or multipart text parts) and uploaded files. */
final class Http {

	/** A multipart part that has a file name, whatever its field name. */
	record Upload(String name, String mime, byte[] data) {
	}

	private static final Pattern SESSION = Pattern.compile("PHPSESSID=([^;\\s]+)");

	final HttpExchange ex;
	final String path;
	final Map<String, String> p = new LinkedHashMap<>();
	final List<Upload> files = new ArrayList<>();
	String sid;

	Http(HttpExchange ex) throws IOException {
		this.ex = ex;
		path = ex.getRequestURI().getRawPath();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			form(q, true);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), true);
		}
		// The session may come in any header, e.g. "Cookie: PHPSESSID=abc;SRVID=node1;"
		for (List<String> values : ex.getRequestHeaders().values()) {
			for (String v : values) {
				Matcher m = SESSION.matcher(v);
				if (m.find()) {
					sid = m.group(1);
				}
			}
		}
	}

	String p(String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	private void form(String s, boolean plusIsSpace) {
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(dec(pair.substring(0, i), plusIsSpace), dec(pair.substring(i + 1), plusIsSpace));
			}
		}
	}

	static String dec(String s, boolean plusIsSpace) {
		try {
			return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void multipart(byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String value = part.substring(h + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (file != null) {
				Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
				files.add(new Upload(file, m.find() ? m.group(1).trim() : "application/octet-stream", data));
			} else if (name != null) {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String a) {
		Matcher m = Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}

	void json(int status, Object o) throws IOException {
		send(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
	}

	void send(int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	/**
	 * Sets a response header with its name written as given. The JDK server writes names as
	 * "Set-cookie", while the JVM's HttpURLConnection (the app's login when run on the JVM) looks
	 * "Set-Cookie" up case-sensitively, as real servers write it.
	 */
	@SuppressWarnings("unchecked")
	void exactHeader(String name, List<String> values) {
		try {
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe u = (sun.misc.Unsafe) f.get(null);
			Headers h = ex.getResponseHeaders();
			((Map<String, List<String>>) u.getObject(h, u.objectFieldOffset(Headers.class.getDeclaredField("map")))).put(name, values);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Rec err(String code, String message) {
		return Rec.of("error", Rec.of("code", code, "message", message));
	}

	static Rec done(String op) {
		return Rec.of(op, Rec.of("status", "success"));
	}

	/** Base64 in either alphabet, with or without padding or line breaks; null when it is not Base64. */
	static byte[] unbase64(String s) {
		try {
			return Base64.getUrlDecoder().decode(s.replaceAll("\\s", "").replace('+', '-').replace('/', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** A date sent as yyyy-MM-dd or dd/MM/yyyy; null when it is neither. */
	static LocalDate date(String s) {
		for (String f : new String[] {"yyyy-MM-dd", "dd/MM/yyyy"}) {
			try {
				return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(f));
			} catch (Exception e) {
				// try the next form
			}
		}
		return null;
	}

	static String fr(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}
}
