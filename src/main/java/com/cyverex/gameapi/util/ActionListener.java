package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * Receives GameAPI's answers: the action code and its data (null when there is none).
 */
public interface ActionListener {
	/**
	 * A listener passed to apiCall gets that call's answers instead of the game listener.
	 */
	void callback(int code, JSONObject data);
}
