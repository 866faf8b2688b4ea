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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
