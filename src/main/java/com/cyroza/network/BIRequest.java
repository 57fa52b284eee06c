/*
 * Builds a signed GET request and maps its outcome to onSuccess or onFailed in subclasses. The
 * constructor sorts the parameters, adds an MD5 "sign" computed over them plus the shared secret,
 * and installs a response handler. A transport-level result reads "code" and "message" from the
 * JSON body, where code 0 means success. On the first timeout, server error or unknown-host
 * failure, the handler moves the request to the backup host and connects again once.
 */
package com.cyroza.network;

import android.util.Log;

import com.cyroza.utils.MD5Util;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BIRequest extends Request {

	/**
	 * Cleared on the first failure, so the backup-host retry happens at most once per request.
	 */
	private boolean firstConnect = true;

	public BIRequest(String url, Map<String, String> params) {
		setRequestAddress(url);
		TreeMap<String, String> signatureMap = new TreeMap<String, String>();
		signatureMap.putAll(params);
		// The signature covers only the caller's parameters, because it is computed before "sign"
		// is added to the map.
		String sign = getSign(signatureMap, NetworkUtil.sBiSecret);
		signatureMap.put("sign", sign);
		// The TreeMap adds parameters in key order, with "sign" placed among them by its own key.
		for (Entry<String, String> entry : signatureMap.entrySet()) {
			addParam(entry.getKey(), entry.getValue());

		}

		setRequestMethod("GET");

		setResponse(new Response() {

			@Override
			public void onResponse(Result result) {
				int code = result.getCode();
				JSONObject data = result.getData();
				switch (code) {
				case NetworkCode.NO_ERROR:
					try {
						// A missing "code" or "message" key throws JSONException and is reported
						// as PARSE_JSON_ERROR.
						int retCode = data.getInt("code");
						String message = data.getString("message");
						if(retCode == 0){
							onSuccess(retCode, message);
						}else{
							onFailed(retCode, message);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						onFailed(NetworkCode.PARSE_JSON_ERROR, "");
					}
					break;

				default:
					String msg = "Unknown Error";
					if (code != NetworkCode.NO_ERROR && firstConnect) {
						firstConnect = false;
						if (result.getCode() == NetworkCode.NETWORK_TIMED_OUT || result.getCode() == NetworkCode.UNKNOWN_SERVER_ERROR
								|| result.getCode() == NetworkCode.UNKNOWN_HOST_ERROR) {
							String address = getRequestAddress();
							int index = address.indexOf("/bi-agent");
							if (index > 0) {
								String subAddress = address.substring(index,
										address.length());
								String host = NetworkUtil.sBiHostAddressBackup;
								address = "http://" + host + subAddress;
								Log.d("BIRequest", "backup" + address);
								setRequestAddress(address);
								setRequestMethod("GET");
								// The parameters and sign are unchanged, so the signature still
								// matches. Because firstConnect is now false, a second failure
								// goes straight to onFailed.
								connect();
							}else{
								onFailed(code, msg);
							}
						} else {
							onFailed(code, msg);
						}
					} else {
						onFailed(code, msg);
					}
					break;
				}
			}
		});
	}

	/**
	 * The entries are joined in key order with no separator between pairs, then the secret is
	 * appended before hashing. Example: {a=1, b=2} hashes "a=1b=2" followed by the secret.
	 */
	private String getSign(TreeMap<String, String> paramMap, String secret) {
		String signature = "";
		Set<Entry<String, String>> entrySet = paramMap.entrySet();
		for (Entry<String, String> entry : entrySet) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (signature.equals("")) {
				signature = key + "=" + value;
			} else {
				signature += key + "=" + value;
			}
		}
		return MD5Util.md5(signature + secret);
	}
	
	@Override
	public void connect() {
		// A fresh client is made on each call because NetworkClientHttpClient shuts down its
		// connection manager once a request ends.
		NetworkClient connector = new NetworkClientHttpClient();
		connector.connect(this);
	}

	protected abstract void onSuccess(int code, String message);

	protected abstract void onFailed(int code, String message);
}
