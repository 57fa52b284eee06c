/*
 * Hides the activity's progress dialog when the back key reaches the dialog, and returns false so
 * the dialog still handles the key as usual.
 */
package com.tencent.ysdk.module.realName.impl;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final RegisterRealNameActivity activity;

	DialogKeyListener(RegisterRealNameActivity registerRealNameActivity) {
		this.activity = registerRealNameActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.progressDialog.hide();
		}
		return false;
	}
}
