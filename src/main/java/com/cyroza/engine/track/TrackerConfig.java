package com.cyroza.engine.track;

import java.util.Map;

/**
 * One configured tracker: the name before the "Tracker" suffix of its class in this package and
 * the params handed to its Map constructor.
 */
public class TrackerConfig {
	private String name;
	private Map<String, String> paramMap;

	public TrackerConfig(String name, Map<String, String> paramMap) {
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
