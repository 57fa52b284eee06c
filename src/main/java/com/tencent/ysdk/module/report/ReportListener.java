package com.tencent.ysdk.module.report;

/**
 * 上报模块的接口：ReportApi 把每次 CGI 调用交给它
 */
public interface ReportListener {
	/**
	 * result is as RequestManager reports it: 0 for success, otherwise the HTTP status or -1.
	 */
	void reportEvent(String command, long startTime, long requestSize, long responseSize, int result);
}
