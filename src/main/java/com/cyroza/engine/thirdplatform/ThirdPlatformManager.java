/*
 * Builds third-party platform objects by reflection from the run configuration and keeps them in a
 * list in configuration order. init passes each configured entry to initThirdPlatform, which loads
 * the class, calls its Map constructor with the entry's parameters and appends the instance.
 * Lookups scan that list by each platform's getName, so a platform counts as enabled only if it
 * was constructed successfully. release does nothing.
 */
package com.cyroza.engine.thirdplatform;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.manager.Manager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements Manager{
	private List<ThirdPlatform> platformList = new ArrayList<ThirdPlatform>();

	@Override
	public void init(PTRunConfig config) {
		for (ThirdPlatformConfig platformConfig : config
				.getThirdPlatformList()) {
			initThirdPlatform(platformConfig);
		}
	}

	@Override
	public void release() {

	}

	public void initThirdPlatform(ThirdPlatformConfig platformConfig) {
		Class<?> platformClazz;
		try {
			// The config name must be the exact simple class name in this package: an entry named
			// X loads com.cyroza.engine.thirdplatform.X.
			String name = "com.cyroza.engine.thirdplatform."
					+ platformConfig.getName();
			platformClazz = Class.forName(name);
			// getDeclaredConstructor matches parameter types exactly, so the class must declare a
			// constructor whose single parameter is Map itself.
			Constructor<?> cons = platformClazz
					.getDeclaredConstructor(new Class[] { Map.class });
			platformList
					.add((ThirdPlatform) cons
							.newInstance(new Object[] { platformConfig
									.getParamMap() }));
		} catch (Exception e) {
			e.printStackTrace();
			// A missing class, a missing Map constructor, a constructor that throws, or a class
			// that is not a ThirdPlatform all end here, stopping init at that entry; platforms
			// added earlier stay in the list.
			throw new RuntimeException("Cannot init this Platform : "
					+ platformConfig.getName());
		}
	}
	
	public boolean isThirdPlatformEnabled(String platformName) {
		return getThirdPlatformByName(platformName) != null;
	}

	public ThirdPlatform getThirdPlatformByName(String name) {
		for (ThirdPlatform platform : platformList) {
			// Matching uses the instance's own getName, not the config name, and returns the first
			// match when names repeat.
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}

	public List<String> getEnabledThirdPlatformNames() {
		List<String> list = new ArrayList<String>();
		for (ThirdPlatform platform : platformList) {
			list.add(platform.getName());
		}
		return list;
	}

}
