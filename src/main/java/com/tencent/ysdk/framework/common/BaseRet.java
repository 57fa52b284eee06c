package com.tencent.ysdk.framework.common;

/**
 * Result of an SDK call: ret 0 is success, flag says why, msg is never null.
 */
public class BaseRet {
	public int ret = 0;
	public int flag = 0;
	/**
	 * msg defaults to "", so a fresh result prints "ret:0;flag:0;msg:".
	 */
	public String msg = "";

	@Override
	public String toString() {
		return "ret:" + ret + ";flag:" + flag + ";msg:" + msg;
	}
}
