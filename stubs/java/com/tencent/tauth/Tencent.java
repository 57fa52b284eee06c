package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Stand-in for the QQ sign-in SDK (and the QQ app behind it). One QQ user is signed in on this
 * device: login answers its listener on the main thread with that user's openid and a fresh
 * access token (valid 90 days), pay token, pf and pfkey. Answers the QQ app sends back as an
 * activity result (request 11101) are read by onActivityResultData: RESULT_CANCELED is a cancel,
 * an extra "key_error_code" an error, and an extra "key_response" the answer's JSON.
 */
public class Tencent {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String USER_OPEN_ID = randomHex(16).toUpperCase();
	private static final long TOKEN_LIFETIME = 90L * 24 * 3600;

	private final String appId;
	private String openId = "";
	private String accessToken = "";
	private long accessTokenExpiration = 0;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * No QQ activity is started and scope and activity are ignored; the listener gets a made-up
	 * user, unlike the QQ SDK, which opens QQ.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("openid", USER_OPEN_ID);
			answer.put("access_token", randomHex(16).toUpperCase());
			answer.put("expires_in", String.valueOf(TOKEN_LIFETIME));
			answer.put("pay_token", randomHex(16).toUpperCase());
			answer.put("pf", "desktop_m_qq-" + appId + "-android");
			answer.put("pfkey", randomHex(16));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if ((requestCode != 11101 && requestCode != 10102) || listener == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else if (data != null && data.getIntExtra("key_error_code", 0) != 0) {
			listener.onError(new UiError(data.getIntExtra("key_error_code", 0), data.getStringExtra("key_error_detail")));
		} else {
			try {
				listener.onComplete(new JSONObject(data == null ? "" : data.getStringExtra("key_response")));
			} catch (Exception e) {
				listener.onError(new UiError(-4, "bad response: " + e));
			}
		}
		return true;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		this.accessTokenExpiration = System.currentTimeMillis() / 1000 + Long.parseLong(expiresInSeconds);
	}

	public boolean isSessionValid() {
		return openId.length() > 0 && accessToken.length() > 0
				&& System.currentTimeMillis() / 1000 < accessTokenExpiration;
	}

	public void logout(Context context) {
		openId = "";
		accessToken = "";
		accessTokenExpiration = 0;
	}

	private static String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
