package com.tencent.a.a.a.a;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored record: ui, mc, mid and ts, serialized as JSON text.
 */
public final class c {
    // JSON key "ui"
    String a;
    // JSON key "mc"
    String b;
    // JSON key "mid"
    String c;
    // JSON key "ts"
    long d;

    public c() {
        this.a = null;
        this.b = null;
        // The mid defaults to "0" rather than null, so an empty record still yields a string from
        // a().
        this.c = "0";
        this.d = 0L;
    }

    /**
     * Never returns null; bad JSON is logged and the fields parsed before the error are kept.
     */
    static c a(String str) {
        c info = new c();
        if (MidUtil.isNotEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                // isNull also covers absent keys, so missing fields keep their defaults.
                if (!json.isNull("ui")) {
                    info.a = json.getString("ui");
                }
                if (!json.isNull("mc")) {
                    info.b = json.getString("mc");
                }
                if (!json.isNull("mid")) {
                    info.c = json.getString("mid");
                }
                if (!json.isNull("ts")) {
                    info.d = json.getLong("ts");
                }
            } catch (JSONException e) {
                Log.w("MID", e);
            }
        }
        return info;
    }

    /**
     * Null text fields go through MidUtil.putIfNotEmpty, while ts is always written.
     */
    private JSONObject b() {
        JSONObject json = new JSONObject();
        try {
            MidUtil.putIfNotEmpty(json, "ui", this.a);
            MidUtil.putIfNotEmpty(json, "mc", this.b);
            MidUtil.putIfNotEmpty(json, "mid", this.c);
            json.put("ts", this.d);
        } catch (JSONException e) {
            Log.w("MID", e);
        }
        return json;
    }

    /**
     * Returns the mid, which is "0" when none was loaded.
     */
    public final String a() {
        return this.c;
    }

    @Override
    public final String toString() {
        return b().toString();
    }
}
