package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKUser;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the user plugins share: their results go to RSDKUser's listener, and the login request to
 * the RSDK server.
 */
public class UserWrapper {
	private static final String LOG_TAG = "UserWrapper";

	/**
	 * Hands a user plugin's result to RSDKUser's listener, at once and on the caller's thread; a
	 * result with no plugin or before the listener is set is dropped.
	 */
	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		RSDKListener listener = RSDKUser.getInstance().getListener();
		if (adapter == null || listener == null) {
			Log.w(LOG_TAG, "user result " + code + " dropped: no plugin or no listener");
			return;
		}
		// A null msg becomes "", so listeners never see null.
		listener.onCallBack(code, msg == null ? "" : msg);
	}

	/**
	 * The login request's fields as JSON (sent as "rsdk_param").
	 */
	public static JSONObject formatLoginRequestData(String sdkserver_name, String token, String refresh_token,
			String pid, String nickname, String user_type, String custom_data, String login_time, String sign,
			String platform_sdk_data, String ext1, String ext2, String ext3) {
		JSONObject data = new JSONObject();
		try {
			// putOpt leaves out null arguments, so a field the plugin lacks is absent from
			// rsdk_param rather than sent as null.
			data.putOpt("sdkserver_name", sdkserver_name);
			data.putOpt("token", token);
			data.putOpt("refresh_token", refresh_token);
			data.putOpt("pid", pid);
			data.putOpt("nickname", nickname);
			data.putOpt("user_type", user_type);
			data.putOpt("custom_data", custom_data);
			data.putOpt("login_time", login_time);
			data.putOpt("sign", sign);
			data.putOpt("platform_sdk_data", platform_sdk_data);
			data.putOpt("ext1", ext1);
			data.putOpt("ext2", ext2);
			data.putOpt("ext3", ext3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * The login request for the RSDK login server: {"rsdk_param": the fields as JSON}.
	 */
	public static Hashtable<String, String> getAccessTokenInfo(String sdkserver_name, String token,
			String refresh_token, String pid, String nickname, String user_type, String custom_data,
			String login_time, String sign, String platform_sdk_data, String ext1, String ext2, String ext3) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		// Example: token "t1", pid "42" and the rest null give one entry, "rsdk_param", whose
		// value is JSON text holding only the keys token and pid.
		info.put("rsdk_param", formatLoginRequestData(sdkserver_name, token, refresh_token, pid, nickname,
				user_type, custom_data, login_time, sign, platform_sdk_data, ext1, ext2, ext3).toString());
		return info;
	}

	/**
	 * Posts the login request to its "server_url" (the RSDK server's own when absent); the other
	 * entries are the form fields.
	 */
	public static void getAccessToken(Context context, Hashtable<String, String> params, SdkHttpListener listener) {
		// Copied so that removing server_url leaves the caller's table unchanged.
		Hashtable<String, String> fields = new Hashtable<String, String>(params);
		String url = fields.remove("server_url");
		if (url == null) {
			// If rsdkUrl is also unset, url stays null. Building the URL then throws on the worker
			// thread, and the listener gets onError.
			url = Wrapper.getDeveloperInfo().get("rsdkUrl");
		}
		Wrapper.post(url, fields, listener);
	}

	/**
	 * Reads the login server's answer {"status":"ok","rsdk_ret":{...}}; null when the status is not
	 * "ok" or the answer is not JSON. The caller reports the failure, so loginCallback is not called.
	 */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String response, ILoginCallback loginCallback) {
		try {
			JSONObject json = new JSONObject(response);
			// optString gives "" for a missing status, so an answer without one counts as refused.
			if (!"ok".equals(json.optString("status"))) {
				Log.w(LOG_TAG, "login refused: " + response);
				return null;
			}
			// getJSONObject throws when rsdk_ret is missing or not an object, which lands in the
			// catch and gives null.
			return LoginCallbackDataInfo.fromJson(json.getJSONObject("rsdk_ret"));
		} catch (JSONException e) {
			Log.e(LOG_TAG, "bad login answer: " + response, e);
			return null;
		}
	}
}
