package com.tencent.a.a.a.a;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored record: ui, mc, mid and ts, serialized as JSON text.
 */
public final class MidInfo {
    // JSON key "ui"
    String deviceId;
    // JSON key "mc"
    String macAddress;
    // JSON key "mid"
    String mid;
    // JSON key "ts"
    long timestamp;

    public MidInfo() {
        this.deviceId = null;
        this.macAddress = null;
        // The mid defaults to "0" rather than null, so an empty record still yields a string from
        // getMid().
        this.mid = "0";
        this.timestamp = 0L;
    }

    /**
     * Never returns null; bad JSON is logged and the fields parsed before the error are kept.
     */
    static MidInfo parse(String text) {
        MidInfo info = new MidInfo();
        // Null or empty text skips parsing and gives the defaults: mid "0" and ts 0.
        if (MidUtil.isNotEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                // isNull also covers absent keys, so missing fields keep their defaults.
                if (!json.isNull("ui")) {
                    // getString also accepts a number stored under the key and gives its text.
                    info.deviceId = json.getString("ui");
                }
                if (!json.isNull("mc")) {
                    info.macAddress = json.getString("mc");
                }
                if (!json.isNull("mid")) {
                    info.mid = json.getString("mid");
                }
                if (!json.isNull("ts")) {
                    // getLong also accepts a numeric string. A ts that is not a number throws,
                    // keeping ui, mc and mid if they were already read.
                    info.timestamp = json.getLong("ts");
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
    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            MidUtil.putIfNotEmpty(json, "ui", this.deviceId);
            MidUtil.putIfNotEmpty(json, "mc", this.macAddress);
            MidUtil.putIfNotEmpty(json, "mid", this.mid);
            json.put("ts", this.timestamp);
        } catch (JSONException e) {
            Log.w("MID", e);
        }
        return json;
    }

    /**
     * Returns the mid, which is "0" when none was loaded.
     */
    public final String getMid() {
        return this.mid;
    }

    @Override
    public final String toString() {
        // Gives text that parse reads back into the same fields. If toJson hits a JSONException,
        // the text holds only the fields put before the error.
        return toJson().toString();
    }
}
