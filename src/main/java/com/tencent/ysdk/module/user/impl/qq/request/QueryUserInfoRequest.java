/*
 * Queries a QQ user's profile with the access token and answers a QueryUserInfoResponse on both
 * success and failure. A successful answer that carries a profile is written to the QQ profile
 * cache before the callback runs, so the callback can already read it there. Failures leave the
 * cache untouched.
 */
package com.tencent.ysdk.module.user.impl.qq.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.user.impl.qq.db.QQUserLoginDb;

import org.apache.http.Header;

/**
 * Asks the backend for a QQ user's profile and answers a QueryUserInfoResponse; a profile
 * received is cached for the answers given when the token is refused.
 */
public class QueryUserInfoRequest extends BaseRequest {
	/**
	 * Used only to build the signature; the cached profile is keyed by the open_id in the answer,
	 * not by this value.
	 */
	private final String openId;
	private final String accessToken;
	private final RequestCallback callback;

	public QueryUserInfoRequest(String openId, String accessToken, RequestCallback callback) {
		super("/relation/qq_user_info");
		this.openId = openId;
		this.accessToken = accessToken;
		this.callback = callback;
	}

	@Override
	protected String buildUrl() {
		return getBaseUrl() + "?atk=" + StrUtil.urlEncode(accessToken) + buildSignature(ePlatform.QQ, openId);
	}

	@Override
	protected void onRequestSuccess(int statusCode, Header[] headers, byte[] responseData) {
		QueryUserInfoResponse response = new QueryUserInfoResponse();
		response.parseResponse(statusCode, headers, responseData);
		// A ret of 0 with no open_id in the body leaves userInfo null, so nothing is saved in that
		// case.
		if (response.ret == 0 && response.userInfo != null) {
			QQUserLoginDb.saveUserInfo(response.userInfo);
		}
		callback.onResponse(response);
	}

	@Override
	protected void onRequestFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
		QueryUserInfoResponse response = new QueryUserInfoResponse();
		response.parseFailure(statusCode, headers, responseData, error);
		// Failures cache nothing, so any earlier cached profile for the user stays in place.
		callback.onResponse(response);
	}
}
