package com.peltetra.framework;

/**
 * A user (login) plugin. Further functions (logout, accountSwitch, exit, ...) are reached by name
 * through RSDKUser.callFunction.
 */
public interface InterfaceUser {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	String getUserID();

	boolean isLogined();

	String getUserIDWithPrefix();

	String getUserIDPrefix();

	String getLoginUserType();

	/**
	 * RSDKUser.isFunctionSupported asks this with the same name that RSDKUser.callFunction would
	 * invoke by reflection.
	 */
	boolean isSupportFunction(String functionName);

	void login();

	void setDebugMode(boolean debug);

	void setGameUserInfo(GameUserInfo userInfo);
}
