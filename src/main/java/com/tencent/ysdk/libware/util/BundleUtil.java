/*
 * String helpers: turning a Bundle into a Vector of KVPair key and value strings, checking for
 * blank text, URL-encoding as UTF-8 and converting to UTF-8 bytes.
 */
package com.tencent.ysdk.libware.util;

import android.os.Bundle;

import com.tencent.ysdk.framework.common.KVPair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class BundleUtil {
    // Bundle数据转成Vector类型的kv对
    public static Vector bundleToPairs(Bundle bundle) {
        Vector kvPairs = new Vector();

        if (bundle != null) {
            Set keys = bundle.keySet();
            for (Iterator it = keys.iterator(); it.hasNext();) {
                String key = (String) it.next();

                KVPair kvPair = new KVPair();
                kvPair.key = key;

                Object value = bundle.get(key);
                // Keys whose value is null are skipped, and a null bundle gives an empty Vector.
                if (value != null) {
                    kvPair.value = value.toString();
                    kvPairs.add(kvPair);
                }
            }
        }

        return kvPairs;
    }

    public static boolean isEmpty(String value) {
        // After trimming, whitespace-only text and the literal text null also count as empty.
        return (value == null || value.trim().equals("") || value.trim().equals("null"));
    }

    public static String urlEncode(String value) {
        // Null is encoded as empty text, so the caller always gets a string back.
        if (null == value) {
            value = "";
        }
        String result = null;
        try {
            result = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result = URLEncoder.encode(value);
        }
        return result;
    }

    public static byte[] toUtf8Bytes(String value) {
        byte[] bytes = null;
        try {
            // A null value throws NullPointerException, and an unsupported-encoding failure leaves
            // null as the result.
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return bytes;
    }
}
