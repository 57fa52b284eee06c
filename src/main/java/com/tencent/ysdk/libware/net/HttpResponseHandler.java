package com.tencent.ysdk.libware.net;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Answer of an HTTP call made through RequestManager's client: onSuccess(status, headers, body)
 * or onFailure(status, headers, body, error), on the looper the handler was made on or given.
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {
	public HttpResponseHandler() {
		super();
	}

	/**
	 * RequestManager passes the work looper here, so answers do not depend on the calling thread
	 * having one.
	 */
	public HttpResponseHandler(Looper looper) {
		super(looper);
	}
}
