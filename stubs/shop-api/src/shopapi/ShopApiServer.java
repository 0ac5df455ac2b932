/*
 * Stands in for the shop's HTTP server (the /Mshc/, /api/, /app/, /MshcWeb/, /Guanjia/ endpoints the
 * app calls on its placeholder hosts), which can't be had. It is reached as the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), routes on the last path segment, and answers from the state in
 * Store, seeded from seed.json in this folder. CONNECT (https) is answered with TLS made here.
 */
package shopapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopApiServer {
	interface Handler { Object handle(Map<String, String> p) throws Exception; }

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	static final File DIR = new File(System.getProperty("shopapi.dir", "stubs/shop-api"));

	final Store store;
	final Map<String, Handler> routes = new HashMap<>();
	private final HttpServer http;
	private final ServerSocket front;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "shop-api");
		t.setDaemon(true);
		return t;
	});
	private final Orders orders;

	private ShopApiServer(int port) throws Exception {
		store = Store.load(DIR);
		new Account(store).register(routes);
		new Shops(store).register(routes);
		new Cart(store).register(routes);
		orders = new Orders(store);
		orders.register(routes);
		new Pay(store).register(routes);
		new Misc(store).register(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
		http.createContext("/", this::exchange);
		http.setExecutor(pool);
		http.start();
		front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		pool.execute(() -> {
			while (!front.isClosed()) {
				try {
					Socket c = front.accept();
					pool.execute(() -> client(c));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	/** Starts a freshly seeded server on a free port and points the JVM's HTTP proxy at it. */
	public static ShopApiServer start() { return start(0); }

	static ShopApiServer start(int port) {
		try {
			ShopApiServer s = new ShopApiServer(port);
			Tls.trust();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.port()));
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int port() { return front.getLocalPort(); }

	public void stop() {
		try {
			front.close();
		} catch (IOException e) {
			// already closed
		}
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last verification code "sent" to this phone (null if none). */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.smsCodes.get(phone);
		}
	}

	/** The shop's side: moves an order to delivered (status 4); same as GET /stub/deliver.action?dingdanhao=... */
	public boolean deliver(String dingdanhao) {
		synchronized (store) {
			return orders.advance(dingdanhao, 4, null, 0);
		}
	}

	/** The shop's side: sets a value of seed.json's "misc" (banben/jibie publish a version, tongzhi a system notice). */
	public void misc(String key, String value) {
		synchronized (store) {
			store.misc.put(key, value);
		}
	}

	public static void main(String[] args) throws Exception {
		ShopApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[shop-api] listening on 127.0.0.1:" + s.port() + " (use it as the HTTP proxy)");
	}

	// ---- front: plain proxy requests and CONNECT tunnels, each request handed to the HttpServer

	private void client(Socket c) {
		try (Socket sock = c) {
			String head = head(sock.getInputStream());
			if (head.startsWith("CONNECT ")) {
				String host = head.split(" ")[1];
				host = host.substring(0, host.lastIndexOf(':'));
				sock.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				try (SSLSocket t = Tls.wrap(sock, host)) {
					forward(t, head(t.getInputStream()));
				}
			} else if (!head.isEmpty()) {
				forward(sock, head);
			}
		} catch (Exception e) {
			// the client went away
		}
	}

	/** Reads the request head byte by byte (nothing past it), as ISO-8859-1 text. */
	private static String head(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int n = 0, c;
		while (n < 4 && (c = in.read()) != -1) {
			b.write(c);
			n = (c == '\r' || c == '\n') ? n + 1 : 0;
		}
		return b.toString("ISO-8859-1");
	}

	/** Sends one request to the HttpServer (URI bytes escaped, connection closed after it) and pipes the answer back. */
	private void forward(Socket c, String head) throws IOException {
		String[] lines = head.trim().split("\r\n");
		String first = lines[0];
		int a = first.indexOf(' '), z = first.lastIndexOf(' ');
		StringBuilder h = new StringBuilder(first.substring(0, a + 1));
		String uri = first.substring(a + 1, z);
		for (int k = 0; k < uri.length(); k++) {
			char ch = uri.charAt(k);
			boolean pct = ch == '%' && uri.substring(k).matches("(?s)%[0-9A-Fa-f]{2}.*");
			if (ch <= ' ' || ch > '~' || "\"<>\\^`{|}".indexOf(ch) >= 0 || (ch == '%' && !pct)) h.append(String.format("%%%02X", (int) ch & 0xff));
			else h.append(ch);
		}
		h.append(first.substring(z)).append("\r\n");
		for (int k = 1; k < lines.length; k++) {
			String l = lines[k].toLowerCase();
			if (!l.startsWith("connection:") && !l.startsWith("proxy-connection:") && !l.startsWith("keep-alive:")) h.append(lines[k]).append("\r\n");
		}
		h.append("Connection: close\r\n\r\n");
		try (Socket b = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
			b.getOutputStream().write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> {
				try {
					c.getInputStream().transferTo(b.getOutputStream());
				} catch (IOException e) {
					// done
				}
			});
			OutputStream out = c.getOutputStream();
			b.getInputStream().transferTo(out);
			out.flush();
		}
	}

	// ---- the HttpServer side: parameters, routing, static files

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			Map<String, String> p = new HashMap<>();
			params(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9), p);
			else params(new String(body, StandardCharsets.ISO_8859_1), p);
			Handler hd = routes.get(name);
			if (hd != null) {
				Object r;
				synchronized (store) {
					r = hd.handle(p);
				}
				out = (r instanceof String ? (String) r : GSON.toJson(r)).getBytes(StandardCharsets.UTF_8);
				if (name.endsWith(".jsp")) type = "text/html;charset=UTF-8";
			} else if (name.matches("(?i).+\\.(png|jpe?g|gif)")) {
				type = "image/png";
				synchronized (store) {
					out = store.uploads.get(name);
				}
				if (out == null) out = Files.readAllBytes(placeholder(path).toPath());
			} else if (name.endsWith(".apk")) {
				type = "application/vnd.android.package-archive";
				out = Files.readAllBytes(new File(DIR, "app/" + name).toPath());
			} else {
				System.out.println("[shop-api] no such endpoint: " + path);
				status = 404;
				out = "{}".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = "{}".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The picture for a path: a file of that name in images/ if there is one, else one of the solid-colour ones. */
	private static File placeholder(String path) {
		File f = new File(DIR, "images/" + path.substring(path.lastIndexOf('/') + 1));
		if (f.isFile()) return f;
		File[] all = new File(DIR, "images").listFiles((d, n) -> n.startsWith("colour"));
		java.util.Arrays.sort(all);
		return all[Math.floorMod(path.hashCode(), all.length)];
	}

	/** Adds k=v pairs (k[] and k[0] taken as k); %XX and raw bytes are read as UTF-8. */
	static void params(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty()) return;
		for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			String k = decode(e < 0 ? kv : kv.substring(0, e)).replaceAll("\\[\\d*\\]$", "");
			if (!k.isEmpty()) p.put(k, e < 0 ? "" : decode(kv.substring(e + 1)));
		}
	}

	private static String decode(String s) {
		byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int k = 0; k < in.length; k++) {
			if (in[k] == '+') b.write(' ');
			else if (in[k] == '%' && k + 2 < in.length && Character.digit(in[k + 1], 16) >= 0 && Character.digit(in[k + 2], 16) >= 0) {
				b.write(Integer.parseInt(new String(in, k + 1, 2, StandardCharsets.ISO_8859_1), 16));
				k += 2;
			} else b.write(in[k]);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Form fields of a multipart body; a file part's bytes are kept as ISO-8859-1 text under its field name. */
	private static void multipart(byte[] body, String boundary, Map<String, String> p) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int e = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
			if (e < 0 || n < 0 || n > e) continue;
			String k = part.substring(n + 6, part.indexOf('"', n + 6));
			String v = part.substring(e + 4, Math.max(e + 4, part.length() - 2));
			p.put(k, part.substring(0, e).contains("filename=") ? v : new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}
}
