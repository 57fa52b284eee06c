/*
 * Resolves an Android resource id by name, type and package, and stops the whole process on
 * failure.
 */
package com.tencent.ysdk.libware.res;

import android.content.res.Resources;

public class ResourceLookup {
	public static int getResourceId(Resources resources, String resName, String resType, String pkgName) {
		int resId = resources.getIdentifier(resName, resType, pkgName);
		if (resId == 0) {
			(new Exception(String.format(
					"Resource %s(type=%s, pkg=%s) is not found", resName, resType, pkgName)))
					.printStackTrace();
			// getIdentifier gives 0 for no match, so a normal return is never 0.
			System.exit(-1);
		}
		return resId;
	}
}
