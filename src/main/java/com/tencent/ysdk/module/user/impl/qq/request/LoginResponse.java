package com.tencent.ysdk.module.user.impl.qq.request;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;

/**
 * The backend's answer to a QQ login check: isFirst is 1 on the user's first login.
 */
public class LoginResponse extends BaseResponse {
	public int isFirst = 0;
	public String nick_name = "";
	public String reg_channel = "";
	public String pf = "";
	public String pf_key = "";

	@Override
	public void parseBody(JsonData json) {
		parseCommon(json);
		isFirst = json.optInt("isFirst", 0);
		nick_name = json.optString("nick_name", "");
		reg_channel = json.optString("reg_channel", "");
		pf = json.optString("pf", "");
		pf_key = json.optString("pfkey", "");
	}
}
