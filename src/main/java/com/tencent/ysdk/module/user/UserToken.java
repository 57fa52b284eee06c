package com.tencent.ysdk.module.user;

/**
 * type 1 QQ access token, 2 QQ pay token, 3 WX access token, 4 WX refresh token; expiration in
 * seconds since the epoch.
 */
public class UserToken {
	public int type = 0;
	public String value = "";
	/**
	 * Compare with System.currentTimeMillis() / 1000, never with raw milliseconds.
	 */
	public long expiration = 0;

	@Override
	public String toString() {
		return "type:" + type + ";value:" + value + ";expiration:" + expiration;
	}
}
