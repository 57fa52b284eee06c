package com.tencent.ysdk.module.user.impl.wx.request;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;

/**
 * The backend's answer to a WeChat code login or token check: the user and the tokens, whose
 * lifetimes (seconds) become expirations in seconds since the epoch.
 */
public class WXLoginResponse extends BaseResponse {
	public String open_id = "";
	public String access_token = "";
	public long accessTokenExpire = 0;
	public String refresh_token = "";
	public long refreshTokenExpire = 0;
	public String unionid = "";
	public String pf = "";
	public String pf_key = "";
	public String nick_name = "";
	public String reg_channel = "";
	public int isFirst = 0;

	@Override
	public void parseBody(JsonData json) {
		parseCommon(json);
		// Lifetimes become absolute times in seconds, from one reading of the device clock.
		// Example: now 1,000,000 with access_token_expires_in 7200 gives 1,007,200. A missing
		// lifetime gives an expiration of now itself.
		long now = System.currentTimeMillis() / 1000;
		open_id = json.optString("open_id", "");
		access_token = json.optString("access_token", "");
		accessTokenExpire = now + json.optLong("access_token_expires_in", 0);
		refresh_token = json.optString("refresh_token", "");
		refreshTokenExpire = now + json.optLong("refresh_token_expires_in", 0);
		unionid = json.optString("unionid", "");
		pf = json.optString("pf", "");
		pf_key = json.optString("pfkey", "");
		nick_name = json.optString("nick_name", "");
		reg_channel = json.optString("reg_channel", "");
		isFirst = json.optInt("isFirst", 0);
	}
}
