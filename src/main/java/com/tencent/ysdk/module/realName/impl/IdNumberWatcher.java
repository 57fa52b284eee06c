/*
 * Keeps the ID-number field's status icon in step with its text. Empty text shows the empty-input
 * icon. Any text shows a clear icon whose click listener empties the field through the activity.
 */
package com.tencent.ysdk.module.realName.impl;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.ysdk.module.realName.impl.view.RealNameResIds;

class IdNumberWatcher implements TextWatcher {
	final RegisterRealNameActivity activity;

	IdNumberWatcher(RegisterRealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// This tests the text before the edit, so the empty icon shows as typing starts in an
		// empty field; onTextChanged then swaps it.
		if (TextUtils.isEmpty(s.toString()) && activity.idNumberIcon != null) {
			activity.idNumberIcon.setImageResource(RealNameResIds.emptyInputIcon);
			activity.idNumberIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {
			if (activity.idNumberIcon != null) {
				activity.idNumberIcon.setImageResource(RealNameResIds.emptyInputIcon);
				activity.idNumberIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.idNumberIcon != null) {
				activity.idNumberIcon.setImageResource(RealNameResIds.clearInputIcon);
				activity.idNumberIcon.setVisibility(View.VISIBLE);
				// A new listener is attached on every non-empty change, replacing the previous
				// one; it reaches idNumberEdit through this watcher.
				activity.idNumberIcon.setOnClickListener(new ClearIdNumberClickListener(this));
			}

		}

	}
}
