/*
 * Receives YSDK user-module notifications and turns a successful login into shared state on
 * TencentWrapper before handing off to TencentWrapper.loginToGame, while failure flags go to the
 * stored ILoginCallback with code 6. The constructor writes the activity and callback into static
 * fields, so the most recently built listener decides which activity and callback every later
 * notification uses. That constructor must therefore run before any login notification arrives.
 * Wakeup and relation notifications are only logged.
 */
package com.peltetra.framework.ysdkCallback;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.peltetra.framework.ILoginCallback;
import com.peltetra.framework.TencentWrapper;
import com.peltetra.framework.UserTencent;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKLoginCallback implements UserListener {
	private static final String LOG_TAG = "YSDKCallback";
	public static Activity mActivity;
	private static ILoginCallback mCallback;

	public YSDKLoginCallback(Activity activity, ILoginCallback callback) {
		this.mActivity = activity;
		this.mCallback = callback;
	}

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Log.d(LOG_TAG, "ret.flag" + ret.flag);
		switch (ret.flag) {
		case 0:
			TencentWrapper.r_pid = ret.open_id;
			TencentWrapper.r_token = ret.getAccessToken();
			TencentWrapper.r_refresh_token = ret.getRefreshToken();
			TencentWrapper._tencentPlatform = ret.platform;

			// The pay token depends on the platform value: 1 takes the separate pay token, 2
			// reuses the access token, and any other value leaves mPayToken as it was from an
			// earlier login.
			switch(TencentWrapper._tencentPlatform)
			{
			case 1:
				TencentWrapper.mPayToken = ret.getPayToken();
				break;
			case 2:
				TencentWrapper.mPayToken = ret.getAccessToken();
				break;
			}
			TencentWrapper.mPf = ret.pf;
			TencentWrapper.mPfKey = ret.pf_key;
			Log.d(LOG_TAG, "TencentWrapper.mPfKey set");
			// Called last so that the token, platform and pf fields are already set on
			// TencentWrapper when the game login starts.
			TencentWrapper.loginToGame(mActivity, mCallback);		
			break;
		case 2000: // 微信未安装
		    // The toast must be shown on the UI thread, so it is posted through runOnUiThread; the
		    // failure report below runs right away and does not wait for the toast.
		    mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mActivity, "您尚未安装微信，请安装后重试。", Toast.LENGTH_LONG).show();
				}
			});
		    // falls through to report the failure
		case 1002:
		case 1003:
		case 2001:
		case 2002:
		case 2004:
			mCallback.onFailed(6, "login cancel,code:" + ret.flag);
			break;
		// Flag 3100 reports nothing to the callback: it only logs and clears UserTencent.needStop.
		case 3100:
			Log.w(LOG_TAG, ret.toString());
			UserTencent.needStop = false;
			break;
		// Unlisted flags get the same failure report as the listed cancel codes.
		default:
			mCallback.onFailed(6, "login cancel,code:" + ret.flag);
		}

	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log.e(LOG_TAG, "OnWakeupNotify,ret:" + ret.msg);
	}

	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {
		Log.e(LOG_TAG, "OnRelationNotify,ret:" + relationRet.msg);
	}
}
