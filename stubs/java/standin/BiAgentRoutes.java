package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for cyroza's BI agent and statistic host, both under /bi-agent.
 * - BI events: GET /bi-agent/<endpoint>?params&sign=... The agent checks sign = md5 (lower-case hex) of the other
 *   params as "k=v" pairs in key order, joined with nothing, followed by the shared secret, and answers
 *   {"code":0,"message":...} when it matches, {"code":1,"message":"bad sign"} otherwise.
 * - Statistic actions: POST /bi-agent with the form field "data" = Base64 of the JSON {"sign","data"} whose "data" is
 *   the URL-encoded JSON of the action's params (the native encryption stand-in leaves the text as is). Answers
 *   {"ret":0,"data":{}} when it decodes, ret -5 otherwise.
 * Every request is kept in {@link #received} in arrival order.
 */
public final class BiAgentRoutes {
	/** The secret the agent shares with the app (the manifest's cyroza_bi_secret). */
	static final String SECRET = "lsltzz-bi-secret";

	/** A request the agent answered: its path, its params (for statistic actions the decoded ones) and the code. */
	public static final class Received {
		public final String path;
		public final Map<String, String> params;
		public final int code;

		Received(String path, Map<String, String> params, int code) {
			this.path = path;
			this.params = params;
			this.code = code;
		}
	}

	public static final List<Received> received = new CopyOnWriteArrayList<Received>();

	private BiAgentRoutes() {
	}

	static void register(HttpServer server) {
		server.createContext("/bi-agent", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/bi-agent")) {
					statistic(exchange, path);
				} else {
					event(exchange, path);
				}
			}
		});
	}

	private static void event(HttpExchange exchange, String path) throws IOException {
		TreeMap<String, String> params = new TreeMap<String, String>(StandInServer.params(exchange));
		String sign = params.remove("sign");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue());
		}
		int code = md5(text + SECRET).equals(sign) ? 0 : 1;
		received.add(new Received(path, params, code));
		JSONObject answer = new JSONObject();
		try {
			answer.put("code", code);
			answer.put("message", code == 0 ? "recorded " + path.substring("/bi-agent/".length()) : "bad sign");
		} catch (Exception e) {
			throw new IOException(e);
		}
		StandInServer.reply(exchange, 200, answer.toString());
	}

	private static void statistic(HttpExchange exchange, String path) throws IOException {
		Map<String, String> decoded = new HashMap<String, String>();
		int ret = 0;
		try {
			String data = StandInServer.params(exchange).get("data");
			JSONObject outer = new JSONObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
			outer.getString("sign");
			JSONObject inner = new JSONObject(URLDecoder.decode(outer.getString("data"), StandardCharsets.UTF_8));
			for (Iterator<String> keys = inner.keys(); keys.hasNext();) {
				String key = keys.next();
				decoded.put(key, inner.isNull(key) ? null : inner.getString(key));
			}
		} catch (Exception e) {
			ret = -5;
		}
		received.add(new Received(path, decoded, ret));
		StandInServer.reply(exchange, 200, "{\"ret\":" + ret + ",\"data\":{}}");
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
