/*
 * Holds Android resource ids for the real-name screens as static fields. Every field starts at 0
 * and is filled only when loadResourceIds runs with a Resources object and a package name. Each
 * field is set from a single resource name plus a type: layout, id, drawable, string, array, style
 * or color. Code that inflates these layouts or finds views through these fields must run after
 * loadResourceIds; before that, every field reads 0.
 */
package com.tencent.ysdk.module.realName.impl.view;

import android.content.res.Resources;

import com.tencent.ysdk.libware.res.ResourceLoader;

/**
 * 实名模块使用的资源 id，由 loadResourceIds 按名称装载
 */
public class RealNameResIds extends ResourceLoader {
	/** 实名布局 **/
	public static int layoutMain = 0;
	/** dialog布局 **/
	public static int layoutDialog = 0;
	/** webview 弹框布局 **/
	public static int layoutWebviewDialog = 0;
	/** 实名页面 实名小提示 **/
	public static int actDes1Id = 0;
	/** 实名页面 名字输入 **/
	public static int actNameId = 0;
	/** 实名页面 名字必填 **/
	public static int nameIconId = 0;
	/** 实名页面 证件类型 **/
	public static int identityTypeTextId = 0;
	/** 实名页面证件类型必填 **/
	public static int identityTypeIconId = 0;
	/** 实名页面 证件号码输入 **/
	public static int actIdentityNumId = 0;
	/** 实名页面 证件号码必填 **/
	public static int idNumberIconId = 0;
	/** 实名页面 协议 **/
	public static int agreementLinkId = 0;
	/** 实名页面注册返回键 **/
	public static int closeButtonId = 0;
	/** 实名页面 立即注册按钮 **/
	public static int commitButtonId = 0;
	/** 实名页面同意协议 **/
	public static int agreementCheckBoxId = 0;
	/** 实名页面 必填项图标 **/
	public static int emptyInputIcon = 0;
	/** 删除图标 **/
	public static int clearInputIcon = 0;
	/** 认证成功 **/
	public static int filledInputIcon = 0;
	/** 实名页面小tips qq账户提示 **/
	public static int des1QqStr = 0;
	/** 实名页面小tips 微信账户提示 **/
	public static int des1WxStr = 0;
	/** 实名页面协议地址 **/
	public static int agreementUrl = 0;
	/** 证件类型选择选项 **/
	public static int identityTypeStrArr = 0;
	/** 选择dialog style **/
	public static int dialogStyle = 0;
	/** 实名标题颜色 **/
	public static int titleColor = 0;
	/** dialog 关闭按钮 **/
	public static int dialogCloseButtonId = 0;
	/** 提示 qq **/
	public static int resultDetailId = 0;
	/** 实名认证 image tip 图片 **/
	public static int dialogImgTipsId = 0;
	/** 实名认证 tip **/
	public static int dialogTipsId = 0;
	/** 实名认证 tip des **/
	public static int dialogTipsDesId = 0;
	/** 确认按钮 **/
	public static int resultButtonId = 0;
	/** dialog 上 webview **/
	public static int webviewDialogWebviewId = 0;
	/** dialog 上 关闭按钮 **/
	public static int agreementCloseId = 0;

	/*
	 * 按名称装载资源 id
	 **/
	public static void loadResourceIds(Resources resources, String packageName) {
		// The three layout ids are looked up under type "layout"; the view ids that follow are
		// looked up under type "id", and every lookup uses the same packageName.
		layoutMain = getResId(resources, "com_tencent_ysdk_real_name_main", "layout", packageName);
		layoutDialog = getResId(resources, "com_tencent_ysdk_real_name_dialog", "layout", packageName);
		layoutWebviewDialog = getResId(resources, "com_tencent_ysdk_real_name_webview_dialog", "layout", packageName);
		// The main page's ids: each input's id is followed by the id whose name ends in "_must".
		actDes1Id = getResId(resources, "com_tencent_ysdk_real_name_act_des1", "id", packageName);
		actNameId = getResId(resources, "com_tencent_ysdk_real_name_act_name", "id", packageName);
		nameIconId = getResId(resources, "com_tencent_ysdk_real_name_act_name_must", "id", packageName);
		identityTypeTextId = getResId(resources, "com_tencent_ysdk_real_name_act_identity_type", "id", packageName);
		identityTypeIconId = getResId(resources, "com_tencent_ysdk_real_name_act_identity_type_must", "id", packageName);
		actIdentityNumId = getResId(resources, "com_tencent_ysdk_real_name_act_identity_num", "id", packageName);
		idNumberIconId = getResId(resources, "com_tencent_ysdk_real_name_act_identity_num_must", "id", packageName);
		// closeButtonId comes from the name ending in "act_back".
		closeButtonId = getResId(resources, "com_tencent_ysdk_real_name_act_back", "id", packageName);
		commitButtonId = getResId(resources, "com_tencent_ysdk_real_name_act_commit", "id", packageName);
		agreementLinkId = getResId(resources, "com_tencent_ysdk_real_name_act_agreement", "id", packageName);
		agreementCheckBoxId = getResId(resources, "com_tencent_ysdk_real_name_agreement_check_box", "id", packageName);
		// These are drawable ids, not view ids, so they serve as image resources rather than as
		// findViewById arguments.
		emptyInputIcon = getResId(resources, "com_tencent_ysdk_real_name_must", "drawable", packageName);
		clearInputIcon = getResId(resources, "com_tencent_ysdk_real_name_del", "drawable", packageName);
		filledInputIcon = getResId(resources, "com_tencent_ysdk_real_name_correct", "drawable", packageName);
		// String resource ids. agreementUrl holds the id of a string, not the text itself, so the
		// text must still be read through Resources.
		des1QqStr = getResId(resources, "com_tencent_ysdk_real_name_des1_qq_str", "string", packageName);
		des1WxStr = getResId(resources, "com_tencent_ysdk_real_name_des1_wx_str", "string", packageName);
		agreementUrl = getResId(resources, "com_tencent_ysdk_real_name_agreement_url", "string", packageName);
		// An "array" resource id; its entries have to be read through Resources.
		identityTypeStrArr = getResId(resources, "com_tencent_ysdk_identity_type_str_arr", "array", packageName);
		// A style id, looked up under type "style".
		dialogStyle = getResId(resources, "com_tencent_ysdk_dialog_theme", "style", packageName);
		// A color resource id; the actual color value must still be resolved through Resources.
		titleColor = getResId(resources, "com_tencent_ysdk_real_name_title_color", "color", packageName);
		//dialog
		dialogCloseButtonId = getResId(resources, "com_tencent_ysdk_real_name_dialog_close", "id", packageName);
		// resultDetailId comes from the name ending in "dialog_tips_qq".
		resultDetailId = getResId(resources, "com_tencent_ysdk_real_name_dialog_tips_qq", "id", packageName);
		dialogImgTipsId = getResId(resources, "com_tencent_ysdk_real_name_dialog_img_tips", "id", packageName);
		dialogTipsId = getResId(resources, "com_tencent_ysdk_real_name_dialog_tips", "id", packageName);
		dialogTipsDesId = getResId(resources, "com_tencent_ysdk_real_name_dialog_tips_des", "id", packageName);
		resultButtonId = getResId(resources, "com_tencent_ysdk_real_name_dialog_confirm", "id", packageName);
		//webview
		webviewDialogWebviewId = getResId(resources, "com_tencent_ysdk_real_name_webview_dialog_webview", "id", packageName);
		agreementCloseId = getResId(resources, "com_tencent_ysdk_real_name_webview_dialog_close", "id", packageName);
	}


}
