package com.cyroza.engine.thirdplatform;

import java.util.Map;

/**
 * One configured third platform: its simple class name in this package and the params handed to
 * its Map constructor.
 */
public class ThirdPlatformConfig {
	private String name;
	private Map<String, String> paramMap;

	public ThirdPlatformConfig(String name, Map<String, String> paramMap) {
		this.name = name;
		// The map is kept as given, not copied, so later changes to it show here.
		this.paramMap = paramMap;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}
}
