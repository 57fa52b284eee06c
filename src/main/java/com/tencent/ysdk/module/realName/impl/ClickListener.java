/*
 * Routes clicks from the registration screen and its dialogs to RegisterRealNameActivity by
 * comparing the view id with ids in RealNameResIds. The close button reports the outcome through
 * handleBackKey and then finishes. The result dialog's close view uses hasRegistered, and its
 * button uses its tag, to decide whether to report success and leave or just hide the dialog.
 */
package com.tencent.ysdk.module.realName.impl;

import android.view.View;

import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.module.realName.impl.view.RealNameResIds;

class ClickListener implements View.OnClickListener {
    final RegisterRealNameActivity activity;

    private int mode = 1;

    ClickListener(RegisterRealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The outcome is reported first, as success if hasRegistered is set and as cancellation
        // otherwise, and then the screen closes.
        if (view.getId() == RealNameResIds.closeButtonId) {
            this.activity.handleBackKey();
            this.activity.finish();
        } else if (view.getId() == RealNameResIds.commitButtonId) {
            LogUtil.log("commitNameAuth");
            this.activity.submitRegistration();
        } else if (view.getId() == RealNameResIds.agreementLinkId) {
            LogUtil.log("showUserAgreement");
            this.activity.showAgreement();
        } else if (view.getId() == RealNameResIds.agreementCloseId) {
            LogUtil.log("hideUserAgreement");
            this.activity.hideAgreement();
        } else if (view.getId() == RealNameResIds.agreementCloseId) {
            LogUtil.log("hideUserAgreement");
            this.activity.hideAgreement();
        } else if (view.getId() == RealNameResIds.identityTypeTextId) {
            this.activity.showSelectDialog(1);
        } else if (view.getId() == RealNameResIds.resultDetailId) {
            // clicks on the result detail view do nothing
        } else if (view.getId() == RealNameResIds.dialogCloseButtonId) {
            // resultDialog is only built in ResultCallback, so it is null until the first result
            // arrives.
            if (this.activity.resultDialog != null) {
                this.activity.resultDialog.hide();
            }

            // After a success, closing the dialog also reports success and leaves; after a failure
            // the form stays open for another try.
            if (this.activity.hasRegistered) {
                this.activity.notifyRegisterSucceeded();
                this.activity.finish();
            }

        } else if (view.getId() == RealNameResIds.resultButtonId) {
            // ResultCallback sets tag 1 on success and 2 on failure; an untagged button hides the
            // dialog like a failure.
            if (view.getTag() != null && (Integer) view.getTag() == 1) {
                this.activity.notifyRegisterSucceeded();
                this.activity.finish();
            } else {
                if (this.activity.resultDialog != null) {
                    this.activity.resultDialog.hide();
                }
            }
        }
    }
}
