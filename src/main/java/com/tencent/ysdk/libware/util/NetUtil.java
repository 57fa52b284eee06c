/*
 * Each call reads the active network through a guarded ConnectivityManager lookup, then either
 * names that network or tests whether it is Wi-Fi.
 */
package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * 当前网络的接入点名称："wifi"，移动网络的 apn（没有时为子类型名），无网络时为 "none"
     */
    public static String getApn(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No active network, or a failed lookup, gives "none".
        if (info == null) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile networks fall back from extra info to the subtype name, lowercased, so subtype
        // "LTE" gives "lte".
        String apn = info.getExtraInfo();
        if (apn == null || apn.length() == 0) {
            apn = info.getSubtypeName();
        }
        return apn == null ? "unknown" : apn.toLowerCase();
    }

    /**
     * 当前是否连着 wifi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns null when the service is missing or the call throws, for example without
     * network-state permission; both callers treat null as no network.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
