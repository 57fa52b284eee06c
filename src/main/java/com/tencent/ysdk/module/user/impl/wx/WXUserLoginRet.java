/*
 * Extends UserLoginRet with the WeChat tokens, union id and login code. applyLoginResponse merges
 * a backend answer into the record: the result fields are always replaced, while the openid,
 * tokens, union id and pf values are replaced only when the answer has them non-empty. This lets
 * an answer that omits them keep what is stored.
 */
package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.request.WXLoginResponse;

/**
 * A WeChat login record; token expirations in seconds. code is the authorisation code of a
 * WeChat login callback.
 */
public class WXUserLoginRet extends UserLoginRet {
	public String accessToken = "";
	public long accessTokenExpire = 0;
	public String refreshToken = "";
	public long refreshTokenExpire = 0;
	public String code = "";
	public String unionId = "";

	/**
	 * Takes the backend's answer; the user and tokens only when it sends them.
	 */
	public void applyLoginResponse(WXLoginResponse response) {
		// The result fields are overwritten on every answer, including a failed one.
		ret = response.ret;
		flag = response.flag;
		msg = response.msg;
		// If the answer has no openid, the one already in the record is kept.
		if (!StrUtil.isEmpty(response.open_id)) {
			open_id = response.open_id;
		}
		if (!StrUtil.isEmpty(response.access_token)) {
			accessToken = response.access_token;
			// An expiration is copied only together with its token, so the two stay paired; an
			// answer with an empty token keeps the old token and its old expiration.
			accessTokenExpire = response.accessTokenExpire;
		}
		if (!StrUtil.isEmpty(response.refresh_token)) {
			refreshToken = response.refresh_token;
			refreshTokenExpire = response.refreshTokenExpire;
		}
		if (!StrUtil.isEmpty(response.unionid)) {
			unionId = response.unionid;
		}
		if (!StrUtil.isEmpty(response.pf)) {
			pf = response.pf;
		}
		if (!StrUtil.isEmpty(response.pf_key)) {
			pf_key = response.pf_key;
		}
		// Unlike the fields above, these three are always overwritten, so an answer with an empty
		// nick_name clears the stored one. user_type takes isFirst.
		nick_name = response.nick_name;
		reg_channel = response.reg_channel;
		user_type = response.isFirst;
	}

	@Override
	public String toString() {
		return super.toString() + ";accessToken:" + accessToken + ";accessTokenExpire:" + accessTokenExpire
				+ ";refreshToken:" + refreshToken + ";refreshTokenExpire:" + refreshTokenExpire + ";code:" + code
				+ ";unionId:" + unionId;
	}
}
