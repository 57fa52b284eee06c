package com.cyroza.network;

import org.json.JSONObject;

/**
 * Called on the network worker thread with the outcome of a request.
 */
public abstract class Response {

	/**
	 * StatisticManagerImpl only logs the code. UI work done here must be posted to the main
	 * thread.
	 */
	public abstract void onResponse(Result result);

	/**
	 * code 0 is success; otherwise a NetworkCode (1 no network, 2 time-out, 4 HTTP error, 5
	 * transport failure, 6 bad JSON), or with NetworkClientHttpClientImpl the server's "ret". data
	 * may be null.
	 */
	public static class Result {
		private int code;
		private JSONObject data;

		public Result(int code, JSONObject data) {
			this.code = code;
			this.data = data;
		}

		public int getCode() {
			return code;
		}

		public JSONObject getData() {
			return data;
		}
	}
}
