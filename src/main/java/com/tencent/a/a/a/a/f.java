package com.tencent.a.a.a.a;

import android.content.Context;

/**
 * Base store: subclasses say whether they are usable, read raw text and write raw text.
 */
public abstract class f {
    protected Context a_3;

    protected f(Context context) {
        this.a_3 = null;
        this.a_3 = context;
    }

    // reads the stored text, decodes it with MidUtil.decode and parses it; null when unavailable or empty
    public final MidInfo c() {
        MidInfo midInfo = null;
        String str = null;
        // When the store is unusable, nothing is read and the result is null.
        if (a()) {
            str = MidUtil.decode(b());
        }
        if (str != null) {
            midInfo = MidInfo.parse(str);
        }
        return midInfo;
    }

    // writes the record as JSON text passed through MidUtil.encode
    public final void a(MidInfo midInfo) {
        if (midInfo != null) {
            String info = midInfo.toString();
            // A null record or an unusable store writes nothing.
            if (a()) {
                a(MidUtil.encode(info));
            }
        }
    }

    protected abstract boolean a();

    protected abstract String b();

    protected abstract void a(String str);
}
