/*
 * Asks the package manager for another app's version code, its version name, or whether it is
 * installed, by package name. Each method catches lookup exceptions and returns a default instead.
 */
package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {
    /**
     * 得到指定包名的应用App的VersionCode
     */
    public static int getVersionCode(Context context, String packageName) {
        // 0 is the result when the manager or the package info cannot be obtained.
        int versionCode = 0;
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            if (null != manager)
                packageInfo = manager.getPackageInfo(packageName, 0);

            if (null != packageInfo)
                versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            // Errors are printed, not rethrown, so callers see only the default value.
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 得到指定包名的应用App的VersionName
     */
    public static String getVersionName(Context context, String packageName) {
        // Empty text is the fallback when the lookup fails or throws.
        String versionName = "";
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            if (null != manager)
                packageInfo = manager.getPackageInfo(packageName, 0);

            if (null != packageInfo)
                versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 检查指定包名的应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;

        PackageInfo packageInfo;
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which the catch
            // turns into false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {

            } else {
                isInstalled = true;
            }
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}
