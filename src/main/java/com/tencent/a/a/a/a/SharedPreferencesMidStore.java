/*
 * Persists the encoded MID record as one string in the app's default SharedPreferences and always
 * reports itself available. read and write synchronize on the store instance, so a read and a
 * write through this object don't interleave. The text they pass is already encoded or still to be
 * decoded by MidStore.load and save.
 */
package com.tencent.a.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class SharedPreferencesMidStore extends MidStore {
    public SharedPreferencesMidStore(Context context) {
        super(context);
    }

    @Override
    protected final boolean isAvailable() {
        return true;
    }

    @Override
    protected final String read() {
        String text;
        synchronized (this) {
            Log.i("MID", "read mid from sharedPreferences");
            // The key is the MidUtil.decode decoding of a fixed string, and the read and write sites must use
            // the same string.
            text = PreferenceManager.getDefaultSharedPreferences(this.context).getString(MidUtil.decode("4kU71lN96TJUomD1vOU9lgj9Tw=="), null);
        }
        return text;
    }

    @Override
    protected final void write(String text) {
        synchronized (this) {
            Log.i("MID", "write mid to sharedPreferences");
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            edit.putString(MidUtil.decode("4kU71lN96TJUomD1vOU9lgj9Tw=="), text);
            // commit writes synchronously, so the value is stored by the time save returns.
            edit.commit();
        }
    }
}
