/*
 * Builds the backend call that checks or refreshes a WeChat login and hands the parsed reply to
 * one callback. The constructor fixes the tokens, channel and mode. buildUrl puts them URL-encoded
 * into the query and appends the signature built for the WX platform from the open id. Success and
 * failure both become a WXLoginResponse, so the callback receives a response object in either
 * case. It tells the two apart only by what parseResponse or parseFailure put into that object.
 */
package com.tencent.ysdk.module.user.impl.wx.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.StrUtil;

import org.apache.http.Header;

/**
 * Has the backend check the WeChat access token (mode 1) or refresh it with the refresh token
 * (mode 0), and answers a WXLoginResponse.
 */
public class WXTokenRequest extends BaseRequest {
	/**
	 * Not sent as a query field of its own; it only feeds buildSignature for the WX platform.
	 */
	private final String openId;
	private final String accessToken;
	private final String refreshToken;
	private final String regChannel;
	private final int mode;
	private final RequestCallback callback;

	public WXTokenRequest(String openId, String accessToken, String refreshToken, String regChannel, int mode,
			RequestCallback callback) {
		super("/auth/wx_check_token");
		this.openId = openId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.regChannel = regChannel;
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	protected String buildUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("?atk=").append(StrUtil.urlEncode(accessToken));
		sb.append("&rtk=").append(StrUtil.urlEncode(refreshToken));
		sb.append("&reg_channel=").append(StrUtil.urlEncode(regChannel));
		// mode is an int and goes into the query unencoded, unlike the three string fields above
		// it.
		sb.append("&mode=").append(mode);
		return getBaseUrl() + sb.append(buildSignature(ePlatform.WX, openId)).toString();
	}

	@Override
	protected void onRequestSuccess(int statusCode, Header[] headers, byte[] responseData) {
		// A fresh response is built for each reply; parseResponse fills it from the status,
		// headers and body.
		WXLoginResponse response = new WXLoginResponse();
		response.parseResponse(statusCode, headers, responseData);
		callback.onResponse(response);
	}

	@Override
	protected void onRequestFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
		// Failures reach the same callback as successes, as a WXLoginResponse filled by
		// parseFailure, so a caller waits on a single callback.
		WXLoginResponse response = new WXLoginResponse();
		response.parseFailure(statusCode, headers, responseData, error);
		callback.onResponse(response);
	}
}
