/*
 * A key and value, both starting as "", printed as key=value.
 */
package com.tencent.ysdk.framework.common;

public class KVPair {
	public String key = "";
	public String value = "";

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
