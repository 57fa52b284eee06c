package com.peltetra.framework.java;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a plugin's public function by name: fn() without a param, else fn(int) or fn(String) after
 * the param's type. A missing plugin or function, or one that throws, is logged and gives null.
 */
final class PluginFunction {
	private static final String LOG_TAG = "RSDK";

	static Object call(Object plugin, String fn, RSDKParam param) {
		if (plugin == null) {
			Log.w(LOG_TAG, "no plugin for " + fn);
			return null;
		}
		try {
			if (param == null) {
				return plugin.getClass().getMethod(fn).invoke(plugin);
			}
			// getMethod finds only public methods with exactly this parameter type. An int param
			// does not match fn(Integer) or fn(long).
			Method method = plugin.getClass().getMethod(fn, param.type);
			// An exception thrown inside fn arrives as InvocationTargetException and is logged
			// like a missing method.
			return method.invoke(plugin, param.value);
		} catch (Exception e) {
			Log.w(LOG_TAG, plugin.getClass().getSimpleName() + "." + fn + " not called", e);
			return null;
		}
	}
}
