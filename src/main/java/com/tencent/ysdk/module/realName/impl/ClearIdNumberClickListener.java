/*
 * Empties the ID-number field when its clear icon is clicked, reaching the field through the
 * watcher's activity.
 */
package com.tencent.ysdk.module.realName.impl;

import android.view.View;

class ClearIdNumberClickListener implements View.OnClickListener {
	final IdNumberWatcher watcher;

	ClearIdNumberClickListener(IdNumberWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onClick(View v) {
		this.watcher.activity.idNumberEdit.setText("");
	}
}
