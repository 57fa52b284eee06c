package com.tencent.beacon.core;

import android.content.Context;

import com.tencent.beacon.event.UserAction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection helpers for hidden framework members, and the entry that reports the app check.
 */
public final class AppCheck {

    // calls a static method, hidden or not
    public static Object invokeStatic(String className, String methodName, Class[] paramTypes, Object[] args) throws Exception {
        // getDeclaredMethod finds only members declared by className itself, not inherited ones,
        // so className must name the declaring class.
        Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        // A null target is valid only for static methods. An exception thrown by the method
        // arrives wrapped in InvocationTargetException.
        return method.invoke(null, args);
    }

    // reads a field of the target, hidden or not
    public static Object getField(String className, Object target, String fieldName) throws Exception {
        // The same rule applies here: className must be the class that declares the field.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // A primitive field comes back boxed, for example an int as Integer.
        return field.get(target);
    }

    // calls a method on the target, hidden or not
    public static Object invoke(String className, String methodName, Object target, Class[] paramTypes, Object[] args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        // The target must be an instance of className; otherwise invoke throws
        // IllegalArgumentException.
        return method.invoke(target, args);
    }

    /**
     * Sends the "rqd_appchecked" event with the launcher check under A87, on a thread of its own because the check
     * uses reflection.
     */
    public final void report(Context context) {
        // Each call starts a new thread and sends one event, with nothing to skip repeats. Only
        // the first context ever passed to LaunchSourceDetector is kept.
        new Thread(new AppCheckTask(new HashMap(), LaunchSourceDetector.getInstance(context)), "beacon-appcheck").start();
    }

    /**
     * Puts the detector result under A87 before sending the event, so the event always carries it.
     */
    private static final class AppCheckTask implements Runnable {
        private Map params;
        private LaunchSourceDetector detector;

        AppCheckTask(Map map, LaunchSourceDetector detector) {
            this.params = null;
            this.detector = null;
            this.params = map;
            this.detector = detector;
        }

        @Override
        public final void run() {
            // The value can be a package name, null, "", "UAL", "ERR_NO_LAUNCHER" or "ERR_EXC";
            // HashMap accepts the null.
            this.params.put("A87", this.detector.getLaunchedFromPackage());
            UserAction.onUserAction("rqd_appchecked", true, 0L, 0L, this.params, true);
        }
    }
}
