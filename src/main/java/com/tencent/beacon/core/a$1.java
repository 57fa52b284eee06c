package com.tencent.beacon.core;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

/**
 * Puts the detector result under A87 before sending the event, so the event always carries it.
 */
final class a$1 implements Runnable {
    private Map a;
    private d b;

    a$1(a outer, Map map, d detector) {
        this.a = null;
        this.b = null;
        this.a = map;
        this.b = detector;
    }

    @Override
    public final void run() {
        this.a.put("A87", this.b.a());
        UserAction.onUserAction("rqd_appchecked", true, 0L, 0L, this.a, true);
    }
}
