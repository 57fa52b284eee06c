/*
 * Collects per-command timing and size records, batches them on a dedicated handler thread and
 * posts each batch as a single form-encoded request. reportEvent passes a record to reportCgi,
 * which posts a message so that doReport runs on the thread started in init. doReport turns the
 * record into a ReportItem in cgiList and calls reportOrSave once five items are queued or the
 * record asks for it. sendCgiData flattens the list through prepareCgiData and encodeUrl and posts
 * it. An HTTP 200 clears the list; other outcomes retry until reportTimes passes 3, after which
 * the list is saved to the database. init must run before anything is reported.
 */
package com.tencent.ysdk.module.report.impl;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.net.HttpResponseHandler;
import com.tencent.ysdk.libware.util.BundleUtil;
import com.tencent.ysdk.libware.util.DeviceUtil;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.NetUtil;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.report.ReportListener;
import com.tencent.ysdk.module.report.impl.db.ReportDbHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

/**
 * ysdk 数据上报模块
 *
 */
public class HaboReportModule extends BaseModule implements ReportListener {
	/** 上报url */
	public static final String URL_REPORT_CGI = "http://wspeed.qq.com/w.cgi";
	/** 上报key */
	public static final String REPORT_CGI = "report_cgi";
	/** 上报app id */
	public static final String APP_ID_FOR_YSDK = "1000344";
	/** 触发上报的数据条数 */
	public static final int REPORT_MAX = 5;
	/** 成功结果的上报采样率 */
	public static final int REPORT_FREQUENCY_SUCCESS = 10;
	/** 失败结果的上报采样率 */
	public static final int REPORT_FREQUENCY_FAILED = 100;

	/** 线程 handler */
	private Handler handler = null;
	/** 上报次数 */
	private int reportTimes = 1;
	/** 数据容器 */
	protected List cgiList;
	protected Random random;
	/** ysdk 线程 */
	protected HandlerThread handlerThread = null;
	private boolean isRunning = false;

	/**
	 * This is the same name ReportApi passes to ModuleManager.getModule.
	 */
	public HaboReportModule() {
		moduleName = "report";
	}

	/**
	 * @param command      命令字
	 * @param startTime    命令字开始时间
	 * @param requestSize  上行包大小
	 * @param responseSize 下行包大小
	 * @param result       执行结果
	 */
	private void reportCgi(String command, long startTime,
	                       long requestSize, long responseSize, int result, String detail, boolean needReport) {
		Log.d("YSDK_Report", "-->reportCgi, command: " + command
				+ " | startTime: " + startTime + " | reqSize:"
				+ requestSize + " | rspSize: " + responseSize
				+ " | responseCode: " + result + " | detail: " + detail);
		// isAvailable runs first, so a sampling draw is made and logged even when needReport is
		// true. reportEvent always passes true, so every record it receives is queued.
		if (isAvailable(result) || needReport) {
			ReportData data = new ReportData();
			data.command = command;
			data.startTime = startTime;
			data.reqSize = requestSize;
			data.rspSize = responseSize;
			data.resultCode = result;
			data.detail = detail;
			data.needReport = needReport;
			// The record crosses to the report thread in msg.obj; doReport and any send it
			// triggers run there.
			Message msg = new Message();
			msg.what = ReportHandler.DOREPORTCGI;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void reportEvent(String command, long startTime,
	              long requestSize, long responseSize, int result) {
		reportCgi(command, startTime, requestSize, responseSize, result, "", true);
	}

	/**
	 * nextInt(100) yields 0 to 99. A result of 0 has frequency 10 and passes for draws 0 to 9,
	 * about one time in ten; any other result has frequency 100 and always passes.
	 */
	protected boolean isAvailable(int result) {
		Log.d("YSDK_Report", "-->availableFrequency, result: " + result);
		int frequency = getFrequency(result);
		boolean isAvailable = random.nextInt(100) < frequency;
		Log.d("YSDK_Report", "-->availableFrequency, result: " + isAvailable + " | frequency: " + frequency);
		return isAvailable;
	}

	protected int getFrequency(int result) {
		return result == 0 ? REPORT_FREQUENCY_SUCCESS : REPORT_FREQUENCY_FAILED;
	}

	/**
	 * True from the fifth queued item onward: sizes 5, 6, 7 and so on.
	 */
	protected boolean isCountReached(int currentCount) {
		LogUtil.debug("YSDK_Report", "-->availableCount," + " | dataSize: " + currentCount + " | maxcount: " + REPORT_MAX);
		return currentCount >= REPORT_MAX;
	}

	protected void sendCgiData() {
		LogUtil.debug("YSDK_Report", "reportTimes:" + reportTimes);
		try {
			// reportTimes counts send attempts for the current batch, with 1 meaning none yet. It
			// is raised before the batch is built, so prepareCgiData sees 2 on the first send,
			// even when it then returns null and nothing is posted.
			reportTimes += 1;
			Bundle params = prepareCgiData();
			if (params != null) {
				// The form string's UTF-8 bytes become the request body; the headers declare a
				// form-encoded body and accept a gzip reply.
				byte[] postData = BundleUtil.toUtf8Bytes(encodeUrl(params));
				ByteArrayEntity entity = new ByteArrayEntity(postData);
				Header[] headers = new Header[2];
				headers[0] = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
				headers[1] = new BasicHeader("Accept-Encoding", "gzip");
				HttpResponseHandler responseHandler = new ReportResponseHandler();
				// A "YSDK_REPORT_URL" config entry replaces URL_REPORT_CGI. The outcome of the
				// post goes to ReportResponseHandler.
				RequestManager.getInstance().getHttpManager().getClient().post(SdkContext.getInstance()
						.getContext(), Config.readConfig("YSDK_REPORT_URL", URL_REPORT_CGI), headers, entity,
						null, responseHandler);
			}
		} catch (Exception e) {
			// An exception here is only logged; cgiList is left as it is, so its items wait for
			// the next trigger.
			LogUtil.error("YSDK_Report", e);
		}
	}

	private void reportOrSave() {
		// When every try fails: the first send sets reportTimes to 2, a failure resends at 3,
		// another resends at 4, and the third failure finds 4 > 3. That makes three attempts
		// before the list moves to the database and the count resets to 1.
		if (reportTimes > 3) {
			LogUtil.debug("YSDK_Report", "reportTimes more, save");
			ReportDbHelper.saveList(REPORT_CGI, cgiList);
			cgiList.clear();
			reportTimes = 1;
		} else {
			sendCgiData();
		}
	}

	protected Bundle prepareCgiData() {
		// An empty list returns null before the saved items are read, so saved items are only sent
		// along with at least one new item.
		if (cgiList.size() == 0) {
			return null;
		}
		StringBuilder deviceInfo = new StringBuilder();
		ReportItem item = (ReportItem) cgiList.get(0);
		if (item == null) {
			LogUtil.debug("YSDK_Report", "-->prepareCgiData, the 0th cgireportitem is null.");
			return null;
		}
		// The batch's appid comes from its first item; doReport always sets it to APP_ID_FOR_YSDK.
		String appId = (String) item.params.get("appid");
		// Saved items are read on the first send since the list was last cleared (reportTimes is
		// 2 then); retries find them in the list already.
		List<ReportItem> savedItems = reportTimes == 2 ? ReportDbHelper.loadList(REPORT_CGI) : null;
		if (savedItems != null) {
			cgiList.addAll(savedItems);
		}
		LogUtil.debug("YSDK_Report", "-->prepareCgiData, mCgiList size: " + cgiList.size());
		if (cgiList.size() == 0) {
			return null;
		}
		Bundle params = new Bundle();
		try {
			params.putString("appid", appId);
			params.putString("releaseversion", "YSDK_AND_" + SdkContext.getInstance().getVersion());
			params.putString("device", android.os.Build.DEVICE);
			params.putString("qua", "YSDK_AND_" + SdkContext.getInstance().getVersion());
			// The "key" value lists the ten column names in the same order as the numbered
			// suffixes _1 to _10 below.
			params.putString("key", "apn,frequency,commandid,"
					+ "resultcode,tmcost,"
					+ "reqsize,rspsize,detail,touin,deviceinfo");
			// Item i becomes keys i_1 to i_10, so two items give 0_1 to 0_10 and 1_1 to 1_10. An
			// entry missing from an item is stored as null, and encodeUrl later leaves that pair
			// out.
			for (int i = 0, len = cgiList.size(); i < len; i++) {
				item = (ReportItem) cgiList.get(i);
				params.putString(i + "_1", (String) item.params.get("apn"));
				params.putString(i + "_2", (String) item.params.get("frequency"));
				params.putString(i + "_3", (String) item.params.get("commandid"));
				params.putString(i + "_4", (String) item.params.get("resultcode"));
				params.putString(i + "_5", (String) item.params.get("tmcost"));
				params.putString(i + "_6", (String) item.params.get("reqsize"));
				params.putString(i + "_7", (String) item.params.get("rspsize"));
				params.putString(i + "_8", (String) item.params.get("detail"));
				params.putString(i + "_9", (String) item.params.get("touin"));
				deviceInfo.setLength(0);
				// Column 10 joins the current device description, read again for each item, to the
				// item's own deviceinfo with "&".
				deviceInfo.append(DeviceUtil.getDeviceInfo(SdkContext.getInstance().getContext()));
				deviceInfo.append("&");
				deviceInfo.append((String) item.params.get("deviceinfo"));
				params.putString(i + "_10", deviceInfo.toString());
			}
		} catch (Exception e) {
			// Any failure while filling the bundle drops this attempt by returning null, so
			// sendCgiData posts nothing.
			LogUtil.error("YSDK_Report", e);
			return null;
		}
		LogUtil.debug("YSDK_Report", "-->prepareCgiData, end. params: " + params.toString());
		return params;
	}

	/**
	 * 处理结果 反馈
	 */
	private class ReportResponseHandler extends HttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
			// Only status 200 counts as delivered. The saved REPORT_CGI rows are deleted because
			// the first send of this batch loaded them into the list; then the list and counter
			// are reset.
			if (200 == statusCode) {
				LogUtil.debug("YSDK_Report", "succ:" + statusCode);
				ReportDbHelper.deleteByType(REPORT_CGI);
				cgiList.clear();
				reportTimes = 1;

			} else {
				// Any other status goes through the same retry-or-save path as a failure.
				LogUtil.debug("YSDK_Report", "succ:" + statusCode);
				reportOrSave();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
			LogUtil.debug("YSDK_Report", "fail:" + statusCode + ";error:" + error.toString());
			reportOrSave();
		}


	}

	/**
	 * 组包 static encodeUrl
	 *
	 * @param parameters 参数组
	 */
	public static String encodeUrl(Bundle parameters) {
		// A null bundle gives an empty string.
		if (parameters != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			// Pairs are written in whatever order keySet yields, not in the order they were put.
			for (String key : parameters.keySet()) {
				Object obj = parameters.get(key);
				// Only String and String[] values are written; a null value fails both checks, so
				// neither it nor its key appears.
				if (obj instanceof String || obj instanceof String[]) {
					if (obj instanceof String[]) {
						if (first) {
							first = false;
						} else {
							sb.append("&");
						}
						// Array elements are joined with commas, and each comma is encoded along
						// with its element, so ["a","b"] becomes key=a%2Cb.
						sb.append(URLEncoder.encode(key) + "=");
						String[] val = parameters.getStringArray(key);
						if (val != null) {
							for (int i = 0; i < val.length; i++) {
								if (i == 0) {
									sb.append(URLEncoder.encode(val[i]));
								} else {
									sb.append(URLEncoder.encode("," + val[i]));
								}
							}
						}
					} else {
						if (first) {
							first = false;
						} else {
							sb.append("&");
						}
						sb.append(URLEncoder.encode(key)
								+ "="
								+ URLEncoder.encode(parameters.getString(key)));
					}
				}
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	@Override
	public void init() {
		LogUtil.debug("YSDK_Report", "HaboReportModule init start");
		// Collections.synchronizedList makes each add, get, size or clear call atomic on its own.
		random = new Random();
		cgiList = Collections
				.synchronizedList(new ArrayList());
		handlerThread = new HandlerThread("YSDK_TEMP");
		handlerThread.start();
		// The handler is bound to the new thread's looper, so every message from reportCgi is
		// handled there, one at a time.
		handler = new ReportHandler(handlerThread.getLooper());
		LogUtil.debug("YSDK_Report", "HaboReportModule init end");
	}

	/**
	 * Carries one record from the caller to the handler thread; needReport defaults to true.
	 */
	private class ReportData {
		public String command = "";
		public long startTime = 0;
		public long reqSize = 0;
		public long rspSize = 0;
		public int resultCode = 0;
		public String detail = "";
		public boolean needReport = true;
	}

	/**
	 * DOREPORTCGI hands a ReportData to doReport, and SENDCGIDATA sends the queued list directly;
	 * messages with any other code are ignored.
	 */
	private class ReportHandler extends Handler {
		public final static int DOREPORTCGI = 1;
		public final static int SENDCGIDATA = 2;

		public ReportHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOREPORTCGI:
					// A DOREPORTCGI message without a ReportData is only logged.
					if (msg.obj != null && msg.obj instanceof ReportData) {
						LogUtil.debug("YSDK_Report", "doReportCgi");
						ReportData data = (ReportData) msg.obj;
						doReport(data);
					} else {
						LogUtil.info("YSDK_Report", "doReportCgi para is bad");
					}
					break;
				case SENDCGIDATA:
					sendCgiData();
					break;
				default:
			}
		}
	}

	/**
	 * 组装上报数据并缓存，满足条件时上报
	 *
	 * @param data
	 */
	private void doReport(ReportData data) {
		// startTime must be a System.currentTimeMillis value. cost runs until the moment this code
		// executes on the handler thread, so it includes time spent waiting in the queue.
		long cost = System.currentTimeMillis() - data.startTime;
		Bundle params = new Bundle();
		String apn = NetUtil.getApn(SdkContext.getInstance()
				.getContext());
		params.putString("apn", apn);
		params.putString("appid", APP_ID_FOR_YSDK);
		params.putString("commandid", data.command);
		params.putString("detail", data.detail);
		StringBuilder device = new StringBuilder();
		// deviceinfo reads like "network=<apn>&sdcard=1&wifi=0"; the sdcard flag is 1 only when
		// external storage is mounted.
		device.append("network=" + apn + '&');
		boolean sdcardMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		device.append("sdcard=" + (sdcardMounted ? 1 : 0) + '&');
		device.append("wifi=" + (NetUtil.isWifi(SdkContext.getInstance().getContext()) ? 1 : 0));
		params.putString("deviceinfo", device.toString());

		// The frequency field holds the inverse of the sampling rate, clamped to 1..100. A success
		// gives 100/10 = 10; a failure gives 100/100 = 1. An item queued with needReport passed no
		// sampling draw, so it stands for itself: 1.
		int frequency = data.needReport ? 1 : 100 / getFrequency(data.resultCode);
		if (frequency <= 0) {
			frequency = 1;
		} else if (frequency > 100) {
			frequency = 100;
		}

		params.putString("frequency", "" + frequency);
		params.putString("reqsize", "" + data.reqSize);
		params.putString("resultcode", "" + data.resultCode);
		params.putString("rspsize", "" + data.rspSize);
		params.putString("tmcost", "" + cost);
		params.putString("touin", "1000");

		ReportItem item = new ReportItem(params);
		// Items join the list in the order their messages are handled.
		cgiList.add(item);
		int dataSize = cgiList.size();
		LogUtil.debug("YSDK_Report", "dataSize:" + dataSize);

		// A record with needReport set triggers a send immediately, whatever the list size;
		// otherwise sending waits until five items are queued.
		if (isCountReached(dataSize) || data.needReport) {
			reportOrSave();
		}
	}
}
