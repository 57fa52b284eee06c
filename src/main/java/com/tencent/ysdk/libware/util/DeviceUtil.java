/*
 * Builds a device string for use in URL queries from Build fields and the display metrics.
 */
package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtil {
    /**
     * 设备描述，url 参数形式 "k=v&k=v"：机型、厂商、系统版本、屏幕像素
     */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only the text fields are encoded; the screen part is digits only, so 1080 wide by 1920
        // high gives screen=1080x1920.
        return "model=" + BundleUtil.urlEncode(Build.MODEL)
                + "&manufacturer=" + BundleUtil.urlEncode(Build.MANUFACTURER)
                + "&os=" + BundleUtil.urlEncode(Build.VERSION.RELEASE)
                + "&screen=" + dm.widthPixels + "x" + dm.heightPixels;
    }
}
