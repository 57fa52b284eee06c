package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.StandInServer.now;
import static standin.StandInServer.route;
import static standin.StandInServer.token;
import static standin.StandInServer.value;

/**
 * Stand-in for the game's RSDK server for the Tencent channel (rsdk_server in the manifest = /rsdk/ on the stand-in
 * server): login (oauthLoginServer), order (rsdk_server + "tencent/order"), balance (tcCheckBalance) and delivery
 * notify (rsdk_server + "tencent/notify"), all POSTed forms. The user's YSDK openid and token are checked with the
 * YSDK backend (/ysdk on this server) as the real server does: a QQ token with qq_user_info, a WeChat token with
 * wx_user_info. Each openid's game-coin balance starts at 0 and only a test's own setBalance call sets it; a delivery
 * takes its order's coins from it. The state lives as long as the server.
 */
public final class RsdkRoutes {
	private static volatile RsdkRoutes current;

	private final Map<String, Integer> balances = new ConcurrentHashMap<String, Integer>();
	/** Order id -> the order the server issued. */
	private final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	private final AtomicInteger nextOrder = new AtomicInteger(1);

	private static final class Order {
		String pid;
		float price;
		boolean delivered;
	}

	private RsdkRoutes() {
	}

	static void register(HttpServer server) {
		RsdkRoutes r = new RsdkRoutes();
		current = r;
		route(server, "/rsdk/tencent/login", r::login);
		route(server, "/rsdk/tencent/order", r::order);
		route(server, "/rsdk/tencent/balance", r::balance);
		route(server, "/rsdk/tencent/notify", r::notifyDelivery);
	}

	/** Sets the running server's game-coin balance of the YSDK user openId. */
	public static void setBalance(String openId, int balance) {
		current.balances.put(openId, balance);
	}

	/** rsdk_param: the 13 login fields as JSON; pid and token are the YSDK openid and access token. */
	private JSONObject login(Map<String, String> p) throws Exception {
		JSONObject param = new JSONObject(value(p, "rsdk_param"));
		String openId = param.optString("pid");
		String platform = param.optString("custom_data");
		int flag = ysdkCheck(platform, openId, param.optString("token"));
		if (flag != 0) {
			return new JSONObject().put("status", "fail").put("msg", "ysdk refused the login, flag " + flag);
		}
		JSONObject user = new JSONObject().put("pid", openId).put("pid_prefix", "tencent_")
				.put("nickname", "").put("token", token()).put("token_expire", now() + 7 * 24 * 3600)
				.put("token_refresh", token()).put("server_ext_param", "").put("source", "tencent")
				.put("user_type", param.optString("user_type")).put("custom_data", platform);
		return new JSONObject().put("status", "ok").put("rsdk_ret", user);
	}

	private JSONObject order(Map<String, String> p) throws Exception {
		float price;
		try {
			price = Float.parseFloat(value(p, "price"));
		} catch (NumberFormatException e) {
			price = 0;
		}
		if (value(p, "pid").isEmpty() || value(p, "productid").isEmpty() || price <= 0) {
			return new JSONObject().put("status", "fail").put("msg", "incomplete order");
		}
		Order order = new Order();
		order.pid = value(p, "pid");
		order.price = price;
		String id = "TC" + String.format("%08d", nextOrder.getAndIncrement());
		orders.put(id, order);
		return new JSONObject().put("status", "ok").put("data", new JSONObject().put("order_id", id));
	}

	/** An openid/openkey YSDK refuses is an expired login: ret 1018. */
	private JSONObject balance(Map<String, String> p) throws Exception {
		String openId = value(p, "openid");
		int flag = ysdkCheck(value(p, "plat"), openId, value(p, "openkey"));
		if (flag != 0) {
			return new JSONObject().put("status", "fail")
					.put("msg", new JSONObject().put("ret", 1018).put("err_code", String.valueOf(flag)));
		}
		return new JSONObject().put("status", "ok").put("data", new JSONObject().put("balance", balanceOf(openId)));
	}

	/** Delivers the order once: ok when the user's balance covers its coins (price x rate), which are taken. */
	private synchronized JSONObject notifyDelivery(Map<String, String> p) throws Exception {
		Order order = orders.get(value(p, "rayorderid"));
		String openId = value(p, "openid");
		boolean ok = false;
		if (order != null && order.pid.equals(openId)) {
			int coins = Math.max(1, (int) (order.price * Integer.parseInt(value(p, "rate"))));
			if (!order.delivered && balanceOf(openId) >= coins) {
				balances.put(openId, balanceOf(openId) - coins);
				order.delivered = true;
			}
			ok = order.delivered;
		}
		return new JSONObject().put("status", ok ? "ok" : "fail");
	}

	private int balanceOf(String openId) {
		Integer balance = balances.get(openId);
		return balance == null ? 0 : balance;
	}

	/** The YSDK backend's flag for the user's token (0 = valid). */
	private static int ysdkCheck(String platform, String openId, String token) throws Exception {
		String path;
		if ("YSDK_QQ".equals(platform)) {
			path = "/ysdk/relation/qq_user_info";
		} else if ("YSDK_WX".equals(platform)) {
			path = "/ysdk/relation/wx_user_info";
		} else {
			return -1;
		}
		String form = "openid=" + URLEncoder.encode(openId, "UTF-8") + "&atk=" + URLEncoder.encode(token, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + path)
				.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = conn.getInputStream();
		JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		return answer.optInt("ret") == 0 ? 0 : answer.optInt("flag", -1);
	}
}
