package com.tencent.ysdk.framework.common;

/**
 * Login platforms; their values are the platform ints the rets carry (1 QQ, 2 WX).
 */
public enum ePlatform {
	/**
	 * These numbers are the platform values stored in records, so they must not change.
	 */
	None(0), QQ(1), WX(2);

	private final int value;

	ePlatform(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}

	/**
	 * Unknown values give None.
	 */
	public static ePlatform getEnum(int value) {
		for (ePlatform p : values()) {
			if (p.value == value) {
				return p;
			}
		}
		// Any value not listed gives None; for example, getEnum(3) returns None.
		return None;
	}

	public String pfStr() {
		// This is the constant's name, so renaming a constant changes the text, for example "QQ".
		return name();
	}
}
