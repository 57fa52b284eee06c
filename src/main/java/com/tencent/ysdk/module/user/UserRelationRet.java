/*
 * Extends BaseRet with the platform, the info type and the persons found. toString appends these
 * to the base fields and prints each person through PersonInfo.toString.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

import java.util.Vector;

/**
 * Answer of a user-info query (info_type 1): the persons found.
 */
public class UserRelationRet extends BaseRet {
	public int platform = 0;
	public int info_type = 0;
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();

	@Override
	public String toString() {
		return super.toString() + ";platform:" + platform + ";info_type:" + info_type + ";persons:" + persons;
	}
}
