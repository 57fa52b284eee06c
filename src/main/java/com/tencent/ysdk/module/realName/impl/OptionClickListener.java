package com.tencent.ysdk.module.realName.impl;

import android.content.DialogInterface;
import android.widget.TextView;

import com.tencent.ysdk.libware.util.LogUtil;

/**
 * Handles a pick from a list dialog: shows the chosen option in the text view and, for mode 1,
 * records it as the identity type.
 */
class OptionClickListener implements DialogInterface.OnClickListener {
	final TextView textView;
	final String[] options;
	final int mode;
	final RegisterRealNameActivity activity;

	OptionClickListener(RegisterRealNameActivity activity, TextView textView, String[] options, int mode) {
		this.activity = activity;
		this.textView = textView;
		this.options = options;
		this.mode = mode;
	}

	/**
	 * This method will be invoked when an item in the dialog is clicked.
	 *
	 * @param dialog The dialog that received the click.
	 * @param which  The index of the clicked item.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An index outside options is caught and only logged, so the mode handling and dismiss
		// below still run.
		try {
			if (null != textView) {
				textView.setText(options[which]);
				LogUtil.log("which:" + which + ";conent:" + options[which]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only mode 1 changes activity state; any other mode just fills the text view.
		switch (mode) {
		case 1:
			activity.identityType = which;
			activity.checkIdentityTypeInput(false);
			break;
		}
		// Dismisses on every click, including when setting the text failed.
		dialog.dismiss();
	}
}
