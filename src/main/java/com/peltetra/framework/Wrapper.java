package com.peltetra.framework;

import android.util.Log;

import com.peltetra.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * The developer info the plugins are built with (filled by RSDK.initPluginSystem before any plugin
 * is made) and the RSDK server URLs derived from it.
 */
public class Wrapper {
	/**
	 * Cleared and refilled in place rather than replaced, so a table already obtained from
	 * getDeveloperInfo shows the new values.
	 */
	private static final Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

	/**
	 * Never null; empty before RSDK.initPluginSystem.
	 */
	public static Hashtable<String, String> getDeveloperInfo() {
		return sDeveloperInfo;
	}

	public static void setDeveloperInfo(Hashtable<String, String> info) {
		sDeveloperInfo.clear();
		sDeveloperInfo.putAll(info);
	}

	/**
	 * The RSDK server's URL that takes the payment notification of the SDK sdkServerName.
	 */
	public static String getSDKParm_r_nofify_url(String sdkServerName) {
		// No separator is added. Example: rsdkUrl "base/" and name "x" give "base/x/notify", and
		// an unset rsdkUrl gives "nullx/notify".
		return sDeveloperInfo.get("rsdkUrl") + sdkServerName + "/notify";
	}

	/**
	 * The RSDK server's URL that issues order ids for the SDK sdkServerName.
	 */
	public static String getSDKParm_r_order_url(String sdkServerName) {
		return sDeveloperInfo.get("rsdkUrl") + sdkServerName + "/order";
	}

	/**
	 * POSTs fields as a form to url on a worker thread; listener gets the body of a 200 answer, or
	 * onError for anything else.
	 */
	static void post(final String url, final Map<String, String> fields, final SdkHttpListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> e : fields.entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// 10 s to connect and 10 s per read. A timeout is an IOException, so it ends
					// in onError.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) > 0) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					body = bytes.toString("UTF-8");
				} catch (Exception e) {
					Log.e("Wrapper", "request to " + url + " failed", e);
					// onError and onResponse both run on this worker thread, not on the main
					// thread.
					listener.onError();
					return;
				}
				// Called outside the try, so an exception thrown by onResponse is not turned into
				// an onError call.
				listener.onResponse(body);
			}
		}).start();
	}
}
