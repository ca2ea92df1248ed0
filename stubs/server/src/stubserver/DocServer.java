package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local stand-in for the app's document service (stubs/server; the README names it and gives its
 * start command). It serves every *.example host of the app over HTTPS on port 443 of the loopback
 * address that the JVM's hosts file (-Djdk.net.hosts.file, made by build/stubserver.sh) gives them,
 * with the build's certificate and key (-Dstubserver.keystore, target/stubserver/server.p12). This
 * class is the transport: TLS, the route table's matching, JSON and multipart bodies, the caller's
 * token, and the mail box that stands for the users' e-mail. {@link Routes} holds the endpoints and
 * their in-memory state.
 */
public final class DocServer {

	/** System property key under which the running server's mail box is published, once per JVM. */
	public static final String MAILBOX = "stubserver.mailbox";

	/** System property key under which the count of requests in progress is published, once per JVM. */
	public static final String BUSY = "stubserver.busy";

	static final Gson GSON = new GsonBuilder().create();

	/** What the server sent to each address, oldest first; read by tests as a mail box. */
	final Map<String, List<String>> mailbox = new ConcurrentHashMap<>();
	final AtomicInteger busy = new AtomicInteger();
	final Map<String, Route> routes = new LinkedHashMap<>();
	final Routes state = new Routes(this);

	/** One endpoint: a path pattern ("*" matches a segment), handled under the server's lock. */
	interface Route {
		Object handle(Call c) throws Exception;
	}

	/** An answer other than 200 (thrown, or returned by a route). */
	static final class Reply extends RuntimeException {
		final int status;
		final Object body;

		Reply(int status, Object body) {
			super(status + " " + body, null, false, false);
			this.status = status;
			this.body = body;
		}
	}

	/** One request: its path arguments, query, headers, JSON body or multipart parts. */
	static final class Call {
		String method, path, user;
		List<String> args = new ArrayList<>();
		Map<String, String> query = new HashMap<>(), fields = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		Map<String, String> fileNames = new HashMap<>();
		JsonObject body = new JsonObject();
		byte[] raw;
		HttpExchange ex;

		String arg(int i) {
			return args.get(i);
		}

		long argLong(int i) {
			return Long.parseLong(args.get(i).trim());
		}

		/** The request's command: the one object that wraps it ({"authCommand": {...}}), else the body. */
		JsonObject cmd() {
			if (body.size() == 1) {
				JsonElement e = body.entrySet().iterator().next().getValue();
				if (e.isJsonObject()) return e.getAsJsonObject();
			}
			return body;
		}
	}

	/**
	 * Starts the server once per JVM and returns its mail box (address to messages). Safe to call
	 * from any class loader (Robolectric's sandboxes each load this class anew): the first caller
	 * starts it, every later one gets the same mail box through a JVM-wide system property.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, List<String>> startOnce() throws Exception {
		synchronized (System.getProperties()) {
			Object box = System.getProperties().get(MAILBOX);
			if (box == null) {
				DocServer s = new DocServer();
				// started from a daemon thread, so its dispatcher thread is one too and the test JVM can end
				Exception[] failed = new Exception[1];
				Thread t = new Thread(() -> {
					try {
						s.start();
					} catch (Exception e) {
						failed[0] = e;
					}
				});
				t.setDaemon(true);
				t.start();
				t.join();
				if (failed[0] != null) throw failed[0];
				box = s.mailbox;
				System.getProperties().put(BUSY, s.busy);
				System.getProperties().put(MAILBOX, box);
			}
			return (Map<String, List<String>>) box;
		}
	}

	/** The requests in progress on the server that {@link #startOnce} started. */
	public static AtomicInteger busy() throws Exception {
		startOnce();
		return (AtomicInteger) System.getProperties().get(BUSY);
	}

	/** The README's start command runs this, with the same hosts file and key store as the tests. */
	public static void main(String[] args) throws Exception {
		new DocServer().start();
	}

	void start() throws Exception {
		InetAddress address = InetAddress.getByName(new java.net.URL(Routes.HOME).getHost());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pass = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stubserver/server.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		// the first provider's TLS: under Robolectric that is Conscrypt, which then owns the EC curves
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer http;
		try {
			http = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		} catch (java.net.SocketException e) {
			throw new java.io.IOException("cannot listen on " + address.getHostAddress() + ":443 (taken, or binding a low port"
					+ " needs root or CAP_NET_BIND_SERVICE)", e);
		}
		http.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::exchange);
		http.start();
		System.out.println("stubserver: document service on https://" + address.getHostAddress() + ":443");
	}

	/** Sends a mail: the server's outbox, which a test reads as the user's mail box. */
	void mail(String to, String text) {
		if (to == null) return;
		mailbox.computeIfAbsent(to.toLowerCase(), k -> Collections.synchronizedList(new ArrayList<>())).add(text);
		System.out.println("stubserver: mail to " + to + ": " + text);
	}

	private void exchange(HttpExchange ex) {
		busy.incrementAndGet();
		int status = 200;
		Object out;
		try {
			Call c = parse(ex);
			Route r = match(c);
			if (r == null) throw new Reply(404, "no such endpoint: " + c.path);
			synchronized (this) {
				out = r.handle(c);
			}
			if (out instanceof Reply) throw (Reply) out;
		} catch (Reply r) {
			status = r.status;
			out = r.body;
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e);
		}
		try {
			byte[] bytes;
			String type = "application/json";
			if (out instanceof byte[]) {
				bytes = (byte[]) out;
				type = "application/octet-stream";
			} else {
				bytes = (out instanceof JsonElement ? GSON.toJson((JsonElement) out) : String.valueOf(out))
						.getBytes(StandardCharsets.UTF_8);
				if (!(out instanceof JsonElement || out instanceof Boolean || out instanceof Number)) type = "text/plain";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
			busy.decrementAndGet();
		}
	}

	private Route match(Call c) {
		String[] segs = c.path.split("/");
		for (Map.Entry<String, Route> e : routes.entrySet()) {
			String[] pat = e.getKey().split("/");
			if (pat.length != segs.length) continue;
			List<String> args = new ArrayList<>();
			boolean ok = true;
			for (int i = 0; i < pat.length && ok; i++) {
				if (pat[i].equals("*")) args.add(segs[i]);
				else ok = pat[i].equalsIgnoreCase(segs[i].trim());
			}
			if (ok) {
				c.args = args;
				return e.getValue();
			}
		}
		return null;
	}

	private Call parse(HttpExchange ex) throws Exception {
		Call c = new Call();
		c.ex = ex;
		c.method = ex.getRequestMethod();
		// "/oneboxservices/rest/auth/login" and "/oneboxservices/upload" both become route paths
		c.path = ex.getRequestURI().getPath().replaceFirst("^/+oneboxservices/+(rest/+)?", "").replaceAll("/+$", "");
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) c.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
			else c.query.put(dec(kv), "");
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(bo);
		c.raw = bo.toByteArray();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) multipart(c, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else if (c.raw.length > 0) {
			try {
				JsonElement e = new JsonParser().parse(new String(c.raw, StandardCharsets.UTF_8));
				if (e.isJsonObject()) c.body = e.getAsJsonObject();
			} catch (RuntimeException notJson) {
				// a form or a plain body: the route reads c.raw
			}
		}
		c.user = state.userFor(ex.getRequestHeaders().getFirst("username"), ex.getRequestHeaders().getFirst("token"));
		return c;
	}

	private static String dec(String s) throws Exception {
		return URLDecoder.decode(s, "UTF-8");
	}

	/** Splits a multipart/form-data body into text fields and files, byte for byte. */
	private static void multipart(Call c, String boundary) {
		byte[] b = c.raw;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(b, delim, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
			String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				c.files.put(name, data);
				c.fileNames.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
			} else {
				c.fields.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}

	// small JSON helpers for the routes

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long num(JsonObject o, String k) {
		String s = str(o, k);
		try {
			return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean flag(JsonObject o, String k) {
		return "true".equalsIgnoreCase(str(o, k));
	}

	static JsonArray arr(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** Builds an object from name/value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	static JsonArray list(Iterable<?> items) {
		JsonArray a = new JsonArray();
		for (Object i : items) a.add(json(i));
		return a;
	}

	static JsonElement json(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof String) return new JsonPrimitive((String) v);
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Iterable) return list((Iterable<?>) v);
		return GSON.toJsonTree(v);
	}
}
