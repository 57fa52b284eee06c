package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stand-in for the servers the game talks to: the game's RSDK login/order/balance/notify server, cyroza's BI agent
 * and statistic host, and the YSDK backend. One JDK HTTP server on 127.0.0.1:18600 (the address the manifest and
 * assets/ysdkconf.ini point at). Each part registers its own routes; they answer from the request and the server's
 * own state, never with fixed replies.
 */
public final class StandInServer {
	public static final int PORT = 18600;
	private static final SecureRandom RANDOM = new SecureRandom();

	private static HttpServer server;

	private StandInServer() {
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		BiAgentRoutes.register(server);
		YsdkRoutes.register(server);
		ReportCgiRoutes.register(server);
		RsdkRoutes.register(server);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The query and url-encoded form body parameters of a request, decoded as UTF-8. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		decodeInto(params, exchange.getRequestURI().getRawQuery());
		decodeInto(params, new String(readBody(exchange), StandardCharsets.UTF_8));
		return params;
	}

	public static byte[] readBody(HttpExchange exchange) throws IOException {
		return exchange.getRequestBody().readAllBytes();
	}

	public static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** A route that answers JSON from the request's parameters. */
	interface Route {
		JSONObject answer(Map<String, String> params) throws Exception;
	}

	/** Serves path with route: 200 and its answer, or 500 and the exception's text. */
	static void route(HttpServer server, String path, final Route route) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					reply(exchange, 200, route.answer(params(exchange)).toString());
				} catch (Exception e) {
					reply(exchange, 500, String.valueOf(e));
				}
			}
		});
	}

	/** The parameter's value, or "" when the request has none. */
	static String value(Map<String, String> params, String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	/** Seconds since the epoch. */
	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A fresh random token: 16 random bytes as lower-case hex. */
	static String token() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return hex(bytes);
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static void decodeInto(Map<String, String> params, String encoded) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
