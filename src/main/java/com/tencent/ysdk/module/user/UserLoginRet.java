package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

import java.util.Vector;

/**
 * A login result as the game sees it: platform 1 QQ or 2 WX, the user and the tokens.
 */
public class UserLoginRet extends BaseRet {
	public int platform = 0;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String nick_name = "";
	public String reg_channel = "";
	public int user_type = 0;
	/**
	 * Milliseconds once QQUserLoginDb.save stamps it.
	 */
	public long update_timestamp = 0;
	public Vector<UserToken> token = new Vector<UserToken>();

	public UserLoginRet() {
	}

	/**
	 * Copies everything but the tokens; the copy starts with an empty token list.
	 */
	public UserLoginRet(UserLoginRet src) {
		// A null src leaves a default record.
		if (src != null) {
			copyFrom(src);
		}
	}

	/**
	 * Takes everything of src but the tokens.
	 */
	public void copyFrom(UserLoginRet src) {
		ret = src.ret;
		flag = src.flag;
		msg = src.msg;
		platform = src.platform;
		open_id = src.open_id;
		pf = src.pf;
		pf_key = src.pf_key;
		nick_name = src.nick_name;
		reg_channel = src.reg_channel;
		user_type = src.user_type;
		update_timestamp = src.update_timestamp;
	}

	public String getAccessToken() {
		String value = getToken(1);
		// Prefers the QQ access token (type 1), then the WX one (type 3); returns "" if neither is
		// present.
		return value.length() > 0 ? value : getToken(3);
	}

	public String getPayToken() {
		return getToken(2);
	}

	public String getRefreshToken() {
		return getToken(4);
	}

	public String getRegChannel() {
		return reg_channel;
	}

	public int getUserType() {
		return user_type;
	}

	private String getToken(int type) {
		for (UserToken t : token) {
			// The first token of the type wins; a null value is skipped, not returned.
			if (t.type == type && t.value != null) {
				return t.value;
			}
		}
		return "";
	}

	@Override
	public String toString() {
		return super.toString() + ";platform:" + platform + ";open_id:" + open_id + ";pf:" + pf + ";pf_key:" + pf_key
				+ ";nick_name:" + nick_name + ";reg_channel:" + reg_channel + ";user_type:" + user_type
				+ ";update_timestamp:" + update_timestamp + ";token:" + token;
	}
}
