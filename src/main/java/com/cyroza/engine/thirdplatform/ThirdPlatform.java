/*
 * Contract for a third-party platform: its name, an icon resource, keyed parameters and a
 * Google-support flag.
 */
package com.cyroza.engine.thirdplatform;

import com.cyroza.utils.NotProguard;

public interface ThirdPlatform extends NotProguard{
	public String getName();
	public int getIconResource();
	public String getParam(String key);
	public boolean isSupportGoogle();
}
