package com.tencent.a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that holds the mid stores and picks the first valid record.
 */
public final class g {
    private static g d;
    private Context c;
    private int b;
    private Map a;

    static {
        d = null;
    }

    private g(Context context) {
        this.a = null;
        this.b = 0;
        this.c = null;
        // Keeps the application context so the singleton does not hold an activity.
        this.c = context.getApplicationContext();
        // stores keyed 1, 2 and 4
        this.a = new HashMap(3);
        this.a.put(Integer.valueOf(1), new SettingsMidStore(this.c));
        this.a.put(Integer.valueOf(2), new ExternalStorageMidStore(this.c));
        this.a.put(Integer.valueOf(4), new SharedPreferencesMidStore(this.c));
    }

    // returns the first record with a valid mid from the stores in the given key order
    private MidInfo a(List list) {
        // The size check is always true; an empty list just falls through to a fresh default
        // record.
        if (list.size() >= 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MidStore midStore = (MidStore) this.a.get((Integer) it.next());
                if (midStore != null) {
                    MidInfo loadInfo = midStore.load();
                    // A record counts only when MidUtil.isValidMid accepts its mid; otherwise the next store is
                    // tried.
                    if (loadInfo != null && MidUtil.isValidMid(loadInfo.mid)) {
                        return loadInfo;
                    }
                }
            }
        }
        return new MidInfo();
    }

    /**
     * The first caller's context builds the singleton, and later contexts are ignored.
     */
    public static synchronized g a(Context context) {
        g midManager;
        synchronized (g.class) {
            if (d == null) {
                d = new g(context);
            }
            midManager = d;
        }
        return midManager;
    }

    public final MidInfo a() {
        // Read priority is store 1, then 2, then 4.
        return a(new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)})));
    }

    // sets the mid, fills missing fields and writes the record to every store
    public final void a(String str) {
        // Starts from the best stored record so existing ui and mc values are kept.
        MidInfo midInfo = a();
        midInfo.mid = str;
        if (!MidUtil.isNotEmpty(midInfo.deviceId)) {
            midInfo.deviceId = MidUtil.getAndroidId(this.c);
        }
        if (!MidUtil.isNotEmpty(midInfo.macAddress)) {
            midInfo.macAddress = MidUtil.getMacAddress(this.c);
        }
        // The timestamp marks this write and is replaced on every call.
        midInfo.timestamp = System.currentTimeMillis();
        // Every store gets the same record, whatever its rank when reading.
        Iterator it = this.a.entrySet().iterator();
        while (it.hasNext()) {
            ((MidStore) ((Map.Entry) it.next()).getValue()).save(midInfo);
        }
    }
}
