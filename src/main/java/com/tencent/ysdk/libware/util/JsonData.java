package com.tencent.ysdk.libware.util;

import org.json.JSONException;

/**
 * A backend answer as the responses parse it.
 */
public class JsonData extends SafeJSONObject {
	public JsonData(String json) throws JSONException {
		// The declared JSONException reaches BaseResponse.parseResponse, which turns it into a
		// failure.
		super(json);
	}
}
