package com.tencent.a.a.a.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Store backed by a file on shared external storage, which outlives the app's own data; it is usable only when the
 * app holds the storage permission and the storage is mounted.
 */
final class ExternalStorageMidStore extends MidStore {
    public ExternalStorageMidStore(Context context) {
        super(context);
    }

    // the record file, named by the same key as the other stores use
    private static File recordFile() {
        return new File(Environment.getExternalStorageDirectory(), MidUtil.decode("4kU71lN96TJUomD1vOU9lgj9Tw=="));
    }

    @Override
    protected final boolean isAvailable() {
        // checkCallingOrSelfPermission also counts the calling process's permission. Both checks
        // are made on every use, since the grant and the mount state can change while the app
        // runs.
        return this.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    protected final String read() {
        String text = null;
        // Synchronized on this instance only, so a read and a write through the same store do not
        // interleave. Other instances are not excluded.
        synchronized (this) {
            Log.i("MID", "read mid from external storage");
            File file = recordFile();
            // A missing or unreadable file gives null, so the next store is tried.
            if (file.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                    try {
                        // Only the first line is read, so a record is recovered only if it was
                        // written on a single line.
                        text = reader.readLine();
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    Log.w("MID", e);
                }
            }
        }
        return text;
    }

    @Override
    protected final void write(String text) {
        synchronized (this) {
            Log.i("MID", "write mid to external storage");
            try {
                // FileOutputStream truncates the file, so it holds only the new record. A failure
                // is logged and not reported to the caller.
                Writer writer = new OutputStreamWriter(new FileOutputStream(recordFile()), "UTF-8");
                try {
                    writer.write(text);
                } finally {
                    writer.close();
                }
            } catch (Exception e) {
                Log.w("MID", e);
            }
        }
    }
}
