package com.peltetra.framework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The Tencent balance screen: shows the text it is started with ("msgString", from
 * IAPOnlineTencent.getBalanceToString()) and hands the buy-or-recharge choice to
 * BalanceDialogRunnable with the stored balance.
 */
public class MyFreeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view are looked up by name at run time, so the host app must ship
		// "activity_iap" and "tips". getIdentifier gives 0 when a name is missing.
		setContentView(getResources().getIdentifier("activity_iap", "layout", getPackageName()));
		TextView tips = findViewById(getResources().getIdentifier("tips", "id", getPackageName()));
		tips.setText(getIntent().getStringExtra("msgString"));
		// The choice dialogs belong to the game activity, so this screen closes once it has handed them on.
		PluginWrapper.runOnMainThread(new BalanceDialogRunnable(IAPOnlineTencent.mTencentBalance));
		finish();
	}
}
