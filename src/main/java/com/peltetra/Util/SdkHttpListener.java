package com.peltetra.Util;

/**
 * Answer of an RSDK server request; called on the request's worker thread, not the main thread.
 */
public interface SdkHttpListener {
	/**
	 * An answer with a status other than ok still arrives here, not through onError.
	 */
	void onResponse(String response);

	void onError();
}
