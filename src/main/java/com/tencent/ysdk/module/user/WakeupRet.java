/*
 * Extends BaseRet with the platform, the user and the wakeup payload. On a new instance the
 * strings are empty and ext_info is an empty vector of key-value pairs, never null. toString
 * appends every field to BaseRet's.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.KVPair;

import java.util.Vector;

/**
 * The app was started by a platform: who and how (flag 3301-3303 once mapped).
 */
public class WakeupRet extends BaseRet {
	public int platform = 0;
	public String open_id = "";
	public String media_tag_name = "";
	public String message_ext = "";
	public String country = "";
	public String lang = "";
	public Vector<KVPair> ext_info = new Vector<KVPair>();

	@Override
	public String toString() {
		return super.toString() + ";platform:" + platform + ";open_id:" + open_id + ";media_tag_name:" + media_tag_name
				+ ";message_ext:" + message_ext + ";country:" + country + ";lang:" + lang + ";ext_info:" + ext_info;
	}
}
