package com.peltetra.framework;

import android.util.Log;

import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKSocial;

/**
 * Social plugins' results go to RSDKSocial's listener, at once and on the caller's thread.
 */
public class SocialWrapper {
	public static void onSocialResult(InterfaceSocial adapter, int code, String msg) {
		RSDKListener listener = RSDKSocial.getInstance().getListener();
		if (adapter == null || listener == null) {
			Log.w("SocialWrapper", "social result " + code + " dropped: no plugin or no listener");
			return;
		}
		// A null msg is passed on as "", so the listener never receives null. The code is passed
		// unchanged.
		listener.onCallBack(code, msg == null ? "" : msg);
	}
}
