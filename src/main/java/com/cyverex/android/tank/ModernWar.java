/*
 * Game activity that loads the cocos2dlua native library at class load. In onCreate it connects
 * GameAPI to an AndroidRSDKService with a callback that ignores every result, sets up custom
 * functions from the saved state, and notifies PluginWrapper.
 */
package com.cyverex.android.tank;

import android.os.Bundle;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.androidrsdk.AndroidRSDKService;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;
import com.peltetra.framework.PluginWrapper;

import org.json.JSONObject;

public class ModernWar extends RCocos2dxActivity {
	static {
		System.loadLibrary("cocos2dlua");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			GameAPI.setup(this, new AndroidRSDKService(), new ActionListener() {
				@Override
				public void callback(int code, JSONObject data) {

				}
			});
			GameAPI.initCustomFunctions(savedInstanceState, this);
			PluginWrapper.onCreate(savedInstanceState);
		}catch (Error e) {
			Log.d("111", String.valueOf(e.getMessage()));
		}
	}

}
