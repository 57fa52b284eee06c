/*
 * Decides once per process whether five file-based conditions mostly hold: the text of the first
 * path must contain "0ff :", and each of the other four paths must not exist. getInstance builds
 * the one instance from the first path array it receives, and isSatisfied returns the flag fixed
 * at that point.
 */
package com.tencent.beacon.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class EnvironmentCheck {
    /**
     * Set by the first getInstance call and never reset, so the checks run at most once per
     * process.
     */
    private static EnvironmentCheck instance = null;
    private boolean satisfied;
    /**
     * Number of conditions found true, from 0 to 5.
     */
    private int satisfiedCount;
    private String f2Path;
    private String f5Path;
    private String f6Path;
    private String f8Path;
    private String f9Path;

    // counts the conditions that hold; four or more set the flag
    private EnvironmentCheck(String[] checkPath) {
        this.f2Path = "";
        this.f5Path = "";
        this.f6Path = "";
        this.f8Path = "";
        this.f9Path = "";
        this.satisfied = false;
        this.satisfiedCount = 0;
        // checkPath needs at least five entries, or this indexing throws
        // ArrayIndexOutOfBoundsException.
        this.f2Path = checkPath[0];
        this.f5Path = checkPath[1];
        this.f6Path = checkPath[2];
        this.f8Path = checkPath[3];
        this.f9Path = checkPath[4];
        // readFile gives "" for a missing or unreadable file, so a missing first path just fails
        // this condition.
        if (readFile(this.f2Path).contains("0ff :")) {
            com.tencent.beacon.f.BeaconLog.debug("f2 condition is satisfied");
            this.satisfiedCount++;
        }
        // Unlike the first condition, each of these four counts when its file is absent.
        if (!new File(this.f5Path).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f5 condition is satisfied");
            this.satisfiedCount++;
        }
        if (!new File(this.f6Path).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f6 condition is satisfied");
            this.satisfiedCount++;
        }
        if (!new File(this.f8Path).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f8 condition is satisfied");
            this.satisfiedCount++;
        }
        if (!new File(this.f9Path).exists()) {
            com.tencent.beacon.f.BeaconLog.debug("f9 condition is satisfied");
            this.satisfiedCount++;
        }
        // Four of the five checks must hold; for example, four missing files with no match in the
        // text gives satisfiedCount = 4 and sets the flag.
        if (this.satisfiedCount >= 4) {
            this.satisfied = true;
        } else {
            this.satisfied = false;
        }
    }

    public static synchronized EnvironmentCheck getInstance(String[] checkPath) {
        EnvironmentCheck environmentCheck;
        synchronized (EnvironmentCheck.class) {
            // Later calls get the first instance whatever paths they pass.
            if (instance == null) {
                instance = new EnvironmentCheck(checkPath);
            }
            environmentCheck = instance;
        }
        return environmentCheck;
    }

    /**
     * Returns the file's lines, each ending in "\n", or "" when the file does not exist; a read
     * error keeps the lines read so far.
     */
    private static String readFile(String path) {
        StringBuffer stringBuffer = new StringBuffer();
        if (new File(path).exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(path)));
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

    public final boolean isSatisfied() {
        return this.satisfied;
    }
}
