/*
 * Static wrapper over the CyroZaNativeEncrypt library, which is loaded once at class
 * initialization; string encryption goes straight to the native method.
 */
package com.cyroza.utils;

public class EncryptUtil implements  NotProguard{
    static {
        System.loadLibrary("CyroZaNativeEncrypt");
    }
    public static String encryptString(String str){
        return nativeEncrypt(str);
    }
    public native static byte[] nativeAES(String str);
    private native static String nativeEncrypt(String str);

}
