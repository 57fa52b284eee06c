/*
 * Sends a Request over the Apache HttpClient and hands a Result with a NetworkCode to the
 * request's Response. The constructor sets HTTP/1.1, connect and read timeouts, and http/https
 * schemes on a thread-safe connection manager. _connect first checks connectivity through the
 * PTController context, then sends either a form-encoded POST or a GET with a query string. Each
 * outcome or exception is turned into a code. A POST to the pingback-open or order-update paths
 * that times out or hits an IO error is retried once as GET. onConnectStop shuts down the
 * connection manager, so an instance serves one request.
 */
package com.cyroza.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cyroza.engine.controller.PTController;
import com.cyroza.network.Response.Result;
import com.cyroza.utils.Debug;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClientHttpClient extends NetworkClient {
	private static final String TAG = "NetworkClientHttpClient";

	private HttpClient httpClient;

	private ClientConnectionManager connectManager;

	protected NetworkClientHttpClient() {
		HttpParams params = new BasicHttpParams();
		// 设置一些基本参数
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// This default charset does not govern the parameters, which are encoded explicitly as
		// UTF-8 below.
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpProtocolParams.setUserAgent(params, "CyroZaSDK - Android - Version : 1.0.18");
		// 超时设置
		params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
				REQUEST_TIMEDOUT);
		// Connect and read timeouts both equal REQUEST_TIMEDOUT, so they expire before the
		// watchdog in NetworkClient.
		params.setParameter(HttpConnectionParams.SO_TIMEOUT, REQUEST_TIMEDOUT);

		// 设置我们的HttpClient支持HTTP和HTTPS两种模式
		SchemeRegistry schReg = new SchemeRegistry();
		// Only the default ports are registered: 80 for http and 443 for https.
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// 使用线程安全的连接管理来创建HttpClient
		connectManager = new ThreadSafeClientConnManager(params, schReg);
		httpClient = new DefaultHttpClient(connectManager, params);
	}

	@Override
	protected void _connect(Request request) {
		Log.e("NetworkClientHttpClientimpl", "NetworkClientHttpClientimpl   _connect");
		// The result stays null only on the interrupted paths, which return before delivery.
		Result result = null;
		if (isNetworkAvailable()) {
			Debug.i(TAG, "---------------Send Http Request---------------");
			Debug.i(TAG, "RequestURL : " + request.getRequestAddress());

			try {
				HttpUriRequest httpReq = null;
				// Only "POST" and "GET" are handled. Any other method throws, and the generic
				// catch below turns that into UNKNOWN_HOST_ERROR.
				if (request.getRequestMethod() == "POST") {
					httpReq = new HttpPost(request.getRequestAddress());
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					for (Entry<String, String> element : request.getParamMap()
							.entrySet()) {
						params.add(new BasicNameValuePair(element.getKey(),
								element.getValue()));
					}
					((HttpPost) httpReq).setEntity(new UrlEncodedFormEntity(
							params, "UTF-8"));
				} else if (request.getRequestMethod() == "GET") {
					// Generate URL Param
					StringBuilder url = new StringBuilder();
					// Keys are appended raw and values are URL-encoded. Example: {a=1, b=x y}
					// gives "addr?a=1&b=x+y&" before the last character is removed.
					url.append(request.getRequestAddress()).append("?");
					for (Entry<String, String> element : request.getParamMap()
							.entrySet()) {
						url.append(element.getKey()).append("=")
								.append(URLEncoder.encode(element.getValue(),"UTF-8"))
								.append("&");
					}
					// This drops the trailing "&". With no parameters it drops the "?" instead,
					// leaving the bare address.
					url.deleteCharAt(url.length() - 1);
					Debug.i(TAG, url.toString());
					httpReq = new HttpGet(url.toString());
				} else {
					throw new RuntimeException("Unknow Http Request Method : "
							+ request.getRequestMethod());
				}

				// The interrupt flag is checked both before and after execute. An interrupted
				// request returns without calling its Response.
				if(!request.isInterrupted()){
					HttpResponse resp = httpClient.execute(httpReq);

					if(!request.isInterrupted()){
						if (resp != null) {
							int statusCode = resp.getStatusLine().getStatusCode();
							// Only HTTP 200 is read. A body that is not JSON gives
							// PARSE_JSON_ERROR with null data, so callers only see non-null data
							// under NO_ERROR.
							if (statusCode == HttpStatus.SC_OK) {
								String retData = EntityUtils.toString(resp.getEntity(), "UTF-8");
								Debug.i(TAG, retData);
								JSONObject dataJson = null;
								int code = NetworkCode.NO_ERROR;
								try {
									dataJson = new JSONObject(retData);
								} catch (JSONException e) {
									code = NetworkCode.PARSE_JSON_ERROR;
								}
								result = new Result(code, dataJson);
							} else {
								Debug.i(TAG, "Server return error code : " + statusCode);
								// Any non-200 status collapses to UNKNOWN_SERVER_ERROR, which
								// BIRequest treats as a reason to try its backup host.
								result = new Result(NetworkCode.UNKNOWN_SERVER_ERROR, null);
							}
						} else {
							result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
						}
					}else{
						return;
					}
				}else{
					return;
				}

			} catch (ConnectTimeoutException e) {
				Debug.i(TAG, "---------------Request Timed Out---------------");
				String url = request.getRequestAddress();
				// The retry switches the method to GET and calls _connect again, which delivers
				// its own result, hence the return. Since the method is no longer POST, a second
				// failure is not retried.
				if(request.getRequestMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))){
					Debug.w(TAG, "Retry by GET");
					request.setRequestMethod("GET");
					_connect(request);
					return;
				}
				result = new Result(NetworkCode.NETWORK_TIMED_OUT, null);
			} catch (InterruptedIOException e) {
				Debug.i(TAG, "---------------Request Interrupted---------------");
				String url = request.getRequestAddress();
				if(request.getRequestMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))){
					Debug.w(TAG, "Retry by GET");
					request.setRequestMethod("GET");
					_connect(request);
					return;
				}
				result = new Result(NetworkCode.NETWORK_TIMED_OUT, null);
			} catch (ClientProtocolException e) {
				Debug.i(TAG, "---------------Request Failed---------------\r\n http execute throws ClientProtocolException");
				Debug.w(e);
				result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
			} catch (IOException e) {
				Debug.i(TAG, "---------------Request Failed---------------\r\n http execute throws IOException");
				Debug.w(e);
				String url = request.getRequestAddress();
				if(request.getRequestMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))){
					Debug.w(TAG, "Retry by GET");
					request.setRequestMethod("GET");
					_connect(request);
					return;
				}
				result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
			} catch (Exception e) {
				Debug.i(TAG, "---------------Request Failed---------------\r\n http execute throws Unknown Exception");
				Debug.w(e);
				result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
			}
		} else {
			// With no active network, no request is attempted.
			result = new Result(NetworkCode.NETWORK_NOT_AVAILABLE, null);
		}

		// A request with no Response set, or one interrupted while the work was finishing, gets no
		// callback.
		if (request.getResponse() != null && !request.isInterrupted()) {
			request.getResponse().onResponse(result);
		}
	}

	@Override
	protected void onConnectStart(Request request) {

	}

	/**
	 * Each client carries one request, so its connections are closed once that request is done.
	 */
	@Override
	protected void onConnectStop(Request request) {
		// After shutdown this instance's httpClient cannot send again, which is why callers create
		// a new client for each connect. A GET retry runs inside _connect, so the shutdown comes
		// after the retry finishes.
		connectManager.shutdown();
	}

	@Override
	public boolean isNetworkAvailable() {
		boolean result = false;

		// This requires PTController to already hold a Context.
		ConnectivityManager cm = (ConnectivityManager) PTController
				.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// An active network that reports itself unavailable counts as no network.
			if (info != null && info.isAvailable()) {
				result = true;
			}
		}

		return result;
	}
}
