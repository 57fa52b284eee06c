package com.tencent.beacon.core;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reflection helpers for hidden framework members, and the entry that reports the app check. This class declares no
 * anonymous or local class: its first one would take the binary name of the top-level class a$1.
 */
public final class a {

    // calls a static method, hidden or not
    public static Object a(String className, String methodName, Class[] paramTypes, Object[] args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    // reads a field of the target, hidden or not
    public static Object a(String className, Object target, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    // calls a method on the target, hidden or not
    public static Object a(String className, String methodName, Object target, Class[] paramTypes, Object[] args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /**
     * Sends the "rqd_appchecked" event with the launcher check under A87, on a thread of its own because the check
     * uses reflection.
     */
    public final void a(Context context) {
        new Thread(new a$1(this, new HashMap(), d.a(context)), "beacon-appcheck").start();
    }
}
