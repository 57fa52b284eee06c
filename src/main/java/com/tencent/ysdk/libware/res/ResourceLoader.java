package com.tencent.ysdk.libware.res;

import android.content.res.Resources;

/**
 * Resource lookup by name; getResId is the name the real-name view ids use for getResourceId.
 */
public class ResourceLoader extends ResourceLookup {
	/**
	 * Returns whatever getResourceId returns, including its result for a missing resource.
	 */
	public static int getResId(Resources resources, String resName, String resType, String pkgName) {
		return getResourceId(resources, resName, resType, pkgName);
	}
}
