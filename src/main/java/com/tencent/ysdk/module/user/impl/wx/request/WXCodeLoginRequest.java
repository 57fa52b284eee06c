package com.tencent.ysdk.module.user.impl.wx.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.StrUtil;

import org.apache.http.Header;

/**
 * Signs in with the code of a WeChat login callback and answers a WXLoginResponse. The openid is
 * not known yet at this point, so it is usually "".
 */
public class WXCodeLoginRequest extends BaseRequest {
	private final String openId;
	private final String code;
	private final RequestCallback callback;

	public WXCodeLoginRequest(String openId, String code, RequestCallback callback) {
		super("/auth/wx_check_code");
		this.openId = openId;
		this.code = code;
		this.callback = callback;
	}

	@Override
	protected String buildUrl() {
		// The code is the only query parameter. The signature still uses the openid passed in,
		// usually "" here.
		return getBaseUrl() + "?code=" + StrUtil.urlEncode(code) + buildSignature(ePlatform.WX, openId);
	}

	@Override
	protected void onRequestSuccess(int statusCode, Header[] headers, byte[] responseData) {
		// This is the same response type the token check answers, so either can be applied with
		// WXUserLoginRet.applyLoginResponse.
		WXLoginResponse response = new WXLoginResponse();
		response.parseResponse(statusCode, headers, responseData);
		callback.onResponse(response);
	}

	@Override
	protected void onRequestFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
		WXLoginResponse response = new WXLoginResponse();
		response.parseFailure(statusCode, headers, responseData, error);
		callback.onResponse(response);
	}
}
