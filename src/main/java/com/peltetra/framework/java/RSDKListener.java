package com.peltetra.framework.java;

/**
 * Receives the results of one kind of plugin (user, IAP, share, social, push): a code and a message.
 */
public interface RSDKListener {
	/**
	 * Runs on the plugin's reporting thread. A msg sent through the wrappers is never null.
	 */
	void onCallBack(int code, String msg);
}
