/*
 * Sends one Request over Apache HttpClient and reports the outcome as a Result code to the
 * request's Response callback. The constructor builds one HTTP/1.1 client on a thread-safe pooled
 * connection manager; _connect reuses it and onConnectStop shuts it down. _connect first checks
 * connectivity. It then encodes parameters as a UTF-8 form body for POST or as a query string for
 * GET, executes the request, and maps a 200 JSON body's "ret" and "data" into the Result, while
 * failures become local NetworkCode values. The interrupt flag is checked before and after
 * execution and again before the callback, and timeouts or IO failures on two specific POST
 * endpoints are retried once as GET.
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
import java.util.Map;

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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkClientHttpClientImpl extends NetworkClient {
	
	private static final String TAG = "NetworkClientHttpClientImpl";

	/**
	 * Executes through connectManager's pool, so both fields live and die together.
	 */
	private HttpClient httpClient;
	private ClientConnectionManager connectManager;	
	
	protected NetworkClientHttpClientImpl() {
		// Both timeouts use the inherited REQUEST_TIMEDOUT in milliseconds. CONNECTION_TIMEOUT
		// bounds opening the socket and raises ConnectTimeoutException, while SO_TIMEOUT bounds
		// each wait for data and raises a SocketTimeoutException, an InterruptedIOException;
		// _connect catches these separately.
		HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);  
        HttpProtocolParams.setContentCharset(httpParams, "ISO-8859-1");  
        // With expect-continue off, POST bodies are sent at once instead of waiting for a 100
        // Continue reply.
        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        HttpProtocolParams.setUserAgent(httpParams, "CyroZaSDK - Android - Version : 1.0.18");
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEDOUT);
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, REQUEST_TIMEDOUT);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();  
        schemeRegistry.register(new Scheme("http", PlainSocketFactory  
                .getSocketFactory(), 80));  
        schemeRegistry.register(new Scheme("https", SSLSocketFactory  
                .getSocketFactory(), 443));  
          
        // The thread-safe pool lets execute run from several threads on this one client.
        connectManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        httpClient = new DefaultHttpClient(connectManager, httpParams);
	}

	@Override
	protected void _connect(final Request request) {
		
		Log.e("NetworkClientHttpClientimpl", "NetworkClientHttpClientimpl   _connect");
		Result result;
		// No request is built without an active network, but the callback at the end still
		// receives NETWORK_NOT_AVAILABLE.
		if (!isNetworkAvailable()) {
			result = new Result(NetworkCode.NETWORK_NOT_AVAILABLE, null);
		} else {
			Debug.i(TAG, "---------------Send Http Request---------------");
			Debug.i(TAG, "RequestURL : " + request.getRequestAddress());
			try {
				HttpUriRequest httpRequest;
				// The method is compared by reference, so it must be one of the RequestMethod
				// constants.
				if (request.getRequestMethod() == RequestMethod.POST) {
					HttpPost httpPost = new HttpPost(request.getRequestAddress());
					List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					// The body is always UTF-8 form encoding, whatever the ISO-8859-1 default
					// charset set in the constructor.
					for(Map.Entry<String, String> e : request.getParamMap().entrySet()){
						String key = e.getKey();
						nameValuePairs.add(new BasicNameValuePair(key, request.getParamMap().get(key)));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					httpRequest = httpPost;
				} else if (request.getRequestMethod() == RequestMethod.GET) {
					// Keys are appended raw and only values are encoded: address "u" with {a="x
					// y"} builds "u?a=x+y&", and the last character is then dropped.
					StringBuilder paramBuilder = new StringBuilder();
					paramBuilder.append(request.getRequestAddress());
					paramBuilder.append("?");
					for (Map.Entry<String, String> e : request.getParamMap().entrySet()) {
						paramBuilder.append(e.getKey());
						paramBuilder.append("=");
						paramBuilder.append(URLEncoder.encode(e.getValue(), "UTF-8"));
						paramBuilder.append("&");
					}
					// This drops the trailing '&', or the '?' itself when there are no parameters,
					// which leaves the bare address.
					paramBuilder.deleteCharAt(paramBuilder.length() - 1);
					httpRequest = new HttpGet(paramBuilder.toString());
				} else {
					// This is thrown inside the try, so the generic handler below turns it into
					// UNKNOWN_HOST_ERROR.
					throw new RuntimeException("Unknow Http Request Method : " + request.getRequestMethod());
				}
				
				// An interrupt seen here or right after execute returns with no callback at all.
				if (!request.isInterrupted()) {
					HttpResponse httpResponse = httpClient.execute(httpRequest);
					if (!request.isInterrupted()) {
						if (httpResponse != null) {
							int responseCode = httpResponse.getStatusLine().getStatusCode();
							if (responseCode == HttpStatus.SC_OK) {
								try {
									// The body must be a JSON object with an integer "ret", and
									// "ret" becomes the Result code unchanged. A missing "ret" or
									// non-JSON text gives PARSE_JSON_ERROR, a missing "data" gives
									// null, and a read failure here goes to the outer IOException
									// handler.
									String retString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
									Debug.i(TAG, retString);
									JSONObject retJson = new JSONObject(retString);
									int ret = retJson.getInt("ret");
									JSONObject data = retJson.optJSONObject("data");
									result = new Result(ret, data);
								} catch (JSONException e) {
									result = new Result(NetworkCode.PARSE_JSON_ERROR, null);
								}
							} else {
								// Any status other than 200, even another 2xx, is treated as a
								// server error.
								Debug.i(TAG, "Server return error code : " + responseCode);
								result = new Result(NetworkCode.UNKNOWN_SERVER_ERROR, null);
							}
						} else {
							result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
						}
					} else {
						return;
					}
				} else {
					return;
				}
			} catch (ConnectTimeoutException e) {
				Debug.i(TAG, "---------------Request Timed Out---------------");
				String url = request.getRequestAddress();
				// Only POSTs to these two paths are retried, and only once. The method is switched
				// to GET on the Request itself before recursing, so a failing GET falls to the
				// else branch. Return is needed because the recursive call has already delivered
				// the callback.
				if (request.getRequestMethod() == RequestMethod.POST && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))) {
					Debug.w(TAG, "Retry by GET");
					request.setRequestMethod(RequestMethod.GET);
					_connect(request);
					return;
				} else {
					result = new Result(NetworkCode.NETWORK_TIMED_OUT, null);
				}
			} catch (InterruptedIOException e) {
				Debug.i(TAG, "---------------Request Interrupted---------------");
				String url = request.getRequestAddress();
				if (request.getRequestMethod() == RequestMethod.POST && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))) {
					Debug.w(TAG, "Retry by GET");
					request.setRequestMethod(RequestMethod.GET);
					_connect(request);
					return;
				} else {
					result = new Result(NetworkCode.NETWORK_TIMED_OUT, null);
				}
			} catch (ClientProtocolException e) {
				Debug.i(TAG, "---------------Request Failed---------------\r\n http execute throws ClientProtocolException");
				Debug.w(e);
				result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
			} catch (IOException e) {
				Debug.i(TAG, "---------------Request Failed---------------\r\n http execute throws IOException");
				Debug.w(e);
				String url = request.getRequestAddress();
				if (request.getRequestMethod() == RequestMethod.POST && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))) {
					Debug.w(TAG, "Retry by GET");
					request.setRequestMethod(RequestMethod.GET);
					_connect(request);
					return;
				} else {
					result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
				}
			} catch (Exception e) {
				Debug.i(TAG, "---------------Request Failed---------------\r\n http execute throws Unknown Exception");
				Debug.w(e);
				result = new Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
			}
		}
		// Every path that reaches this point has assigned result. The callback is skipped when no
		// Response is set or the request was interrupted meanwhile.
		if (request.getResponse() != null && !request.isInterrupted()) {
			request.getResponse().onResponse(result);
		}
	}

	@Override
	protected void onConnectStart(final Request request) {

	}

	/**
	 * Each client carries one request, so its connections are closed once that request is done.
	 */
	@Override
	protected void onConnectStop(final Request request) {
		connectManager.shutdown();
	}

	@Override
	public boolean isNetworkAvailable() {
		boolean result = false;
		// Needs PTController's context to be set; this is false when the service or the active
		// network info is null, or when the network reports unavailable.
		ConnectivityManager connectivityManager = (ConnectivityManager)PTController.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if ((networkInfo != null && networkInfo.isAvailable())) {
				result = true;
			}
		}
		return result;
	}
	
	
}
