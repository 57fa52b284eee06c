/*
 * Reports which package started this app by finding the running instance of the app's launcher
 * activity and asking the activity manager which uid launched it. All framework access goes
 * through AppCheck reflection helpers on hidden Android classes. A single instance keeps the
 * context from the first getInstance call. getLaunchedFromPackage returns marker strings rather
 * than throwing: "UAL" below API 16, "ERR_NO_LAUNCHER" when there is no launch intent, "ERR_EXC"
 * when an exception is caught, and an empty string when no running activity matches.
 */
package com.tencent.beacon.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Map;

public final class LaunchSourceDetector {
    private static LaunchSourceDetector instance = null;
    private Context context;

    private LaunchSourceDetector(Context context) {
        this.context = context;
    }

    public static synchronized LaunchSourceDetector getInstance(Context context) {
        LaunchSourceDetector launchSourceDetector;
        synchronized (LaunchSourceDetector.class) {
            if (instance == null) {
                instance = new LaunchSourceDetector(context);
            }
            launchSourceDetector = instance;
        }
        return launchSourceDetector;
    }

    // looks up, via reflection, the package name of the uid that launched this app's launcher activity
    public final String getLaunchedFromPackage() {
        String result;
        // Build.VERSION.SDK holds the level as a string; for example "15" parses to 15, which is
        // below JELLY_BEAN (16), so the result is "UAL".
        if (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.JELLY_BEAN) {
            result = "UAL";
        } else {
            try {
                String className;
                Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
                if (launchIntentForPackage != null) {
                    // The launcher activity's class name is what the running activities are
                    // compared against.
                    className = launchIntentForPackage.getComponent().getClassName();
                } else {
                    className = null;
                }
                if (className != null) {
                    Object activityManager = AppCheck.invokeStatic("android.app.ActivityManagerNative", "getDefault", new Class[0], new Object[0]);
                    Object activityThread = AppCheck.invokeStatic("android.app.ActivityThread", "currentActivityThread", new Class[0], new Object[0]);
                    // mActivities is walked by key because its keys are the activity tokens that
                    // both getActivity and getLaunchedFromUid take.
                    for (Object key : ((Map) AppCheck.getField("android.app.ActivityThread", activityThread, "mActivities")).keySet()) {
                        IBinder iBinder = (IBinder) key;
                        String name;
                        Activity activity = (Activity) AppCheck.invoke("android.app.ActivityThread", "getActivity", activityThread, new Class[]{IBinder.class}, new Object[]{iBinder});
                        if (activity != null) {
                            name = activity.getClass().getName();
                        } else {
                            name = null;
                        }
                        // The first activity whose class equals the launcher class decides the
                        // answer, and getNameForUid turns its launching uid into a package name.
                        if (name != null && name.equals(className)) {
                            int uid = (Integer) AppCheck.invoke("android.app.ActivityManagerProxy", "getLaunchedFromUid", activityManager, new Class[]{IBinder.class}, new Object[]{iBinder});
                            return this.context.getPackageManager().getNameForUid(uid);
                        }
                    }
                    // Reached when no running activity has the launcher's class, for example when
                    // the app was started at a different activity.
                    return "";
                } else {
                    result = "ERR_NO_LAUNCHER";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This also covers a failed cast, such as mActivities not being a Map, and a null
                // uid failing to unbox.
                result = "ERR_EXC";
            }
        }
        return result;
    }
}
