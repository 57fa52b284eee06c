package com.tencent.ysdk.libware.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters for missing keys return defaults instead of throwing; a key that is present but of the
 * wrong type still throws.
 */
public class SafeJSONObject extends JSONObject {
    public SafeJSONObject() {
    }

    public SafeJSONObject(String strJson) throws JSONException {
        super(strJson);
    }

    @Override
    public boolean getBoolean(String strKey) throws JSONException {
        if (!super.has(strKey)) {
            // A missing key cannot be told apart from a stored false.
            return false;
        }

        return super.getBoolean(strKey);
    }

    @Override
    public double getDouble(String strKey) throws JSONException {
        if (!super.has(strKey)) {
            // The -1 default cannot be told apart from a stored -1.
            return -1;
        }

        return super.getDouble(strKey);
    }

    @Override
    public int getInt(String strKey) throws JSONException {
        if (!super.has(strKey)) {
            return -1;
        }

        return super.getInt(strKey);
    }

    @Override
    public JSONArray getJSONArray(String strKey) throws JSONException {
        if (!super.has(strKey)) {
            return new JSONArray();
        }

        return super.getJSONArray(strKey);
    }

    @Override
    public JSONObject getJSONObject(String strKey) throws JSONException {
        if (!super.has(strKey)) {
            // Returns an empty SafeJSONObject when the key is missing, but a nested object that is
            // present comes back as a plain JSONObject without these defaults.
            return new SafeJSONObject();
        }

        return super.getJSONObject(strKey);
    }

    @Override
    public long getLong(String strKey) throws JSONException {
        if (!super.has(strKey)) {
            return -1;
        }

        return super.getLong(strKey);
    }

    @Override
    public String getString(String strKey) throws JSONException {
        if (!super.has(strKey)) {
            // A missing key returns "", the same as an empty stored string.
            return "";
        }

        return super.getString(strKey);
    }
}
