package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.util.StrUtil;

import org.apache.http.Header;

/**
 * A call to the YSDK backend (YSDK_URL in assets/ysdkconf.ini). RequestManager sends buildUrl()
 * and hands the answer to onRequestSuccess or onRequestFailure.
 */
public abstract class BaseRequest {
	private final String path;

	protected BaseRequest(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	protected abstract String buildUrl();

	protected abstract void onRequestSuccess(int statusCode, Header[] headers, byte[] responseData);

	protected abstract void onRequestFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error);

	protected String getBaseUrl() {
		// path is appended as it is, so it must bring its own leading separator if the base URL
		// needs one.
		return Config.readConfig("YSDK_URL", "") + path;
	}

	/**
	 * The common parameters every backend call carries, starting with '&': the platform's app id,
	 * the user's openid, the time in seconds and the channel.
	 */
	protected String buildSignature(ePlatform platform, String openId) {
		SdkContext ctx = SdkContext.getInstance();
		// Only WX uses getAppId; every other platform, None included, sends the QQ app id.
		String appId = (platform == ePlatform.WX) ? ctx.getAppId() : ctx.getQQAppId();
		StringBuilder sb = new StringBuilder();
		// Each value is URL-encoded so an '&' or '=' inside it cannot split the query.
		sb.append("&appid=").append(StrUtil.urlEncode(appId));
		sb.append("&openid=").append(StrUtil.urlEncode(openId));
		// Seconds, not milliseconds: 12345 ms becomes 12.
		sb.append("&timestamp=").append(System.currentTimeMillis() / 1000);
		sb.append("&channel=").append(StrUtil.urlEncode(ctx.getChannel()));
		return sb.toString();
	}
}
