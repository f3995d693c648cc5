/*
 * Stand-in for the app's servers (the JSON servlet, the XML consultation service, the token service,
 * the file server and the health-consult page): one small in-memory HTTP server on 127.0.0.1, seeded
 * from data/seed.json. Start: java server.StubServer [port] (default 8787, or -Dstub.port).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ideal2.base.gson.CommonReq;
import com.ideal2.base.gson.CommonRes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {

	/** One JSON op: the request parsed as its class, the answer a response object. */
	public interface Op<Q extends CommonReq> {
		CommonRes handle(Q req) throws Fail;
	}

	/** Thrown by an op to answer errMsgNo 1 with this message. */
	public static class Fail extends Exception {
		public Fail(String msg) {
			super(msg);
		}
	}

	public final Gson gson = new GsonBuilder().serializeNulls().create();
	private final JsonObject seed;
	private final Map<String, List<?>> tables = new HashMap<>();
	private final Map<String, Class<? extends CommonReq>> reqTypes = new HashMap<>();
	private final Map<String, Op<CommonReq>> ops = new HashMap<>();
	private final Map<String, Function<Map<String, String>, String>> xmlOps = new HashMap<>();
	/** Uploaded and seeded files, served under /files/. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	private HttpServer http;
	private int seq = 1000;

	public StubServer() {
		try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		CommonOps.register(this);
		OrderOps.register(this);
		DoctorOps.register(this);
		ReportOps.register(this);
		ConsultOps.register(this);
		TwzxOps.register(this);
		AccountOps.register(this);
		XmlOps.register(this);
		VersionOps.register(this);
		MapOps.register(this);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8787);
		StubServer s = new StubServer();
		s.start(port);
		System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
	}

	/** Listens on 127.0.0.1 at port (0: a free one). */
	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api", this::json);
		http.createContext("/xml/", this::xml);
		http.createContext("/files/", this::file);
		http.createContext("/consult/", this::consult);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The health-consult page for a token that op 0 issued (?token=...), else a refusal (403). */
	private void consult(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String token = query != null && query.startsWith("token=") ? query.substring(6) : "";
		for (AccountOps.Token t : table("tokens", AccountOps.Token.class)) {
			if (t.token.equals(token)) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>健康咨询</h1><p>"
						+ ConsultOps.user(this, t.userId).getName() + "，请描述您的问题，医生会尽快回复。</p></body></html>")
						.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		send(ex, 403, "text/html; charset=utf-8", "<html><body><h1>无权访问</h1><p>请重新登录后再打开。</p></body></html>"
				.getBytes(StandardCharsets.UTF_8));
	}

	/** A seeded list, parsed once and then kept and changed in memory. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> table(String name, Class<T> type) {
		List<T> list = (List<T>) tables.get(name);
		if (list == null) {
			list = new ArrayList<>();
			JsonArray rows = seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
			for (JsonElement row : rows) {
				list.add(gson.fromJson(row, type));
			}
			tables.put(name, list);
		}
		return list;
	}

	public synchronized String newId() {
		return String.valueOf(++seq);
	}

	@SuppressWarnings("unchecked")
	public <Q extends CommonReq> void op(String operType, Class<Q> type, Op<Q> op) {
		reqTypes.put(operType, type);
		ops.put(operType, (Op<CommonReq>) op);
	}

	/** An XML service method: form fields in, body text (XML or plain) out. */
	public void xmlOp(String path, Function<Map<String, String>, String> op) {
		xmlOps.put(path, op);
	}

	private void json(HttpExchange ex) throws IOException {
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		JsonObject in = JsonParser.parseString(body).getAsJsonObject();
		String operType = in.has("operType") ? in.get("operType").getAsString() : "";
		CommonRes res;
		Op<CommonReq> op = ops.get(operType);
		if (op == null) {
			res = error("unknown operType " + operType);
		} else {
			try {
				synchronized (this) {
					res = op.handle(gson.fromJson(in, reqTypes.get(operType)));
				}
			} catch (Fail f) {
				res = error(f.getMessage());
			}
		}
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
	}

	private static CommonRes error(String msg) {
		CommonRes res = new CommonRes();
		res.setErrMsgNo(1);
		res.setErrMsg(msg);
		return res;
	}

	private void xml(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/xml/".length());
		Map<String, String> form = new HashMap<>();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		Function<Map<String, String>, String> op = xmlOps.get(path);
		if (op == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String out;
		synchronized (this) {
			out = op.apply(form);
		}
		send(ex, 200, "text/xml; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex) throws IOException {
		byte[] data = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
		if (data == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "application/octet-stream", data);
		}
	}

	/** Stores an uploaded file given as hex text; answers the name it is served under. */
	public synchronized String saveHex(String hex, String ext) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		String name = "up" + newId() + "." + ext;
		files.put(name, data);
		return name;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** "contains" used by the list filters; an empty filter matches all. */
	public static boolean like(String value, String filter) {
		return filter == null || filter.isEmpty() || (value != null && value.contains(filter));
	}

	public static boolean same(String value, String filter) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}
}
