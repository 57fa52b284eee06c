package com.tencent.ysdk.module.report.impl;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 每条 上报记录 的容器类
 *
 */
public class ReportItem implements Serializable {

	/** 参数 集合 */
	public final HashMap params = new HashMap();

	/**
	 * 用 Bundle 来 实例化每一条 上报记录
	 * @param bundle 上报参数
	 */
	public ReportItem(Bundle bundle) {
		// Each value is read as a String; a null Bundle gives an empty item.
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				params.put(key, bundle.getString(key));
			}
		}
	}

}
