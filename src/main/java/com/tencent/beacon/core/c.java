package com.tencent.beacon.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Singleton whose flag is fixed at the first construction; later path arrays are ignored.
 */
public final class c {
    private static c a = null;
    private boolean g;
    private int h;
    private String b_3;
    private String c;
    private String d;
    private String e;
    private String f;

    // counts the conditions that hold; four or more set the flag
    private c(String[] checkPath) {
        this.b_3 = "";
        this.c = "";
        this.d = "";
        this.e = "";
        this.f = "";
        this.g = false;
        this.h = 0;
        this.b_3 = checkPath[0];
        this.c = checkPath[1];
        this.d = checkPath[2];
        this.e = checkPath[3];
        this.f = checkPath[4];
        // An unreadable or missing file yields empty text, so this check then fails rather than
        // throwing.
        if (a(this.b_3).contains("0ff :")) {
            com.tencent.beacon.f.BeaconLog.debug("f2 condition is satisfied");
            this.h++;
        }
        if (!new File(this.c).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f5 condition is satisfied");
            this.h++;
        }
        if (!new File(this.d).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f6 condition is satisfied");
            this.h++;
        }
        if (!new File(this.e).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f8 condition is satisfied");
            this.h++;
        }
        if (!new File(this.f).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f9 condition is satisfied");
            this.h++;
        }
        // Four of the five checks must hold; for example, four missing files with no match in the
        // text gives h = 4 and sets the flag.
        if (this.h >= 4) {
            this.g = true;
        } else {
            this.g = false;
        }
    }

    public static synchronized c a(String[] checkPath) {
        c environmentCheck;
        synchronized (c.class) {
            if (a == null) {
                a = new c(checkPath);
            }
            environmentCheck = a;
        }
        return environmentCheck;
    }

    /**
     * Returns the whole file with "\n" after each line, or "" when the file is absent. Read errors
     * return whatever was read so far.
     */
    private static String a(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        if (new File(str).exists()) {
            try {
                // The reader is not closed when reading throws.
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(str)));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(new StringBuilder(String.valueOf(readLine)).append("\n").toString());
                }
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    public final boolean a() {
        return this.g;
    }
}
