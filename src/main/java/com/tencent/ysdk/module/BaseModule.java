package com.tencent.ysdk.module;

/**
 * An SDK module, registered with ModuleManager under moduleName.
 */
public abstract class BaseModule {
	protected String moduleName = "";

	/**
	 * Runs after the module is stored, so getModule already finds it.
	 */
	public void init() {
	}
}
