package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.hex;
import static standin.StandInServer.now;
import static standin.StandInServer.route;
import static standin.StandInServer.token;
import static standin.StandInServer.value;

/**
 * Stand-in for the YSDK backend (YSDK_URL in assets/ysdkconf.ini = /ysdk on the stand-in server).
 * Every answer is JSON with ret (0 ok), flag (1200 real name, 100000 token refused, ...) and msg.
 * QQ: the login check accepts the openid and token the QQ sign-in gave and keeps them as the
 * user's session, which the profile query then asks for. WeChat: each sign-in code is used once
 * and signs in its own user (the openid is made from the code), with a fresh access token (2 h)
 * and refresh token (30 days); the token check validates or refreshes them. The state lives as
 * long as the server, so a restarted server has forgotten every session.
 */
public final class YsdkRoutes {
	private static final long WX_ACCESS_LIFETIME = 2 * 3600;
	private static final long WX_REFRESH_LIFETIME = 30L * 24 * 3600;

	/** QQ openid -> the access token of its session. */
	private final Map<String, String> qqSessions = new ConcurrentHashMap<String, String>();
	/** "qq:" or "wx:" + openid -> the channel of the user's first login. */
	private final Map<String, String> regChannels = new ConcurrentHashMap<String, String>();
	private final Map<String, WxUser> wxUsers = new ConcurrentHashMap<String, WxUser>();

	private static final class WxUser {
		String accessToken;
		long accessExpire;
		String refreshToken;
		long refreshExpire;
		boolean first = true;
	}

	private YsdkRoutes() {
	}

	static void register(HttpServer server) {
		YsdkRoutes r = new YsdkRoutes();
		route(server, "/ysdk/auth/qq_check_token", r::qqCheckToken);
		route(server, "/ysdk/relation/qq_user_info", r::qqUserInfo);
		route(server, "/ysdk/auth/wx_check_code", r::wxCheckCode);
		route(server, "/ysdk/auth/wx_check_token", r::wxCheckToken);
		route(server, "/ysdk/relation/wx_user_info", r::wxUserInfo);
		route(server, "/ysdk/auth/ysdk_set_realname", r::setRealName);
	}

	private JSONObject qqCheckToken(Map<String, String> p) throws Exception {
		String openId = value(p, "openid");
		String atk = value(p, "atk");
		if (openId.isEmpty() || atk.isEmpty()) {
			return refuse(100000, "qq token invalid");
		}
		// Any non-empty openid and token pass here and become the session. The real backend checks
		// the token with QQ and refuses one that QQ did not issue.
		qqSessions.put(openId, atk);
		boolean first = firstLogin("qq:" + openId, value(p, "channel"));
		return realNameCheck(openId, ok()).put("isFirst", first ? 1 : 0)
				.put("nick_name", qqNick(openId))
				.put("reg_channel", regChannels.get("qq:" + openId));
	}

	private JSONObject qqUserInfo(Map<String, String> p) throws Exception {
		String openId = value(p, "openid");
		if (!value(p, "atk").equals(qqSessions.get(openId))) {
			return refuse(100000, "qq token invalid");
		}
		return profile(openId, qqNick(openId), "100");
	}

	private JSONObject wxCheckCode(Map<String, String> p) throws Exception {
		String code = value(p, "code");
		if (code.isEmpty()) {
			return refuse(40029, "invalid code");
		}
		// The openid is made from the code, so two sign-ins by one person become two users in this
		// stub. In WeChat, a user's openid for an app stays the same at every sign-in.
		String openId = "o" + sha1(code).substring(0, 27);
		if (wxUsers.containsKey(openId)) {
			return refuse(40163, "code been used");
		}
		WxUser user = new WxUser();
		user.refreshToken = token();
		user.refreshExpire = now() + WX_REFRESH_LIFETIME;
		user.first = firstLogin("wx:" + openId, value(p, "channel"));
		wxUsers.put(openId, user);
		return wxLogin(openId, user, true);
	}

	/**
	 * mode 1 checks the access token; mode 0 gives a new one for the refresh token.
	 */
	private JSONObject wxCheckToken(Map<String, String> p) throws Exception {
		String openId = value(p, "openid");
		WxUser user = wxUsers.get(openId);
		if ("0".equals(value(p, "mode"))) {
			if (user == null || !value(p, "rtk").equals(user.refreshToken) || now() >= user.refreshExpire) {
				return refuse(100000, "wx refresh token invalid");
			}
			return wxLogin(openId, user, true);
		}
		if (!accessValid(user, p)) {
			return refuse(100000, "wx access token invalid");
		}
		return wxLogin(openId, user, false);
	}

	private JSONObject wxUserInfo(Map<String, String> p) throws Exception {
		String openId = value(p, "openid");
		WxUser user = wxUsers.get(openId);
		if (!accessValid(user, p)) {
			return refuse(100000, "wx access token invalid");
		}
		return profile(openId, wxNick(openId), "0");
	}

	/** The request's atk is the user's access token, and it has not expired. */
	private static boolean accessValid(WxUser user, Map<String, String> p) {
		return user != null && value(p, "atk").equals(user.accessToken) && now() < user.accessExpire;
	}

	private static String qqNick(String openId) {
		return "qq_" + openId.substring(0, Math.min(6, openId.length())).toLowerCase();
	}

	private static String wxNick(String openId) {
		return "wx_" + openId.substring(1, 7);
	}

	private JSONObject wxLogin(String openId, WxUser user, boolean newAccessToken) throws Exception {
		if (newAccessToken) {
			user.accessToken = token();
			user.accessExpire = now() + WX_ACCESS_LIFETIME;
		}
		JSONObject answer = realNameCheck(openId, ok()).put("open_id", openId)
				.put("access_token", user.accessToken)
				.put("access_token_expires_in", user.accessExpire - now())
				.put("refresh_token", user.refreshToken)
				.put("refresh_token_expires_in", user.refreshExpire - now())
				.put("unionid", "u" + openId.substring(1))
				.put("pf", "wechat_wx-android")
				.put("pfkey", token())
				.put("isFirst", user.first ? 1 : 0)
				.put("nick_name", wxNick(openId))
				.put("reg_channel", regChannels.get("wx:" + openId));
		user.first = false;
		return answer;
	}

	// Real names: /auth/ysdk_set_realname registers them; with requireRealNames on, the login
	// routes answer ret 1, flag 1200 (with the login data) for an openid that has none.

	private static volatile boolean requireRealNames = false;
	/** The openids whose real name is registered. */
	private final Set<String> realNames = ConcurrentHashMap.newKeySet();
	/** The id number each identity type needs; cert_type is its index in the screen's list. */
	private static final String[] CERT_FORMS = { "\\d{17}[\\dX]", "[A-Z0-9]{5,17}", "[HM]\\d{8,10}", "\\d{8}|\\d{10}" };

	/** Tests switch it on; it is off otherwise. */
	public static void requireRealNames(boolean on) {
		requireRealNames = on;
	}

	private JSONObject realNameCheck(String openId, JSONObject answer) throws Exception {
		if (requireRealNames && !realNames.contains(openId)) {
			answer.put("ret", 1).put("flag", 1200).put("msg", "real name required");
		}
		return answer;
	}

	/**
	 * ret 0, or ret 1 with code 100 (no openid or unknown cert_type), 103 (empty name), 101 (id
	 * number not of the type's form) or 5 (real name already registered).
	 */
	private JSONObject setRealName(Map<String, String> p) throws Exception {
		String openId = value(p, "openid");
		int type = value(p, "cert_type").matches("\\d") ? Integer.parseInt(value(p, "cert_type")) : -1;
		int code = 0;
		if (openId.isEmpty() || type < 0 || type >= CERT_FORMS.length) {
			code = 100;
		} else if (value(p, "real_name").trim().isEmpty()) {
			code = 103;
		} else if (!value(p, "cert_id").toUpperCase().matches(CERT_FORMS[type])) {
			code = 101;
		} else if (!realNames.add(openId)) {
			code = 5;
		}
		return code == 0 ? ok() : new JSONObject().put("ret", 1).put("code", code).put("msg", "real name refused:");
	}

	private boolean firstLogin(String user, String channel) {
		return regChannels.putIfAbsent(user, channel) == null;
	}

	private static JSONObject profile(String openId, String nick, String size) throws Exception {
		return ok().put("open_id", openId).put("nick_name", nick)
				.put("picture", "http://127.0.0.1:" + StandInServer.PORT + "/ysdk/avatar/" + openId + "/" + size);
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("ret", 0).put("flag", 0).put("msg", "success");
	}

	private static JSONObject refuse(int flag, String msg) throws Exception {
		return new JSONObject().put("ret", 1).put("flag", flag).put("msg", msg);
	}

	private static String sha1(String text) throws Exception {
		return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
