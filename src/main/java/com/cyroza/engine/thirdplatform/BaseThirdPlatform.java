/*
 * Base for platforms built from a string parameter map; getParam reads keys from the map reference
 * the constructor stored.
 */
package com.cyroza.engine.thirdplatform;

import java.util.Map;

public abstract class BaseThirdPlatform implements ThirdPlatform {
	protected Map<String,String> paramMap = null;
	public BaseThirdPlatform(Map<String,String> map) {
		paramMap = map;
	}
	public String getParam(String key) {
		return paramMap.get(key);
	}
}
