/*
 * Keeps the BI and statistics host addresses and secret in static fields filled by setHostAddress,
 * and builds a signed, encrypted payload string. makeDataString serializes the parameters to JSON,
 * URL-encodes that text, and signs it together with the app key. It then wraps sign and data in a
 * second JSON object, encrypts it natively with AES and Base64-encodes the bytes.
 */
package com.cyroza.network;

import android.util.Base64;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.Constants;
import com.cyroza.engine.controller.PTController;
import com.cyroza.utils.Debug;
import com.cyroza.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
	
    public static String sBiHostAddress 			= null;
    public static String sStatisticHostAddress 		= null;
    public static String sBiHostAddressBackup    	= null;
    public static String sStatisticHostAddressBackup = null;
    public static String sBiSecret = null;
    
	public static String getStatisticHostAddress() {
		return "http://" + sStatisticHostAddress;
	}
    
    public static String getHostIP() {
    	if (PTController.GAME_DEBUG) {			
    		return "203.0.113.1";
    	} else {
    		return "203.0.113.2";
    	}
	}

    public static String makeDataString(Map<String, String> params) {
    	// In debug builds the caller's map itself gains testing=1, so the flag stays if that map
    	// is reused.
    	if (Constants.DEBUG || PTController.GAME_DEBUG) {
    		params.put("testing", "1");
    	}
    	JSONObject json = new JSONObject(params);
    	Debug.i("params : " + json.toString());
        // The one-argument encode uses the platform default charset, and the sign covers this
        // encoded text rather than the raw JSON.
        String data = java.net.URLEncoder.encode(json.toString());

        String sign = EncryptUtil.encryptString(data + PTController.getInstance().getAppKey());
        String datastring = null;
        
		json = new JSONObject();
		try {
			json.put("sign", sign);
			json.put("data", data);
		} catch (JSONException e) {}

    	/* json转换 */
    	byte[] aesByte = EncryptUtil.nativeAES(json.toString());
    	try {
			// Base64.DEFAULT breaks lines every 76 characters and ends with a newline; datastring
			// stays null only if this conversion throws.
			datastring = new String(Base64.encode(aesByte, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}
        return datastring;
    }

	public static void setHostAddress(PTRunConfig rgameRunConfig) {
		try {
			sBiSecret = rgameRunConfig.getBiSecret();
			// Primary addresses get the /bi-agent suffix but backups do not: with biagent "h" and
			// no backup, sBiHostAddress is "h/bi-agent" and sBiHostAddressBackup is "h".
			sStatisticHostAddress = rgameRunConfig.getBiagent() + "/bi-agent";
	        sBiHostAddress = rgameRunConfig.getBiagent() + "/bi-agent";
	        if (rgameRunConfig.getBiagent_backup() != null && !"".equals(rgameRunConfig.getBiagent_backup())) {
	        	sBiHostAddressBackup = rgameRunConfig.getBiagent_backup();
	        	sStatisticHostAddressBackup = rgameRunConfig.getBiagent_backup();
	        } else {
	        	sBiHostAddressBackup = rgameRunConfig.getBiagent();
	        	sStatisticHostAddressBackup = rgameRunConfig.getBiagent();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
