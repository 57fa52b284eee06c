package com.peltetra.framework.java;

/**
 * The one argument of a plugin function called by name: an int or a String.
 */
public class RSDKParam {
	final Class<?> type;
	final Object value;

	public RSDKParam(int value) {
		// int.class rather than Integer.class, so getMethod matches fn(int) while the boxed value
		// still suits invoke.
		this.type = int.class;
		this.value = value;
	}

	public RSDKParam(String value) {
		this.type = String.class;
		this.value = value;
	}
}
