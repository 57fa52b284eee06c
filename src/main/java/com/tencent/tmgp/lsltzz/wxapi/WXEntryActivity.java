/*
 * Empty subclass; all its behavior is inherited unchanged from YSDKWXEntryActivity.
 */
package com.tencent.tmgp.lsltzz.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
