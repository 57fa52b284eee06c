package com.cyroza.network;

/**
 * Callers must use these constants, because the HTTP client compares them with ==.
 */
public interface RequestMethod {
	public static final String POST = "POST";
	public static final String GET = "GET";
}
