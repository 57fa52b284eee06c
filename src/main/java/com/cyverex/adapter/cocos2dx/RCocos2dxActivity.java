/*
 * Cocos2d-x activity base that passes each lifecycle callback, activity result, new intent and
 * saved state to the static GameAPI. Activity results and saved state also go to rActivityDelegate
 * when one is set. The back key is taken over: key-down and key-up send the two exit actions
 * through GameAPI.apiCall and report the event as handled, while other keys go to the superclass.
 * Each resume can schedule a resume-effect response, at most one every 3000 ms, and a surface size
 * change sends its own response. The onMarket methods take JSON data and have empty bodies here.
 */
package com.cyverex.adapter.cocos2dx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.APIDefine;
import com.cyverex.gameapi.util.RActivityDelegate;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class RCocos2dxActivity extends Cocos2dxActivity{
	
	/**
	 * Null by default; each use checks it first, so a subclass may leave it unset.
	 */
	public RActivityDelegate rActivityDelegate;
	public Handler handler;
	private boolean isResumeEffectPending = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (rActivityDelegate != null) {
			rActivityDelegate.onActivityResult(requestCode,resultCode,data);
		}
		GameAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	public void onDestroy() {
		System.out.print("destroy base start");
		GameAPI.onGameDestroy();
		super.onDestroy();
		System.out.print("destroy base start");
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:{
			// Returning true without calling the superclass skips its default back handling, so
			// exiting is left entirely to GameAPI.
			GameAPI.apiCall(APIDefine.ACTION_TYPE_EXIT_DOWN, "",null);
			result = true;
			break;
		}
		default:{
			result = super.onKeyDown(keyCode, event);
			break;
		}
	}
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				GameAPI.apiCall(APIDefine.ACTION_TYPE_EXIT, "", null);
				result = true;
				break;
			}
			default:{
				result = super.onKeyUp(keyCode, event);
				break;
			}
		}
		return result;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameAPI.onGameNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GameAPI.onGamePause();
	}

	@Override
	protected void onRestart () {
		super.onRestart();
		GameAPI.onGameRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameAPI.onGameResume();
		// Bound to the main looper because onResume runs on the UI thread, so the delayed run and
		// the flag checks happen on the same thread.
		Handler handler=new Handler();
        // isResumeEffectPending lets only one delayed 9003 response be pending at a time; resumes within the
        // 3000 ms window post nothing new.
        if(!isResumeEffectPending)
        {
         isResumeEffectPending=true;
         handler.postDelayed(new Runnable() 
         {
          @Override
          public void run() {
        
         GameAPI.outputResponse(APIDefine.ACTION_TYPE_RESUME_EFFECT, null, null);
         
         // Cleared only after the response is sent, so the first resume after that point may
         // schedule the next one.
         isResumeEffectPending = false;
          }
         }, 3000);
        }
	
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (rActivityDelegate != null) {
			rActivityDelegate.onSaveInstanceState(outState);
		}
		GameAPI.onSaveInstanceState(outState);
	}
	
	
	@Override
	protected void onSizeChanged_R()
	{
		super.onSizeChanged_R();
		// Sent with null payloads after the superclass has handled the size change.
		GameAPI.outputResponse(APIDefine.ACTION_TYPE_FX_SCEEN_SIZE_CHANGED, null, null);
	}
	
	@Override
	public void onStart () {
		super.onStart();
		GameAPI.onGameStart();
	}
	
	@Override
	public void onStop () {
		super.onStop();
		GameAPI.onGameStop();
	}

	/**
	 * Nothing in this class calls these hooks, and each one does nothing here.
	 */
	public void	onMarketSDKInit(JSONObject jsData){

	}
	
	public void	onMarketForLogin(JSONObject jsData){

	}
	
	public void	onMarketForLaunch(JSONObject jsData){

	}
	
	public void	onMarketForPayment(JSONObject jsData){

	}
	public void	onMarketForRegist(JSONObject jsData){

	}
	
	public void	onMarketSetAccount(JSONObject jsData){
		
	}
	public void	onMarketForPaymentSuccess(JSONObject jsData){
		
	}
	
	public void	onMarketForCreateRole(JSONObject jsData){
		
	}

	public void	onMarketForBind(JSONObject jsData){

	}
	
}
