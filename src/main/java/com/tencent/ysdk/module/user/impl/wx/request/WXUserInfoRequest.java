/*
 * Fetches a WeChat user's profile from the backend with the access token and a WX signature over
 * the open id. On success the parsed WXUserInfoResponse is stored through WXUserDao before the
 * callback runs. It is stored only when ret is 0 and a profile was built. Failures go to the same
 * callback without touching the store.
 */
package com.tencent.ysdk.module.user.impl.wx.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.user.impl.wx.db.WXUserDao;

import org.apache.http.Header;

/**
 * Asks the backend for a WeChat user's profile and answers a WXUserInfoResponse; a profile
 * received is cached for the answers given when the token is refused.
 */
public class WXUserInfoRequest extends BaseRequest {
	private final String openId;
	private final String accessToken;
	private final RequestCallback callback;

	public WXUserInfoRequest(String openId, String accessToken, RequestCallback callback) {
		super("/relation/wx_user_info");
		this.openId = openId;
		this.accessToken = accessToken;
		this.callback = callback;
	}

	@Override
	protected String buildUrl() {
		return getBaseUrl() + "?atk=" + StrUtil.urlEncode(accessToken) + buildSignature(ePlatform.WX, openId);
	}

	@Override
	protected void onRequestSuccess(int statusCode, Header[] headers, byte[] responseData) {
		WXUserInfoResponse response = new WXUserInfoResponse();
		response.parseResponse(statusCode, headers, responseData);
		// userInfo is set only when ret is 0 and the body has open_id, so a zero ret without
		// open_id saves nothing; the null check covers that case.
		if (response.ret == 0 && response.userInfo != null) {
			WXUserDao.saveUserInfo(response.userInfo);
		}
		// The callback runs after the save, so code reacting to it can already read the stored
		// profile.
		callback.onResponse(response);
	}

	@Override
	protected void onRequestFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
		WXUserInfoResponse response = new WXUserInfoResponse();
		response.parseFailure(statusCode, headers, responseData, error);
		callback.onResponse(response);
	}
}
