package com.cyroza.utils;

import java.security.MessageDigest;

public class MD5Util {
	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff and %02x keep two digits per byte: byte -1 gives "ff" and byte 10
				// gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every failure, including a null s, comes out as a RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
