/*
 * Sends the stored QQ tokens and pf values to the token-check endpoint as URL parameters, followed
 * by the signature for the openid. Both network outcomes become a LoginResponse for the same
 * callback, so the caller handles one type on either path and tells the cases apart by its fields.
 * The login record is held by reference and read only when buildUrl runs.
 */
package com.tencent.ysdk.module.user.impl.qq.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.user.impl.qq.QQUserLoginRet;

import org.apache.http.Header;

/**
 * Has the backend check a QQ sign-in (openid and tokens) and answers a LoginResponse.
 */
public class LoginRequest extends BaseRequest {
	/**
	 * Held by reference; any changes made to it before buildUrl runs are what get sent.
	 */
	private final QQUserLoginRet loginRet;
	private final RequestCallback callback;

	public LoginRequest(QQUserLoginRet loginRet, RequestCallback callback) {
		super("/auth/qq_check_token");
		this.loginRet = loginRet;
		this.callback = callback;
	}

	@Override
	protected String buildUrl() {
		StringBuilder sb = new StringBuilder();
		// Each value is URL-encoded, so a token containing "&" or "=" cannot split into extra
		// parameters.
		sb.append("?atk=").append(StrUtil.urlEncode(loginRet.accessToken));
		sb.append("&ptk=").append(StrUtil.urlEncode(loginRet.payToken));
		sb.append("&pf=").append(StrUtil.urlEncode(loginRet.pf));
		sb.append("&pfkey=").append(StrUtil.urlEncode(loginRet.pf_key));
		// The openid does not appear as its own parameter here; it reaches the request only
		// through buildSignature.
		return getBaseUrl() + sb.append(buildSignature(ePlatform.QQ, loginRet.open_id)).toString();
	}

	@Override
	protected void onRequestSuccess(int statusCode, Header[] headers, byte[] responseData) {
		LoginResponse response = new LoginResponse();
		response.parseResponse(statusCode, headers, responseData);
		callback.onResponse(response);
	}

	@Override
	protected void onRequestFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
		LoginResponse response = new LoginResponse();
		// The failure path also produces a LoginResponse, so the callback is called exactly once
		// per outcome.
		response.parseFailure(statusCode, headers, responseData, error);
		callback.onResponse(response);
	}
}
