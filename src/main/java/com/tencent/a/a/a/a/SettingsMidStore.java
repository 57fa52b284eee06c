package com.tencent.a.a.a.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * Store backed by a system settings entry, which outlives the app's own data; it is usable only when the app may
 * write system settings.
 */
final class SettingsMidStore extends MidStore {
    public SettingsMidStore(Context context) {
        super(context);
    }

    @Override
    protected final boolean isAvailable() {
        // From API 23 WRITE_SETTINGS is granted by the user, not at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canWrite reflects the user's current grant, so it can change between a save and a
            // later load.
            return Settings.System.canWrite(this.context);
        }
        // Below API 23 the manifest permission alone decides.
        return this.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected final String read() {
        String text = null;
        // The lock is this instance; MidManager holds a single instance per process, so its reads
        // and writes never overlap.
        synchronized (this) {
            Log.i("MID", "read mid from Settings.System");
            // A refused read gives null, so the next store is tried.
            try {
                // The key must be the same string as in write(), or stored records are never
                // found.
                text = Settings.System.getString(this.context.getContentResolver(), MidUtil.decode("4kU71lN96TJUomD1vOU9lgj9Tw=="));
            } catch (Exception e) {
                Log.w("MID", e);
            }
        }
        return text;
    }

    @Override
    protected final void write(String text) {
        synchronized (this) {
            Log.i("MID", "write mid to Settings.System");
            // The system may refuse an app's own key; the record is then kept by the other stores only.
            try {
                // Exceptions are logged and swallowed, so a refused write never stops saveMid from
                // reaching the other stores.
                Settings.System.putString(this.context.getContentResolver(), MidUtil.decode("4kU71lN96TJUomD1vOU9lgj9Tw=="), text);
            } catch (Exception e) {
                Log.w("MID", e);
            }
        }
    }
}
