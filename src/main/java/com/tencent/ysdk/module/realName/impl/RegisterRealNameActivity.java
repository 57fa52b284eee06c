/*
 * Shows a real-name registration form with name, identity type, ID number and an agreement
 * checkbox, validates it, and sends it through RealNameApi. onCreate loads resource ids, sets the
 * layout and wires the views in initView to one shared ClickListener and two TextWatchers, which
 * call back into package-private fields and methods here. submitRegistration validates, shows a
 * progress dialog and starts the request. ResultCallback hides the progress, fills the shared
 * dialogView, and sets hasRegistered plus a tag on the result button. The close button, the back
 * key and the result dialog read hasRegistered to choose whether success or cancellation is sent
 * to the login module.
 */
package com.tencent.ysdk.module.realName.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.realName.RealNameApi;
import com.tencent.ysdk.module.realName.RealNameCallback;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameRequestPara;
import com.tencent.ysdk.module.realName.impl.view.RealNameResIds;

public class RegisterRealNameActivity extends Activity {
    /**
     * This is the mode value that showSelectDialog handles; ClickListener passes 1 for the
     * identity-type text.
     */
    private static final int USER_TYPE_IDENTITY = 1;

    private TextView identityTypeText;

    private ImageView identityTypeIcon;

    ImageView nameIcon;

    ImageView idNumberIcon;

    private CheckBox agreementCheckBox;

    private Dialog agreementDialog;

    private View webDialogView;

    private WebView agreementWebView;

    Dialog resultDialog;

    private View dialogView;

    private ImageView resultIcon;

    private TextView resultTitle;

    private TextView resultDesc;

    private Button resultButton;

    private View resultDetailView;

    private TextView agreementLink;

    private TextView platformTipText;

    EditText nameEdit;

    EditText idNumberEdit;

    /**
     * ResultCallback sets this to true after a result with ret 0 and back to false after any other
     * result. Close, back and the result dialog read it to choose between success and cancel.
     */
    boolean hasRegistered = false;

    /**
     * This is the checked item of the identity-type list and the value sent as certType; as an int
     * field it starts at 0.
     */
    int identityType;

    private View commitButton;

    private View closeButton;

    private View dialogCloseButton;

    /**
     * showCommitProgress replaces this on each submit; it is dismissed when the result arrives or
     * in onDestroy.
     */
    ProgressDialog progressDialog;

    /**
     * This must run after setContentView, since it looks up views in the main layout. dialogView
     * is also inflated here, without a parent, and later becomes the content of resultDialog.
     */
    private void initView() {
        LogUtil.d("YSDK_RealName", "initView");
        ePlatform platform = RealNameApi.getInstance().getLoginPlatform();
        // Platforms other than QQ and WX leave an empty name in the header's first format
        // argument.
        String platformTipName = "";
        if (platform == ePlatform.QQ) {
            platformTipName = getResources().getString(RealNameResIds.des1QqStr);
        } else if (platform == ePlatform.WX) {
            platformTipName = getResources().getString(RealNameResIds.des1WxStr);
        }
        LogUtil.d("YSDK_RealName", "platName:" + platformTipName);
        String name = RealNameApi.getInstance().getNickName();
        // The colour is an int from getColor, so the font tag gets a decimal colour value. The
        // nickname is HTML-escaped, so it shows as text.
        String nickName = "<font color='" + getResources().getColor(RealNameResIds.titleColor)
                + "'> " + TextUtils.htmlEncode(name) + " </font>";

        platformTipText = this.findViewById(RealNameResIds.actDes1Id);
        // The layout's own text serves as a format string: the first argument gets the platform
        // name, the second the coloured nickname, and the result is parsed as HTML.
        String str = platformTipText.getText().toString();
        platformTipText.setText(Html.fromHtml(String.format(str, platformTipName, nickName)));

        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(RealNameResIds.layoutDialog, null);
        dialogCloseButton = dialogView.findViewById(RealNameResIds.dialogCloseButtonId);
        // Every clickable view here shares one ClickListener, which tells the views apart by id.
        dialogCloseButton.setOnClickListener(clickListener);

        resultDetailView = dialogView.findViewById(RealNameResIds.resultDetailId);
        resultDetailView.setOnClickListener(clickListener);
        resultIcon = dialogView.findViewById(RealNameResIds.dialogImgTipsId);
        resultTitle = dialogView.findViewById(RealNameResIds.dialogTipsId);
        resultDesc = dialogView.findViewById(RealNameResIds.dialogTipsDesId);
        resultButton = dialogView.findViewById(RealNameResIds.resultButtonId);
        resultButton.setOnClickListener(clickListener);

        nameEdit = this.findViewById(RealNameResIds.actNameId);
        nameEdit.addTextChangedListener(nameWatcher);
        nameIcon = this.findViewById(RealNameResIds.nameIconId);

        identityTypeText = this.findViewById(RealNameResIds.identityTypeTextId);
        identityTypeText.setOnClickListener(clickListener);

        identityTypeIcon = this.findViewById(RealNameResIds.identityTypeIconId);

        idNumberEdit = this.findViewById(RealNameResIds.actIdentityNumId);
        idNumberEdit.addTextChangedListener(idNumberWatcher);
        idNumberIcon = this.findViewById(RealNameResIds.idNumberIconId);

        agreementCheckBox = this.findViewById(RealNameResIds.agreementCheckBoxId);
        agreementLink = this.findViewById(RealNameResIds.agreementLinkId);
        agreementLink.setOnClickListener(clickListener);

        closeButton = this.findViewById(RealNameResIds.closeButtonId);
        closeButton.setOnClickListener(clickListener);

        commitButton = this.findViewById(RealNameResIds.commitButtonId);
        commitButton.setOnClickListener(clickListener);
    }

    /**
     * Opens a single-choice list. For mode 1 it refreshes the identity-type icon without a toast,
     * preselects identityType, and titles the dialog. The selection itself goes to
     * OptionClickListener, along with the target text view and the item names.
     */
    void showSelectDialog(int mode) {
        LogUtil.log("showSelectDialog:" + mode);
        int tipsId = 0;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        TextView textView = null;
        String[] itemName = null;
        int checkedItem = 0;
        if (mode == USER_TYPE_IDENTITY) {
            checkIdentityTypeInput(false);
            textView = identityTypeText;
            checkedItem = identityType;
            itemName = getResources().getStringArray(RealNameResIds.identityTypeStrArr);

            tipsId = RealNameResIds.getResourceId(getResources(),
                    "com_tencent_ysdk_real_name_identity_type", "string", getPackageName());
        }

        dialog.setSingleChoiceItems(itemName, checkedItem, new OptionClickListener(this, textView,
                itemName, mode));
        // For any mode other than 1, tipsId stays 0, so getString throws and the catch leaves the
        // dialog without a title.
        try {
            String tips = getResources().getString(tipsId);
            LogUtil.d("tips", tips);
            dialog.setTitle(tips);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.create().show();
    }

    /**
     * The name is valid unless StrUtil.isEmpty reports it empty. The icon is made visible in
     * either state, and a toast appears only when showError is true and the name is rejected.
     */
    private boolean checkNameInput(boolean showError) {
        LogUtil.log("checkNameUserInput");
        String name = nameEdit.getText().toString();
        boolean legalName = !StrUtil.isEmpty(name);
        if (legalName) {
            nameIcon.setImageResource(RealNameResIds.filledInputIcon);
            nameIcon.setVisibility(View.VISIBLE);
        } else {
            nameIcon.setImageResource(RealNameResIds.emptyInputIcon);
            nameIcon.setVisibility(View.VISIBLE);
            if (showError) {
                showInputError(RealNameResIds.nameIconId);
            }
        }
        return legalName;
    }

    /**
     * Returns the checkbox state; only an unchecked box with showError set raises the agreement
     * toast.
     */
    private boolean checkAgreementChecked(boolean showError) {
        LogUtil.log("checkAgreementUserInput");
        boolean checked = agreementCheckBox.isChecked();
        if (!checked && showError) {
            showInputError(RealNameResIds.agreementCheckBoxId);
        }
        return checked;
    }

    /**
     * This is package-private so showSelectDialog can refresh the icon silently; the type counts
     * as chosen once identityTypeText holds text.
     */
    boolean checkIdentityTypeInput(boolean showError) {
        LogUtil.log("checkIdentityTypeUserInput");
        String identityTypeName = identityTypeText.getText().toString();
        boolean legalIdentityType = !StrUtil.isEmpty(identityTypeName);
        if (legalIdentityType) {
            identityTypeIcon.setImageResource(RealNameResIds.filledInputIcon);
            identityTypeIcon.setVisibility(View.VISIBLE);
        } else {
            identityTypeIcon.setImageResource(RealNameResIds.emptyInputIcon);
            identityTypeIcon.setVisibility(View.VISIBLE);
            if (showError) {
                showInputError(RealNameResIds.identityTypeIconId);
            }
        }
        return legalIdentityType;
    }

    /**
     * Works like the name check, but for the ID-number field and its icon.
     */
    private boolean checkIdNumberInput(boolean showError) {
        LogUtil.log("checkIdentityNumUserInput");
        String identityNumText = idNumberEdit.getText().toString();
        boolean legalIdentityNum = !StrUtil.isEmpty(identityNumText);
        if (legalIdentityNum) {
            idNumberIcon.setImageResource(RealNameResIds.filledInputIcon);
            idNumberIcon.setVisibility(View.VISIBLE);
        } else {
            idNumberIcon.setImageResource(RealNameResIds.emptyInputIcon);
            idNumberIcon.setVisibility(View.VISIBLE);
            if (showError) {
                showInputError(RealNameResIds.idNumberIconId);
            }
        }
        return legalIdentityNum;
    }

    /**
     * Checks run in form order and stop at the first failure, so at most one toast appears and
     * later icons stay as they were. Only when all four pass is the progress dialog shown and the
     * request started; ResultCallback then closes the progress and shows the outcome.
     */
    final void submitRegistration() {
        LogUtil.log("commitNameAuth");
        if (!checkNameInput(true)) {
            return;
        }

        if (!checkIdentityTypeInput(true)) {
            return;
        }

        if (!checkIdNumberInput(true)) {
            return;
        }

        if (!checkAgreementChecked(true)) {
            return;
        }
        // 上报
        showCommitProgress();
        LogUtil.log("check result is ok");
        RegisterRealNameRequestPara para = new RegisterRealNameRequestPara();
        para.realName = nameEdit.getText().toString();
        // identityType is sent as decimal text, e.g. 1 becomes "1".
        para.certType = String.valueOf(identityType);
        para.certId = idNumberEdit.getText().toString();
        RealNameCallback callback = new ResultCallback();
        RealNameApi.getInstance().registerRealName(para, callback);
    }

    /**
     * Field initializers run during construction, before onCreate, so these listeners already
     * exist when initView attaches them.
     */
    private View.OnClickListener clickListener = new ClickListener(this);

    private TextWatcher idNumberWatcher = new IdNumberWatcher(this);

    private TextWatcher nameWatcher = new NameWatcher(this);

    /**
     * Builds the agreement dialog only on the first call and reuses it afterwards, but reloads the
     * URL on every show. The dialog is not cancelable, so it closes through its close view, which
     * is routed to the shared ClickListener.
     */
    final void showAgreement() {
        if (agreementDialog == null) {
            int layoutId = RealNameResIds.getResourceId(getResources(), "com_tencent_ysdk_real_name_webview_dialog", "layout",
                    getPackageName());
            LayoutInflater inflater = LayoutInflater.from(this);
            webDialogView = inflater.inflate(layoutId, null);
            int closeId = RealNameResIds.getResourceId(getResources(),
                    "com_tencent_ysdk_real_name_webview_dialog_close", "id", getPackageName());
            View webCloseView = webDialogView.findViewById(closeId);
            webCloseView.setOnClickListener(clickListener);
            agreementWebView = webDialogView.findViewById(RealNameResIds.webviewDialogWebviewId);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The WebView's height is the screen height less 200 px, e.g. 1920 px gives 1720 px.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dm.heightPixels - 200);
            agreementWebView.setLayoutParams(para);
            agreementDialog = new Dialog(this, RealNameResIds.dialogStyle);
            agreementDialog.setContentView(webDialogView);
            agreementDialog.setCancelable(false);

        }
        if (agreementWebView != null) {
            agreementWebView.loadUrl(getResources().getString(RealNameResIds.agreementUrl));
        }
        agreementDialog.show();
    }

    /**
     * hide keeps the dialog so showAgreement can reuse it; onDestroy dismisses it.
     */
    final void hideAgreement() {
        if (agreementDialog != null) {
            agreementDialog.hide();
        }
    }

    /**
     * Reports success to the login module as ret 0 and flag 0; the close button, the back key and
     * the result dialog call it once hasRegistered is set.
     */
    final void notifyRegisterSucceeded() {
        BaseRet ret = new BaseRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.msg = "user register real name succ ";
        RealNameApi.getInstance().sendRegisterResultToLoginModule(ret);
    }

    /**
     * Cancellation is reported as ret 1 with flag 3101.
     */
    private void notifyRegisterCancelled() {
        BaseRet ret = new BaseRet();
        ret.ret = 1;
        ret.flag = 3101;
        ret.msg = "user cancle register real name";
        RealNameApi.getInstance().sendRegisterResultToLoginModule(ret);
    }

    /**
     * The close button and the back key share this, so both report the same outcome. It only
     * reports and never finishes the activity itself.
     */
    final void handleBackKey() {
        if (!hasRegistered) {
            notifyRegisterCancelled();
        } else {
            notifyRegisterSucceeded();
            LogUtil.log("mHasSuccRegisterRealName is true");
        }
    }

    /**
     * Turns a registration result into the shared result dialog. ret 0 sets hasRegistered, hides
     * the detail view and tags the button 1. Any other ret clears hasRegistered, picks a message
     * by flag and tags the button 2.
     */
    private class ResultCallback implements RealNameCallback {
        @Override
        public void onResult(BaseRet realNameBaseRet) {
            // The progress dialog is dismissed first, whatever the outcome.
            hideCommitProgress();
            String str = null;
            if (realNameBaseRet.ret == 0) {
                hasRegistered = true;
                int icon = RealNameResIds.getResourceId(getResources(),
                        "com_tencent_ysdk_real_name_success", "drawable", getPackageName());
                resultIcon.setImageResource(icon);

                int id = RealNameResIds.getResourceId(getResources(),
                        "com_tencent_ysdk_real_name_success", "string", getPackageName());
                str = getResources().getString(id);
                resultTitle.setText(str);

                id = RealNameResIds.getResourceId(getResources(),
                        "com_tencent_ysdk_real_name_success_des", "string", getPackageName());
                str = getResources().getString(id);
                resultDesc.setText(str);
                resultDetailView.setVisibility(View.GONE);

                id = RealNameResIds.getResourceId(getResources(),
                        "com_tencent_ysdk_real_name_login", "string", getPackageName());
                str = getResources().getString(id);
                resultButton.setText(str);
                resultButton.setTag(1);

            } else {
                hasRegistered = false;

                int icon = RealNameResIds.getResourceId(getResources(),
                        "com_tencent_ysdk_real_name_warning", "drawable", getPackageName());
                resultIcon.setImageResource(icon);

                int id = RealNameResIds.getResourceId(getResources(),
                        "com_tencent_ysdk_real_name_fail", "string", getPackageName());
                str = getResources().getString(id);
                resultTitle.setText(str);

                // Known flags pick a specific message. For any other flag, str still holds the
                // failure title from above, so that text becomes the description as well.
                switch (realNameBaseRet.flag) {
                    case 1:
                        id = RealNameResIds.getResourceId(getResources(),
                                "com_tencent_ysdk_real_name_fail_reg_already", "string",
                                getPackageName());
                        str = getResources().getString(id);
                        break;
                    case 2:
                        id = RealNameResIds.getResourceId(getResources(),
                                "com_tencent_ysdk_real_name_fail_count_limit", "string",
                                getPackageName());
                        str = getResources().getString(id);
                        break;
                    case 3:
                        id = RealNameResIds.getResourceId(getResources(),
                                "com_tencent_ysdk_real_name_fail_invalid_id", "string",
                                getPackageName());
                        str = getResources().getString(id);
                        break;
                    case 4:
                        id = RealNameResIds.getResourceId(getResources(),
                                "com_tencent_ysdk_real_name_fail_invalid_birth", "string",
                                getPackageName());
                        str = getResources().getString(id);
                        break;

                    case 5:
                        id = RealNameResIds.getResourceId(getResources(),
                                "com_tencent_ysdk_real_name_fail_invalid_name", "string",
                                getPackageName());
                        str = getResources().getString(id);
                        break;

                    case 6:
                        id = RealNameResIds.getResourceId(getResources(),
                                "com_tencent_ysdk_real_name_fail_invalid_para", "string",
                                getPackageName());
                        str = getResources().getString(id);
                        break;

                    case 100105:
                        id = RealNameResIds.getResourceId(getResources(),
                                "com_tencent_ysdk_real_name_fail_server_error", "string",
                                getPackageName());
                        str = getResources().getString(id);
                        break;

                    default:
                        break;
                }

                // The message is used as a format string with the flag as its argument, e.g. flag
                // 3 fills any placeholder in the invalid-id text with 3; with no placeholder the
                // argument is ignored.
                resultDesc.setText(String.format(str, realNameBaseRet.flag));
                resultDetailView.setVisibility(View.VISIBLE);

                id = RealNameResIds.getResourceId(getResources(),
                        "com_tencent_ysdk_real_name_tryagain", "string", getPackageName());
                str = getResources().getString(id);
                resultButton.setText(str);
                resultButton.setTag(2);
            }

            // The dialog is created once around dialogView and reused. It is not cancelable, so
            // the back key does not close it; its own buttons do.
            if (resultDialog == null) {
                resultDialog = new Dialog(RegisterRealNameActivity.this, RealNameResIds.dialogStyle);
                resultDialog.setContentView(dialogView);
                resultDialog.setCancelable(false);
            }
            resultDialog.show();

        }
    }

    /**
     * Resource ids must be loaded before setContentView, which takes layoutMain from them. If
     * initView throws, the views after the failing step stay unwired while the activity remains
     * open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("YSDK_RealName", "onCreate");
        RealNameResIds.loadResourceIds(getResources(), getPackageName());
        setContentView(RealNameResIds.layoutMain);
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the view id to a prompt string and shows it as a short toast. Every caller passes one
     * of the four ids tested here, so msgId is never left at -1.
     */
    private void showInputError(int viewId) {
        int msgId = -1;
        LogUtil.log("redId:" + viewId);
        if (RealNameResIds.agreementCheckBoxId == viewId) {
            msgId = RealNameResIds.getResourceId(getResources(),
                    "com_tencent_ysdk_real_name_agreement_tips", "string", getPackageName());
        } else if (RealNameResIds.nameIconId == viewId) {
            msgId = RealNameResIds.getResourceId(getResources(),
                    "com_tencent_ysdk_real_name_name", "string", getPackageName());
        } else if (RealNameResIds.identityTypeIconId == viewId) {
            msgId = RealNameResIds.getResourceId(getResources(),
                    "com_tencent_ysdk_real_name_identity_type", "string",
                    getPackageName());
        } else if (RealNameResIds.idNumberIconId == viewId) {
            msgId = RealNameResIds.getResourceId(getResources(),
                    "com_tencent_ysdk_real_name_identity_num", "string",
                    getPackageName());
        }

        String msg = getResources().getString(msgId);

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new progress dialog is created for each submit and replaces the field; its key events go
     * to DialogKeyListener.
     */
    private void showCommitProgress() {
        int taskingId = RealNameResIds.getResourceId(getResources(),
                "com_tencent_ysdk_real_name_commit_progress_msg", "string", getPackageName());
        this.progressDialog = ProgressDialog.show(this, null, getResources().getString(taskingId));
        this.progressDialog.setOnKeyListener(new DialogKeyListener(this));
    }

    private void hideCommitProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Dismissing here means no dialog window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.agreementDialog != null) {
            this.agreementDialog.dismiss();
        }

        if (this.resultDialog != null) {
            this.resultDialog.dismiss();
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Back reports the outcome and then falls through to the default handling. Menu returns false
     * without calling super, leaving the event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackKey();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
