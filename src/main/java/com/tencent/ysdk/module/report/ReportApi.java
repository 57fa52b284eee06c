/*
 * Lazily creates the single ReportApi and, at that moment only, takes the module ModuleManager
 * holds under "report", keeping it only if it implements ReportListener; report forwards each call
 * to that module.
 */
package com.tencent.ysdk.module.report;

import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.UserApi;

/**
 * CGI 上报单例 API
 *
 */
public class ReportApi {

	private ReportListener reportModule;

	private static volatile ReportApi instance = null;

	private ReportApi() { /* 私有化构造方法 */ }

	/**
	 * 获取 ReportApi 实例的静态方法
	 */
	public static ReportApi getInstance() {
		if (instance == null) {
			// instance is volatile and is assigned only after the api is fully set up, so the
			// unlocked first check never sees a half-built object.
			synchronized (UserApi.class) {
				if (instance == null) {
					ReportApi api = new ReportApi();
					ModuleManager moduleManager = ModuleManager.getInstance();
					if (moduleManager != null) {
						BaseModule reportBaseModule = moduleManager.getModule("report");
						// If the module is missing or of another type on that first call,
						// reportModule stays null for good and every later report call is dropped
						// silently.
						if (reportBaseModule != null && reportBaseModule instanceof ReportListener) {
							api.reportModule = (ReportListener) reportBaseModule;
							LogUtil.debug("YSDK_DOCTOR", "ReportApi");
						}
					}
					instance = api;
				}
			}
		}
		return instance;
	}

	/**
	 * 用于 YSDK CGI 上报
	 *
	 * @param command      命令字
	 * @param startTime    命令字开始时间
	 * @param requestSize  上行包大小
	 * @param responseSize 下行包大小
	 * @param result       执行结果
	 */
	public void report(String command, long startTime, long requestSize, long responseSize, int result) {
		if (null != reportModule) {
			reportModule.reportEvent(command, startTime, requestSize, responseSize, result);
		}
	}
}
