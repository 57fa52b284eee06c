/*
 * Stores key/value data through a lazily created singleton that writes each value to an in-memory
 * JSONObject and to a private SharedPreferences file named "RayLocalData" plus the package name.
 * On disk each value is the JSON text of an envelope {"data": value}, parsed back on read. Reads
 * try the cache first and touch disk only on a miss.
 */
package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataHelper {
	
	private static LocalDataHelper _instance;
	private JSONObject cache;
	private final String SHARED_PREFRENCE_KEY  = "RayLocalData" ;
	
	private LocalDataHelper()
	{
		cache = new JSONObject();
	}
	
	public static LocalDataHelper instance() {
		if (_instance == null) {
			_instance = new LocalDataHelper();
		}
		return _instance;
	}
	
	/**
	 * The value is written to both the cache and disk. A null data removes the key from the cache,
	 * and disk gets an envelope without "data", which reads back as null.
	 */
	public void saveData(String key, Object data, Context context)
	{
		try {
			cache.put(key, data);
		} catch (JSONException e) {
			
		}
		SharedPreferences mySharedPreferences= context.getSharedPreferences(
				SHARED_PREFRENCE_KEY + context.getPackageName(), Context.MODE_PRIVATE); 

		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString(key, formatDataToLocalString(data));
		
		editor.commit();
	}
	
	public Object getData(String key, Context context)
	{
		Object data;
		try {
			// JSONObject.get throws when the key is absent, which is how a cache miss falls
			// through to disk; a value read from disk is not put back into the cache, so later
			// misses read preferences again.
			data = cache.get(key);
			return data;
			
		} catch (JSONException e) {
			
		}
		// 从本地读数据
		SharedPreferences mySharedPreferences= context.getSharedPreferences(
				SHARED_PREFRENCE_KEY + context.getPackageName(), Context.MODE_PRIVATE); 
		String dataString = mySharedPreferences.getString(key, "");
		
		if (dataString.isEmpty() == false) {
			data = formatLocalStringToData(dataString);
		} else {
			data = null;
		}
		return data;
	}
	
	public void deleteData(String key, Context context)
	{
		cache.remove(key);
		
		SharedPreferences mySharedPreferences= context.getSharedPreferences(
				SHARED_PREFRENCE_KEY + context.getPackageName(), Context.MODE_PRIVATE); 

		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}
	
	private Object formatLocalStringToData(String dataString)
	{
		Object data = null;
		try {
			JSONObject object = new JSONObject(dataString);
			data = object.get("data");
		} catch (JSONException e) {
			
		}
		return data;
	}
	
	private String formatDataToLocalString(Object data)
	{
		String dataString = "";
		JSONObject object = new JSONObject();
		try {
			object.put("data", data);
		} catch (JSONException e) {
			// If put rejects the value, for example a NaN double, the empty string is stored,
			// which getData treats as no value and returns null.
			return dataString;
		}
		dataString = object.toString();
		return dataString;
	}

}
