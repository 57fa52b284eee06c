package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.libware.util.LogUtil;

/**
 * WeChat answers the app's wxapi.WXEntryActivity, which extends this. The answer's extras go on to
 * the game's launcher activity as a new intent, which the game hands to YSDKApi.handleIntent.
 */
public class YSDKWXEntryActivity extends Activity {
	private static final String LOG_TAG = "YSDK_WX_ENTRY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handOn(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the answer just received.
		setIntent(intent);
		handOn(intent);
	}

	private void handOn(Intent intent) {
		Intent game = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (game != null && intent != null && intent.getExtras() != null) {
			LogUtil.d(LOG_TAG, "hand on to " + game.getComponent());
			game.putExtras(intent.getExtras());
			// SINGLE_TOP with CLEAR_TOP brings back a running launcher activity, which gets the
			// extras in onNewIntent, instead of stacking a new copy.
			game.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(game);
		} else {
			LogUtil.w(LOG_TAG, "nothing to hand on");
		}
		// Finishes in every case, whether or not anything was handed on.
		finish();
	}
}
