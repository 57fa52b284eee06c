/*
 * Static helpers that read a manifest meta-data value as a string and judge from the telephony
 * device id whether the device is an emulator.
 */
package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public final class RayMetaUtil {
	
	public static final String VALUE_TYPE_STRING = "string";
    public static final String VALUE_TYPE_INT = "int";
    private static TelephonyManager mTelephonyManager = null;
    
	public static String getMetaValue(Context context , String metaKey , String valueType) 
	{
		if (context == null || metaKey == null) 
		{
            return null;
        }
		
        String metaValue = null;
        ApplicationInfo appInfo = null;
        try 
        {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName() , PackageManager.GET_META_DATA);
            
            Bundle bundle = null;
            if (appInfo != null) 
            {
            	bundle = appInfo.metaData;
            }
      
            if (bundle != null) 
            {
            	// A valueType other than "int" or "string" leaves the result null, and a null
            	// valueType throws here once a bundle exists.
            	if (valueType.equals(VALUE_TYPE_INT)) 
            	{
            		// Bundle.getInt returns 0 for a missing or non-int key, so this branch yields
            		// "0" rather than null in those cases.
            		metaValue = String.valueOf(bundle.getInt(metaKey));
            	} 
            	else if (valueType.equals(VALUE_TYPE_STRING)) 
            	{
            		// getString returns null when the key is missing or holds a non-string value,
            		// such as a number written in the manifest.
            		metaValue = bundle.getString(metaKey);
            	}
            }
        } 
        catch (PackageManager.NameNotFoundException e) {}

        return metaValue;
    }
	
	/**
	 * A device with no reported id is treated as an emulator, as is one that refuses to report it.
	 */
	public static boolean isEmulator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {}
        
        if(imei == null || imei.equals("000000000000000")) {
                return true;
        }
        return false;
    }

}
