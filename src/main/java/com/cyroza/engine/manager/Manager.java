package com.cyroza.engine.manager;

import com.cyroza.engine.PTRunConfig;

/**
 * A part of the SDK that PTPlatform starts from the run config.
 */
public interface Manager {
	/**
	 * A RuntimeException thrown from init becomes status 1 in PTPlatform.init.
	 */
	public void init(PTRunConfig config);

	public void release();
}
