package com.tencent.beacon.event;

import com.tencent.beacon.f.BeaconLog;

import java.util.Map;

/**
 * Event entry of the beacon: records each event in the beacon log; it sends nothing to any server.
 */
public final class UserAction {
    private UserAction() {
    }

    /**
     * It always returns true; success, elapse, size and realTime only appear in the log line.
     */
    public static boolean onUserAction(String eventName, boolean success, long elapse, long size, Map<String, String> params, boolean realTime) {
        // A null params prints as "null" instead of failing.
        BeaconLog.debug("onUserAction " + eventName + " success=" + success + " elapse=" + elapse + " size=" + size + " realTime=" + realTime + " params=" + params);
        return true;
    }
}
