package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.security.SecureRandom;

/**
 * Stand-in for the WeChat SDK's factory and, behind the API object it makes, the WeChat app: the
 * app counts as installed, and a sign-in request is granted at once. WeChat answers the way the
 * app does, by starting <package>.wxapi.WXEntryActivity with the answer's extras: wx_callback
 * "onResp", wx_transaction (the request's), wx_errCode 0 and wx_code, a fresh one-time code the
 * backend signs the user in with.
 */
public class WXAPIFactory {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * appId is ignored, and the installed and support checks always answer true, unlike the WeChat
	 * SDK, which checks the device.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext());
	}

	private static class Api implements IWXAPI {
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public void unregisterApp() {
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(SendAuth.Req req) {
			byte[] code = new byte[16];
			RANDOM.nextBytes(code);
			StringBuilder sb = new StringBuilder();
			for (byte b : code) {
				sb.append(String.format("%02x", b));
			}
			Intent answer = new Intent();
			answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra("wx_callback", "onResp");
			answer.putExtra("wx_transaction", req.transaction);
			answer.putExtra("wx_errCode", 0);
			answer.putExtra("wx_code", sb.toString());
			context.startActivity(answer);
			return true;
		}
	}
}
