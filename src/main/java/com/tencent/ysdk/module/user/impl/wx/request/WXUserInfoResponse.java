/*
 * Turns a profile reply into a UserInfo. parseCommon reads the shared fields first. A UserInfo
 * holding the open id, nickname and WX picture base is built only when ret is 0 and open_id is
 * present; otherwise userInfo stays null.
 */
package com.tencent.ysdk.module.user.impl.wx.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.module.user.impl.UserInfo;

/**
 * The backend's answer to a WeChat profile query; userInfo only when ret is 0.
 */
public class WXUserInfoResponse extends BaseResponse {
	public UserInfo userInfo = null;

	@Override
	public void parseBody(JsonData json) {
		parseCommon(json);
		// A missing nick_name or picture becomes an empty string rather than dropping the profile.
		if (ret == 0 && json.has("open_id")) {
			userInfo = new UserInfo();
			userInfo.openId = json.optString("open_id", "");
			userInfo.nickName = json.optString("nick_name", "");
			userInfo.setPictureBase(ePlatform.WX, json.optString("picture", ""));
		}
	}
}
