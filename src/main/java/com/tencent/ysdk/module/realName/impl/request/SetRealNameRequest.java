/*
 * Sends a real-name registration to the "/auth/ysdk_set_realname" path. buildUrl puts the access
 * token, name, certificate id and certificate type in the query, followed by a signature built
 * from platform and openId. Success and failure both produce a RealNameResponse that is handed to
 * the same callback.
 */
package com.tencent.ysdk.module.realName.impl.request;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;

import org.apache.http.Header;

public class SetRealNameRequest extends BaseRequest {

	private RequestCallback callback;

	private RegisterRealNameRequestPara params = null;


	public SetRealNameRequest(RegisterRealNameRequestPara params,RequestCallback callback) {
		super("/auth/ysdk_set_realname");
		this.params = params;
		this.callback = callback;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String buildUrl() {
		// All four values are URL-encoded before being put in the query; the signature comes last.
		// Only the address is logged: the query carries the token, the name and the ID number.
		StringBuilder sb = new StringBuilder();
		sb.append('?').append("atk").append('=').append(StrUtil.urlEncode(params.accessToken));
		sb.append('&').append("real_name").append('=').append(StrUtil.urlEncode(params.realName));
		sb.append('&').append("cert_id").append('=').append(StrUtil.urlEncode(params.certId));
		sb.append('&').append("cert_type").append('=').append(StrUtil.urlEncode(params.certType));

		// The signature is appended directly after the cert_type value; no separator is added
		// here.
		String sign = buildSignature(params.platform,params.openId);
		LogUtil.log(getBaseUrl());
		return getBaseUrl() + sb.append(sign).toString();
	}

	@Override
	protected void onRequestSuccess(int statusCode, Header[] headers, byte[] responseData) {
		RealNameResponse realNameResponse = new RealNameResponse();
		realNameResponse.parseResponse(statusCode,headers,responseData);
		if (callback != null){
			callback.onResponse(realNameResponse);
		}

	}

	/**
	 * parseFailure fills the response from the error. It then reaches onResponse exactly like a
	 * success, so the caller sorts the outcome by the parsed code; a null callback drops either
	 * result.
	 */
	@Override
	protected void onRequestFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
		RealNameResponse realNameResponse = new RealNameResponse();
		realNameResponse.parseFailure(statusCode,headers,responseData,error);
		if (callback != null){
			callback.onResponse(realNameResponse);
		}
	}
}
