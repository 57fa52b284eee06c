/*
 * Copies the user object's ten string fields into public fields and writes them back out as JSON
 * under the same keys. fromJson reads the server's object, as
 * UserWrapper.handlerLoginDataFromServer does with its "rsdk_ret", and toString turns the fields
 * back into JSON.
 */
package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user the RSDK login server answered with (its "rsdk_ret"); toString() is that user as flat
 * JSON, the message of a successful login (code 2).
 */
public class LoginCallbackDataInfo {
	public String pid;
	public String pid_prefix;
	public String nickname;
	public String token;
	public String token_expire;
	public String token_refresh;
	public String server_ext_param;
	public String source;
	public String user_type;
	public String custom_data;

	/**
	 * optString turns a key missing from ret into an empty string, so a field filled here is
	 * non-null even when the server leaves it out.
	 */
	static LoginCallbackDataInfo fromJson(JSONObject ret) {
		LoginCallbackDataInfo info = new LoginCallbackDataInfo();
		info.pid = ret.optString("pid");
		info.pid_prefix = ret.optString("pid_prefix");
		info.nickname = ret.optString("nickname");
		info.token = ret.optString("token");
		info.token_expire = ret.optString("token_expire");
		info.token_refresh = ret.optString("token_refresh");
		info.server_ext_param = ret.optString("server_ext_param");
		info.source = ret.optString("source");
		info.user_type = ret.optString("user_type");
		info.custom_data = ret.optString("custom_data");
		return info;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// putOpt skips a null value, so a field set to null after fromJson is left out of the
			// JSON, while an empty string is still written.
			json.putOpt("pid", pid);
			json.putOpt("pid_prefix", pid_prefix);
			json.putOpt("nickname", nickname);
			json.putOpt("token", token);
			json.putOpt("token_expire", token_expire);
			json.putOpt("token_refresh", token_refresh);
			json.putOpt("server_ext_param", server_ext_param);
			json.putOpt("source", source);
			json.putOpt("user_type", user_type);
			json.putOpt("custom_data", custom_data);
		} catch (JSONException e) {
			// After a JSONException the fields put so far are still returned as JSON, so a caller
			// cannot tell a partial object from a whole one.
			e.printStackTrace();
		}
		return json.toString();
	}
}
