/*
 * Stand-in for the ministry's web API (and the outside APIs the app reads), for runs and tests
 * on this machine. Each endpoint computes its reply from the JSON data in stubs/server/data and
 * the request; what a POST or PUT sends is kept in memory and later reads show it.
 */
package ministry.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MompServer {

	/** One endpoint: computes a reply from the request. */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** A reply with a status other than 200, or a body that is not JSON. */
	public static class Reply {
		final int status;
		final byte[] body;
		final String type;

		public Reply(int status, byte[] body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}

		public static Reply status(int status, Object json) {
			return new Reply(status, GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		}

		/** A web page with this body. */
		public static Reply html(String body) {
			return new Reply(200, ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
		}

		/** A one-page PDF (Helvetica) of the lines of text; characters outside Latin-1 show as "?". */
		public static Reply pdf(String... lines) {
			StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL\n");
			for (String l : lines) {
				String t = new String(l.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
				text.append('(').append(t.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
			}
			text.append("ET");
			String[] objects = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
					"<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
					"<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>",
					"<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream" };
			StringBuilder doc = new StringBuilder("%PDF-1.4\n");
			StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
			for (int i = 0; i < objects.length; i++) {
				xref.append(String.format(Locale.US, "%010d 00000 n \n", doc.length()));
				doc.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
			}
			int start = doc.length();
			doc.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
			return new Reply(200, doc.toString().getBytes(StandardCharsets.ISO_8859_1), "application/pdf");
		}

		/** A WAV (8 kHz, 8 bit, mono) of so many samples of a 440 Hz tone at this volume (0: silence). */
		public static Reply wav(int samples, int volume) {
			ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
			wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
					.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
					.put("data".getBytes()).putInt(samples);
			for (int i = 0; i < samples; i++) {
				wav.put((byte) (128 + volume * Math.sin(i * 2 * Math.PI * 440 / 8000)));
			}
			return new Reply(200, wav.array(), "audio/wav");
		}
	}

	/** What a handler reads of the request. */
	public static class Request {
		public String method;
		public String path;
		public final Map<String, String> query = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		public final Map<String, String> vars = new LinkedHashMap<String, String>();
		public final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		public String body = "";
		public byte[] bytes = new byte[0];
		private Map<String, byte[]> form;

		/** A query parameter, or def when it is missing or empty. */
		public String q(String name, String def) {
			String v = query.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int qi(String name, int def) {
			try {
				return Integer.parseInt(q(name, "" + def).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** A {name} part of the route's path. */
		public String var(String name) {
			return vars.get(name);
		}

		public JsonObject json() {
			return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		}

		/** The fields of a JSON, multipart or url-encoded body, as bytes (a file part under its name). */
		public Map<String, byte[]> form() {
			if (form != null) {
				return form;
			}
			form = new HashMap<String, byte[]>();
			String type = headers.getOrDefault("Content-Type", "");
			if (type.startsWith("multipart/form-data")) {
				String all = new String(bytes, StandardCharsets.ISO_8859_1);
				for (String part : all.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
					int head = part.indexOf("\r\n\r\n");
					int name = part.indexOf("name=\"");
					if (head > 0 && name > 0 && name < head) {
						String value = part.substring(head + 4, part.lastIndexOf("\r\n"));
						form.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
					}
				}
			} else if (type.startsWith("application/x-www-form-urlencoded")) {
				for (String pair : body.split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
				}
			} else {
				for (Map.Entry<String, JsonElement> e : json().entrySet()) {
					form.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
				}
			}
			return form;
		}

		/** A field of the body (see form()) as trimmed text; "" when it is missing. */
		public String field(String name) {
			byte[] v = form().get(name);
			return v == null ? "" : new String(v, StandardCharsets.UTF_8).trim();
		}

		/** Arabic when the request says so: a language query value, or the ACCEPT-LANGUAGE header. */
		public boolean arabic(String... langParams) {
			for (String p : langParams) {
				String v = query.get(p);
				if (v != null && !v.isEmpty()) {
					return v.equalsIgnoreCase("ar") || v.equals("1");
				}
			}
			String h = headers.get("Accept-Language");
			return h != null && h.toLowerCase().startsWith("ar");
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final List<String[]> patterns = new ArrayList<String[]>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	public final Data data;
	private HttpServer http;

	public MompServer(Data data) {
		this.data = data;
		NewsApi.register(this);
		HomeApi.register(this);
		MediaApi.register(this);
		AppApi.register(this);
		LawApi.register(this);
		AuthApi.register(this);
		CitizenApi.register(this);
		CitizenRequestsApi.register(this);
		SponsorApi.register(this);
		SponsorRequestsApi.register(this);
	}

	/** Adds an endpoint; path parts in braces ({id}) match any one part. */
	public void route(String method, String path, Handler h) {
		patterns.add(new String[] { method, path });
		handlers.add(h);
	}

	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		Request r = new Request();
		r.method = ex.getRequestMethod();
		String raw = ex.getRequestURI().getRawPath();
		r.path = URLDecoder.decode(raw.substring(1), "UTF-8");
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				r.query.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			r.headers.put(h.getKey(), h.getValue().get(0));
		}
		InputStream in = ex.getRequestBody();
		r.bytes = in.readAllBytes();
		r.body = new String(r.bytes, StandardCharsets.UTF_8);
		Reply reply;
		try {
			Handler h = find(r);
			Reply refused = AuthApi.refuse(this, r); // sessions: 410 ended, 401 not authorised
			if (refused != null) {
				reply = refused;
			} else if (h == null) {
				reply = Reply.status(404, error("No such endpoint: " + r.method + " /" + r.path));
			} else {
				Object out;
				synchronized (data) {
					out = h.handle(r);
				}
				reply = out instanceof Reply ? (Reply) out : Reply.status(200, out);
				if (reply.type.startsWith("application/json")) {
					// Data names this server's own address as {base}
					String base = "http://" + r.headers.get("Host") + "/";
					reply = new Reply(reply.status, new String(reply.body, StandardCharsets.UTF_8)
							.replace("{base}", base).getBytes(StandardCharsets.UTF_8), reply.type);
				}
			}
		} catch (Exception e) {
			reply = Reply.status(400, error(String.valueOf(e.getMessage())));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private Handler find(Request r) {
		String[] parts = r.path.split("/");
		for (int i = 0; i < patterns.size(); i++) {
			String[] p = patterns.get(i);
			if (!p[0].equals(r.method)) {
				continue;
			}
			String[] want = p[1].split("/");
			if (want.length != parts.length) {
				continue;
			}
			Map<String, String> vars = new LinkedHashMap<String, String>();
			boolean ok = true;
			for (int j = 0; j < want.length && ok; j++) {
				if (want[j].startsWith("{")) {
					vars.put(want[j].substring(1, want[j].length() - 1), parts[j]);
				} else {
					ok = want[j].equalsIgnoreCase(parts[j]);
				}
			}
			if (ok) {
				r.vars.putAll(vars);
				return handlers.get(i);
			}
		}
		return null;
	}

	/** The failure body the app's entities read: IsSuccess false and the message. */
	public static JsonObject error(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("IsSuccess", false);
		o.addProperty("ErrorMessage", message);
		return o;
	}

	/** A success body: IsSuccess true and one named member. */
	public static JsonObject ok(String name, JsonElement value) {
		JsonObject o = new JsonObject();
		o.addProperty("IsSuccess", true);
		o.addProperty("ErrorMessage", "");
		if (name != null) {
			o.add(name, value);
		}
		return o;
	}

	/** A success body with one named member (or none) and one number, e.g. the count of the whole list the member is a page of. */
	public static JsonObject ok(String name, JsonElement value, String key, int number) {
		JsonObject o = ok(name, value);
		o.addProperty(key, number);
		return o;
	}

	/**
	 * Starts a server on a free loopback port for the app in this JVM, once, and points the app's
	 * URL setting (the system property momp.api) at it.
	 */
	public static synchronized String startForApp() throws IOException {
		String api = System.getProperty("momp.api");
		if (api == null) {
			int port = new MompServer(Data.load()).start(0);
			api = "http://127.0.0.1:" + port + "/";
			System.setProperty("momp.api", api);
		}
		return api;
	}

	/** Runs the server on the given port (default 8080), the app's default base. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new MompServer(Data.load()).start(port);
		System.out.println("Ministry API stand-in on http://127.0.0.1:" + port + "/");
	}
}
