/*
 * Keeps one process-wide registry of three MidStore back-ends, keyed 1, 2 and 4, and reconciles
 * one device record across them. load() tries the stores in key order 1, 2, 4 and returns the
 * first record whose mid passes MidUtil.isValidMid, or a fresh default MidInfo when none does.
 * saveMid starts from that loaded record, so values from the first valid store are kept. It fills
 * any empty device and MAC fields, stamps the current time and writes the same record to every
 * store. The constructor is private, so the manager is obtained only through getInstance.
 */
package com.tencent.a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MidManager {
    private static MidManager instance;
    private Context context;
    private int b;
    private Map stores;

    static {
        instance = null;
    }

    private MidManager(Context context) {
        this.stores = null;
        this.b = 0;
        this.context = null;
        // Only the application context is kept, so the singleton holds no activity; each store
        // receives this same context.
        this.context = context.getApplicationContext();
        // stores keyed 1, 2 and 4
        this.stores = new HashMap(3);
        this.stores.put(Integer.valueOf(1), new SettingsMidStore(this.context));
        this.stores.put(Integer.valueOf(2), new ExternalStorageMidStore(this.context));
        this.stores.put(Integer.valueOf(4), new SharedPreferencesMidStore(this.context));
    }

    // returns the first record with a valid mid from the stores in the given key order
    private MidInfo load(List keys) {
        if (keys.size() >= 0) {
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                // A key with no registered store gives null and is skipped, so callers may pass
                // keys other than 1, 2 and 4.
                MidStore midStore = (MidStore) this.stores.get(it.next());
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
     * The first caller's context is the one kept; later calls return the same manager whatever
     * context they pass.
     */
    public static synchronized MidManager getInstance(Context context) {
        MidManager midManager;
        synchronized (MidManager.class) {
            if (instance == null) {
                instance = new MidManager(context);
            }
            midManager = instance;
        }
        return midManager;
    }

    public final MidInfo load() {
        return load(new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)})));
    }

    // sets the mid, fills missing fields and writes the record to every store
    public final void saveMid(String mid) {
        // Example: if store 1 has no valid mid but store 2 does, store 2's device and MAC values
        // are reused and only the mid and timestamp change; with no valid record anywhere, both
        // fields are read from the device.
        MidInfo midInfo = load();
        midInfo.mid = mid;
        if (!MidUtil.isNotEmpty(midInfo.deviceId)) {
            midInfo.deviceId = MidUtil.getAndroidId(this.context);
        }
        if (!MidUtil.isNotEmpty(midInfo.macAddress)) {
            midInfo.macAddress = MidUtil.getMacAddress(this.context);
        }
        midInfo.timestamp = System.currentTimeMillis();
        // HashMap iteration order is not fixed, so the stores may be written in any order; each
        // store's save decides through isAvailable whether it writes at all.
        Iterator it = this.stores.entrySet().iterator();
        while (it.hasNext()) {
            ((MidStore) ((Map.Entry) it.next()).getValue()).save(midInfo);
        }
    }
}
