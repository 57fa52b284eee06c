package com.tencent.a.a.a.a;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of the mid stores: text checks, the device values and the stores' text codec.
 */
final class MidUtil {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private MidUtil() {
    }

    // true for any non-empty text
    static boolean isNotEmpty(String text) {
        // Whitespace counts as text, so " " gives true.
        return text != null && text.length() > 0;
    }

    // puts the value only when it is non-empty text
    static void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        // A null or "" value leaves the key out of the JSON instead of storing an empty string.
        if (isNotEmpty(value)) {
            json.put(key, value);
        }
    }

    // a usable mid: non-empty and not the "0" that an empty record carries
    static boolean isValidMid(String mid) {
        // Only the exact text "0" is rejected, so "00" passes.
        return isNotEmpty(mid) && !"0".equals(mid);
    }

    // the "ui" value: the device's Android id, or null when it cannot be read
    static String getAndroidId(Context context) {
        try {
            // Settings.Secure.getString may return null, and that null is passed on unchanged.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w("MID", e);
            return null;
        }
    }

    // the "mc" value: the Wi-Fi MAC address, or null when it cannot be read (for example without ACCESS_WIFI_STATE)
    static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or connection info throws NullPointerException, which is caught
            // and gives null.
            return wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Log.w("MID", e);
            return null;
        }
    }

    /**
     * The stores' own text codec, the inverse of encode. Stored text is kept as it is, so decode(encode(x)) gives x back, every
     * non-null text is readable and null (nothing stored) gives null.
     */
    static String decode(String text) {
        // Every store writes through encode and reads through decode, and the store keys also pass
        // through decode. Changing decode therefore changes both the keys and the reading of any
        // record already stored.
        return text;
    }

    // encodes text for the stores; decode reverses it
    static String encode(String text) {
        // It must stay the inverse of decode, or records already stored can no longer be read
        // back.
        return text;
    }
}
