/*
 * Runs each backend request as an asynchronous GET through one shared HTTP client. Before handing
 * the answer to the request, it reports the path, start time, URL length, body length and a result
 * code to ReportApi. The handler is bound to the SDK's background looper, so request callbacks run
 * on that thread, not the main one.
 */
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.libware.net.HttpManager;
import com.tencent.ysdk.libware.net.HttpResponseHandler;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.module.report.ReportApi;

import org.apache.http.Header;

/**
 * Sends backend requests asynchronously; answers arrive on the SDK's work looper
 * (SdkContext.getLooper(1)).
 */
public class RequestManager {
	private static final String LOG_TAG = "YSDK_REQUEST";
	/**
	 * Volatile so double-checked locking publishes a fully built instance to other threads.
	 */
	private static volatile RequestManager instance = null;

	private final HttpManager httpManager = new HttpManager();

	private RequestManager() {
	}

	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	public HttpManager getHttpManager() {
		return httpManager;
	}

	public void addRequest(final BaseRequest request) {
		// The URL is built once, so the URL that is sent and the length that is reported agree.
		final String url = request.buildUrl();
		final long startTime = System.currentTimeMillis();
		LogUtil.debug(LOG_TAG, "addRequest:" + request.getPath());
		httpManager.getClient().get(url,
				new HttpResponseHandler(SdkContext.getInstance().getLooper(1)) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
						LogUtil.debug(LOG_TAG, "onSuccess:" + request.getPath() + " " + statusCode);
						// Reporting before onRequestSuccess means the report is sent even if the
						// request's handler throws; a null body counts as length 0.
						ReportApi.getInstance().report(request.getPath(), startTime, url.length(),
								responseData == null ? 0 : responseData.length, 0);
						request.onRequestSuccess(statusCode, headers, responseData);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
						LogUtil.debug(LOG_TAG, "onFailure:" + request.getPath() + " " + statusCode + " " + error);
						// The result code is the HTTP status, with status 0 mapped to -1 so it
						// never matches the 0 reported on success.
						ReportApi.getInstance().report(request.getPath(), startTime, url.length(),
								responseData == null ? 0 : responseData.length, statusCode == 0 ? -1 : statusCode);
						request.onRequestFailure(statusCode, headers, responseData, error);
					}
				});
	}
}
