package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the report CGI that YSDK's HaboReportModule posts its request reports to: POST /w.cgi, url-encoded,
 * with "appid", "key" (the comma-separated field names) and per item i the fields i_1..i_n in that order. Each item is
 * decoded into {@link #items} (field name to value); the answer is 200 {"ret":0,"count":n}, or 400 when appid, key or
 * the items are missing.
 */
public final class ReportCgiRoutes {
	public static final List<Map<String, String>> items = new CopyOnWriteArrayList<Map<String, String>>();

	private ReportCgiRoutes() {
	}

	static void register(HttpServer server) {
		server.createContext("/w.cgi", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> params = StandInServer.params(exchange);
				String appId = params.get("appid");
				String key = params.get("key");
				if (appId == null || appId.isEmpty() || key == null || !params.containsKey("0_1")) {
					StandInServer.reply(exchange, 400, "{\"ret\":1,\"msg\":\"no appid, key or items\"}");
					return;
				}
				String[] names = key.split(",");
				int count = 0;
				for (; params.containsKey(count + "_1"); count++) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					for (int f = 0; f < names.length; f++) {
						item.put(names[f], params.get(count + "_" + (f + 1)));
					}
					items.add(item);
				}
				StandInServer.reply(exchange, 200, "{\"ret\":0,\"count\":" + count + "}");
			}
		});
	}
}
