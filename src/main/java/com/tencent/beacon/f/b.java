package com.tencent.beacon.f;

import android.util.Log;

/**
 * The beacon debug log.
 */
public final class b {
    private b() {
    }

    public static void b(String msg) {
        Log.d("beacon", String.valueOf(msg));
    }
}
