package com.cyroza.engine.statistic;

import com.cyroza.manager.StatisticManager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.network.Request;
import com.cyroza.network.Response;
import com.cyroza.utils.Debug;

import java.util.HashMap;
import java.util.Map;

public class StatisticManagerImpl implements StatisticManager {
	private static final String TAG = "StatisticManager";

	/**
	 * Posts the action and its extras (null values allowed) to the statistic host as one form field
	 * "data" made by NetworkUtil.makeDataString. What flag means is not known from its one caller,
	 * which passes false; every action is sent the same way.
	 */
	@Override
	public void sendActionInfo(final String action, Map<String, String> extra, boolean flag) {
		// extra must not be null. The copy leaves the caller's map untouched.
		Map<String, String> params = new HashMap<String, String>(extra);
		// This is put after the copy, so it overrides any "action" entry in extra.
		params.put("action", action);
		Request request = new Request();
		request.setRequestAddress(NetworkUtil.getStatisticHostAddress());
		request.addParam("data", NetworkUtil.makeDataString(params));
		request.setResponse(new Response() {

			@Override
			public void onResponse(Result result) {
				Debug.i(TAG, "Action " + action + " sent, code : " + result.getCode());
			}
		});
		// The outcome is only logged, and a failed send is neither retried nor reported.
		request.connect();
	}
}
