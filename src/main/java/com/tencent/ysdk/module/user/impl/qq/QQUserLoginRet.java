package com.tencent.ysdk.module.user.impl.qq;

import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.qq.request.LoginResponse;

/**
 * A QQ login record; token expirations in seconds, create_timestamp in milliseconds.
 */
public class QQUserLoginRet extends UserLoginRet {
	public String accessToken = "";
	public long accessTokenExpiration = 0;
	public String payToken = "";
	public long payTokenExpiration = 0;
	public long create_timestamp = 0;

	/**
	 * Takes the backend's answer to the login check; pf and pf_key only when it sends them.
	 */
	public void update(LoginResponse response) {
		ret = response.ret;
		flag = response.flag;
		msg = response.msg;
		nick_name = response.nick_name;
		reg_channel = response.reg_channel;
		// The backend's isFirst becomes user_type.
		user_type = response.isFirst;
		// An empty pf or pf_key in the answer keeps the stored value, so a partial answer cannot
		// wipe it. Tokens and open_id are never touched here.
		if (!StrUtil.isEmpty(response.pf)) {
			pf = response.pf;
		}
		if (!StrUtil.isEmpty(response.pf_key)) {
			pf_key = response.pf_key;
		}
	}

	@Override
	public String toString() {
		return super.toString() + ";accessToken:" + accessToken + ";accessTokenExpiration:" + accessTokenExpiration
				+ ";payToken:" + payToken + ";payTokenExpiration:" + payTokenExpiration + ";create_timestamp:"
				+ create_timestamp;
	}
}
