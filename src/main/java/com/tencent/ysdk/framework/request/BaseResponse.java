package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.util.JsonData;

import org.apache.http.Header;

/**
 * A backend answer: JSON with "ret" (0 is success), "msg", and the detail codes "flag" (login
 * and query answers) and "code" (real-name answers).
 */
public abstract class BaseResponse {
	/**
	 * These defaults read as success until a parse sets them.
	 */
	public int ret = 0;
	public int flag = 0;
	public int code = 0;
	public String msg = "";

	public abstract void parseBody(JsonData json);

	/**
	 * A body that is not JSON is taken as a failure.
	 */
	public void parseResponse(int statusCode, Header[] headers, byte[] responseData) {
		try {
			// A null body or a failing parseBody also ends up in parseFailure.
			parseBody(new JsonData(new String(responseData, "UTF-8")));
		} catch (Exception e) {
			parseFailure(statusCode, headers, responseData, e);
		}
	}

	public void parseFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
		ret = 1;
		// flag and code both get the failure value, so callers reading either one see the failure.
		flag = 100105;
		code = 100105;
		msg = "http " + statusCode + ": " + error;
	}

	protected void parseCommon(JsonData json) {
		// A missing ret counts as failure (1); a missing flag or code stays 0.
		ret = json.optInt("ret", 1);
		flag = json.optInt("flag", 0);
		code = json.optInt("code", 0);
		msg = json.optString("msg", "");
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " ret:" + ret + ";flag:" + flag + ";code:" + code + ";msg:" + msg;
	}
}
