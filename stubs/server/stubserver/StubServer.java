/*
 * Stands in for the company's backend server (the app's https://203.0.113.10:8080 and
 * https://203.0.113.1:8080), which can't be had here: a small working replacement on loopback,
 * JDK com.sun.net.httpserver only, state in memory seeded from stubs/server/seed.json and every
 * seed-*.json beside it, the seeded pictures from the picture*.png files there.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server: routing, form parsing and the envelope the app reads (NetUtils.handleJson):
 * {"status":"Success","msg":payload} or {"status":"Error","error":text}; GET /upload/... answers the
 * picture the server holds there (Pictures).
 */
public class StubServer {

	/** One path: computes the payload from the state and the request, or refuses it. */
	public interface Handler {
		Object handle(Req r) throws Refused;
	}

	/** A request the server turns down: answered as an Error envelope carrying the text. */
	public static class Refused extends Exception {
		public Refused(String text) {
			super(text);
		}
	}

	/** The request: path plus the form fields (POST body, application/x-www-form-urlencoded) and query fields. */
	public static class Req {
		public final String path;
		public final Map<String, String> params;

		Req(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		/** The field, or "" when absent. */
		public String str(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** The field; a missing or empty one refuses the request. */
		public String need(String key) throws Refused {
			String v = str(key).trim();
			if (v.isEmpty()) {
				throw new Refused("缺少参数：" + key);
			}
			return v;
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(str(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** One page of the list, by currentPageNo/pageSize or nowpage/pagesize (pages count from 1); no paging fields = all. */
		public <T> List<T> page(List<T> all) {
			int size = num("pageSize", num("pagesize", 0));
			int no = num("currentPageNo", num("nowpage", 1));
			if (size <= 0) {
				return all;
			}
			int from = Math.max(0, (no - 1) * size);
			if (from >= all.size()) {
				return new ArrayList<T>();
			}
			return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
		}
	}

	/** A payload with fields the app reads beside "msg" in the envelope (e.g. a ranking's "allAmount"). */
	public static class WithFields {
		final Object msg;
		final JsonObject fields;

		public WithFields(Object msg, JsonObject fields) {
			this.msg = msg;
			this.fields = fields;
		}
	}

	/** A payload sent as it is, without the envelope (a path whose caller reads the body itself). */
	public static class Bare {
		final Object body;

		public Bare(Object body) {
			this.body = body;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer server;
	private State state;
	private String baseUrl;

	/** Starts on 127.0.0.1:port (0 = a free port), seeded from the file named by -Dfmjiaju.seed (default stubs/server/seed.json). */
	public static StubServer start(int port) throws IOException {
		return start(port, System.getProperty("fmjiaju.seed", "stubs/server/seed.json"));
	}

	public static StubServer start(int port, String seedPath) throws IOException {
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.baseUrl = "http://127.0.0.1:" + s.server.getAddress().getPort();
		s.state = State.load(seedPath, s.baseUrl);
		new LoginHandlers(s.state).register(s);
		new ApprovalHandlers(s.state).register(s);
		new FollowHandlers(s.state).register(s);
		new CustomerHandlers(s.state).register(s);
		new ProfileHandlers(s.state).register(s);
		new AnalyticsHandlers(s.state).register(s);
		new ChatHandlers(s.state).register(s);
		new PushHandlers(s.state).register(s);
		new OrderHandlers(s.state).register(s);
		s.state.pictures.register(s);
		s.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.serve(ex);
			}
		});
		s.server.start();
		return s;
	}

	/** Adds a path. */
	public void route(String path, Handler h) {
		if (routes.put(path, h) != null) {
			throw new IllegalStateException("path served twice: " + path);
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/** What the server now holds (tables of records, settings). */
	public State state() {
		return state;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawSchemeSpecificPart().split("\\?")[0].replaceAll("/{2,}", "/");
		if (path.startsWith("/upload/")) {
			servePicture(ex);
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
		JsonObject env = new JsonObject();
		JsonElement body = null;
		Handler h = routes.get(path);
		if (h == null) {
			System.err.println("stubserver: unknown path " + path + " " + params.keySet());
			env.addProperty("status", "Error");
			env.addProperty("error", "unknown path");
		} else {
			try {
				JsonElement payload;
				boolean bare;
				synchronized (state) {
					Object out = h.handle(new Req(path, params));
					bare = out instanceof Bare;
					if (bare) {
						out = ((Bare) out).body;
					}
					if (out instanceof WithFields) {
						env = ((WithFields) out).fields;
						out = ((WithFields) out).msg;
					}
					payload = GSON.toJsonTree(out);
				}
				if (bare) {
					env = null;
					body = payload;
				} else {
					env.addProperty("status", "Success");
					env.add("msg", payload);
				}
			} catch (Refused e) {
				env = new JsonObject();
				env.addProperty("status", "Error");
				env.addProperty("error", e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				env = new JsonObject();
				env.addProperty("status", "Error");
				env.addProperty("error", "服务器异常：" + e);
			}
		}
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env == null ? body : env).getBytes(StandardCharsets.UTF_8));
	}

	/** GET /upload/...: the picture the server holds at that path (Pictures), else 404. */
	private void servePicture(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").substring(1);
		byte[] data;
		synchronized (state) {
			data = state.pictures.get(path);
		}
		if (data == null) {
			System.err.println("stubserver: no picture at " + path);
			send(ex, 404, "text/plain;charset=UTF-8", "no picture".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, Pictures.type(data), data);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parseForm(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** Manual run: port as argument (default 8080); blocks until killed. */
	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server at " + s.getBaseUrl());
		Thread.currentThread().join();
	}
}
