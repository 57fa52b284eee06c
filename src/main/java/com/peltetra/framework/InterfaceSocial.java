package com.peltetra.framework;

import java.util.Map;

/**
 * A social plugin; it reports through SocialWrapper.onSocialResult. Further functions
 * (fbGetFriendsInfo, fbGetMyInfo, ...) are reached by name through RSDKSocial.callFunction.
 */
public interface InterfaceSocial {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void setDebugMode(boolean debug);

	/**
	 * Functions reached by name break without notice when renamed, unlike this one.
	 */
	String inviteFriend(Map<String, String> params);
}
