/*
 * Contract for posting one named action with string extras as statistics.
 */
package com.cyroza.manager;

import com.cyroza.utils.NotProguard;

import java.util.Map;

public interface StatisticManager extends NotProguard {
	public void sendActionInfo(String action, Map<String, String> extra, boolean flag);
}
