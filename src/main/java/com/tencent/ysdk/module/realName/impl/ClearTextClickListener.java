/*
 * Empties the name field of the activity reached through the NameWatcher whenever the attached
 * view is clicked.
 */
package com.tencent.ysdk.module.realName.impl;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final NameWatcher watcher;

	ClearTextClickListener(NameWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onClick(View v) {
		watcher.activity.nameEdit.setText("");
	}
}
