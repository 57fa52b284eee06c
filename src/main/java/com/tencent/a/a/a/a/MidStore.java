package com.tencent.a.a.a.a;

import android.content.Context;

/**
 * Base store: subclasses say whether they are usable, read raw text and write raw text.
 */
public abstract class MidStore {
    protected Context context;

    /**
     * The context is kept as given; MidManager passes the application context.
     */
    protected MidStore(Context context) {
        this.context = null;
        this.context = context;
    }

    // reads the stored text, decodes it with MidUtil.decode and parses it; null when unavailable or empty
    public final MidInfo load() {
        MidInfo midInfo = null;
        String text = null;
        // When the store is unusable, nothing is read and the result is null.
        if (isAvailable()) {
            // A null read passes through decode as null, so load returns null.
            text = MidUtil.decode(read());
        }
        if (text != null) {
            midInfo = MidInfo.parse(text);
        }
        return midInfo;
    }

    // writes the record as JSON text passed through MidUtil.encode
    public final void save(MidInfo midInfo) {
        if (midInfo != null) {
            String info = midInfo.toString();
            // A null record or an unusable store writes nothing.
            if (isAvailable()) {
                write(MidUtil.encode(info));
            }
        }
    }

    /**
     * This is checked again on every load and save, so a store can become usable or unusable
     * between calls.
     */
    protected abstract boolean isAvailable();

    protected abstract String read();

    protected abstract void write(String text);
}
