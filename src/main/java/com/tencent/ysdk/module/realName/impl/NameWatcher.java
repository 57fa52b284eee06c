/*
 * Does for the name field what the ID-number watcher does: nameIcon shows the empty-input icon
 * while the text is empty, and the clear icon with a ClearTextClickListener once there is text.
 */
package com.tencent.ysdk.module.realName.impl;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.ysdk.module.realName.impl.view.RealNameResIds;

class NameWatcher implements TextWatcher {
	final RegisterRealNameActivity activity;

	NameWatcher(RegisterRealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// After the edit, an empty field gets the empty icon again; a non-empty one keeps whatever
		// onTextChanged set.
		if (TextUtils.isEmpty(s.toString()) && activity.nameIcon != null) {
			activity.nameIcon.setImageResource(RealNameResIds.emptyInputIcon);
			activity.nameIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Before the first character goes into an empty field, the empty icon is made visible.
		if (TextUtils.isEmpty(s.toString()) && activity.nameIcon != null) {
			activity.nameIcon.setImageResource(RealNameResIds.emptyInputIcon);
			activity.nameIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {
			if (activity.nameIcon != null) {
				activity.nameIcon.setImageResource(RealNameResIds.emptyInputIcon);
				activity.nameIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.nameIcon != null) {
				activity.nameIcon.setImageResource(RealNameResIds.clearInputIcon);
				activity.nameIcon.setVisibility(View.VISIBLE);
				// A fresh listener is set on each non-empty change, replacing the one from the
				// previous keystroke, and it receives this watcher rather than the activity.
				activity.nameIcon
						.setOnClickListener(new ClearTextClickListener(this));
			}

		}

	}
}
