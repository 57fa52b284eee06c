/*
 * A JSONObject whose getters return a default instead of throwing when a key is absent: false, -1,
 * empty text, an empty array or an empty object. A key that is present but holds the wrong type
 * still goes to JSONObject and can throw.
 */
package com.tencent.ysdk.libware.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSONObject extends JSONObject {
    public SafeJSONObject() {
    }

    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public boolean getBoolean(String key) throws JSONException {
        if (!super.has(key)) {
            return false;
        }

        return super.getBoolean(key);
    }

    @Override
    public double getDouble(String key) throws JSONException {
        if (!super.has(key)) {
            // A returned -1 cannot be told apart from a stored -1, so callers must check has()
            // where that matters.
            return -1;
        }

        return super.getDouble(key);
    }

    @Override
    public int getInt(String key) throws JSONException {
        if (!super.has(key)) {
            return -1;
        }

        return super.getInt(key);
    }

    @Override
    public JSONArray getJSONArray(String key) throws JSONException {
        if (!super.has(key)) {
            return new JSONArray();
        }

        return super.getJSONArray(key);
    }

    @Override
    public JSONObject getJSONObject(String key) throws JSONException {
        if (!super.has(key)) {
            // The empty default is itself a SafeJSONObject, so getters called on it also return
            // defaults.
            return new SafeJSONObject();
        }

        return super.getJSONObject(key);
    }

    @Override
    public long getLong(String key) throws JSONException {
        if (!super.has(key)) {
            return -1;
        }

        return super.getLong(key);
    }

    @Override
    public String getString(String key) throws JSONException {
        if (!super.has(key)) {
            return "";
        }

        return super.getString(key);
    }
}
