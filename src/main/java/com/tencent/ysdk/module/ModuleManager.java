package com.tencent.ysdk.module;

import com.tencent.ysdk.libware.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered modules by name. A module registered again under the same name replaces the
 * old one.
 */
public class ModuleManager {
	private static volatile ModuleManager instance = null;

	/**
	 * A concurrent map lets lookups come from any thread while modules are still registering.
	 */
	private final ConcurrentHashMap<String, BaseModule> modules = new ConcurrentHashMap<String, BaseModule>();

	private ModuleManager() {
	}

	public static ModuleManager getInstance() {
		if (instance == null) {
			synchronized (ModuleManager.class) {
				if (instance == null) {
					instance = new ModuleManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Registers the module, then runs its init. The order of the calls is the order of the inits.
	 */
	public void register(BaseModule module) {
		LogUtil.debug("YSDK_MODULE", "register:" + module.moduleName);
		// The module is stored before init, so its init can look up itself and the modules
		// registered before it.
		modules.put(module.moduleName, module);
		module.init();
	}

	public BaseModule getModule(String name) {
		return modules.get(name);
	}
}
