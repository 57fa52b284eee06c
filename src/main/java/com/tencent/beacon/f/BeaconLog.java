/*
 * Sends beacon debug messages to the Android log under the tag "beacon".
 */
package com.tencent.beacon.f;

import android.util.Log;

/**
 * The beacon debug log.
 */
public final class BeaconLog {
    private BeaconLog() {
    }

    public static void debug(String msg) {
        Log.d("beacon", String.valueOf(msg));
    }
}
