package com.cyroza.engine.controller;

/**
 * DEBUG is a compile-time constant, so changing it needs a rebuild. GAME_DEBUG can change at
 * runtime.
 */
public class Constants {
	/**
	 * Build-time debug switch: turns on Debug logs and marks statistic payloads with testing=1.
	 */
	public static final boolean DEBUG = false;
}
