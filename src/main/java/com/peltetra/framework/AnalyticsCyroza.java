/*
 * Connects the framework's analytics interface to the cyroza platform SDK. The constructor starts
 * platform initialisation, and logEvent with a parameter map turns three event ids into
 * AnalyticsManager calls on the PTPlatform singleton. All other interface methods do nothing, and
 * the version getters return null. Because logEvent reaches the manager through
 * PTPlatform.getInstance(), the plugin has to be constructed before events are logged. Keys absent
 * from the map leave the matching GameUserInfo fields null.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.cyroza.engine.PTPlatform;
import com.cyroza.manager.AnalyticsManager;

import java.util.Hashtable;

/**
 * cyroza 统计
 *
 */
public class AnalyticsCyroza implements InterfaceAnalytics
{
    private static final String LOG_TAG = "AnalyticsCyroza";

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 构造方法
     * 
     * @param cContext
     *            上下文
     */
    public AnalyticsCyroza(Context cContext)
    {
        // Starts the cyroza platform as soon as the plugin is created; the result arrives
        // asynchronously and is only logged, so events sent before it finishes are not held back.
        Log.d(LOG_TAG, "AnalyticsCyroza() ivoked!");
        mContext = cContext;
        PTPlatform.init(mContext, new PTPlatform.PlatformInitCompleteCallback() {
            
            @Override
            public void onPlatformInitComplete(int status) {
                // Status 0 counts as success; any other code is logged as a failure, and nothing
                // else changes.
                switch (status) {
                case 0:
                    Log.d(LOG_TAG , "AnalyticspttrackSDK init success");
                    break;
                default:
                    Log.d(LOG_TAG , "AnalyticspttrackSDK init fail");
                }
                
            }
        });
        
    }

    @Override
    public void startSession()
    {
    	
    }

    @Override
    public void stopSession()
    {
    	
    }

    @Override
    public void setSessionContinueMillis(int cInMillis)
    {
    	
    }

    @Override
    public void setCaptureUncaughtException(boolean cEnabled)
    {
        
    }

    @Override
    public void setDebugMode(boolean cEnabled)
    {
    	
    }

    @Override
    public void logError(String cErrorId, String cMessage)
    {
    	
    }

    /**
     * The single-argument form is ignored; only events logged with a parameter map reach the SDK.
     */
    @Override
    public void logEvent(String cEventId)
    {
    	
    }

    @Override
    public void logEvent(String cEventId, Hashtable<String, String> cParamMap)
    {
        Log.d(LOG_TAG, "logEvent( " + cEventId + ", " + cParamMap + " ) invoked!");
        // cEventId must be non-null because equals is called on it. Ids other than the three
        // handled below are logged and then dropped.
        if(cEventId.equals("completed_login")) {
            // A login records the player's identity with the SDK, sending the timestamp key as the
            // registration time and platform_user_id as the user id.
            AnalyticsManager.GameUserInfo _args = new AnalyticsManager.GameUserInfo();
            _args.gameUserName = cParamMap.get("game_user_name");
            _args.gameUserId = cParamMap.get("game_user_id");
            _args.serverId = cParamMap.get("server_id");
            _args.userId = cParamMap.get("platform_user_id");
            _args.registTime = cParamMap.get("timestamp");
            _args.channelId = cParamMap.get("channel");
            PTPlatform.getInstance().getAnalyticsManager().analyticsUser(AnalyticsManager.ANALYTICS_TYPE_SET_GAME_INFO, _args);
        } else if(cEventId.equals("tutorial_step")) {
            // Tutorial progress goes out as a BI event, with the step value taken from the
            // num_items key.
            AnalyticsManager.GameUserInfo _args = new AnalyticsManager.GameUserInfo();
            _args.gameUserId = cParamMap.get("game_user_id");		// 游戏用户id
            _args.channelId = cParamMap.get("channel");				// 渠道id
            _args.firstexperienceStep = cParamMap.get("num_items");	// 新手引导步骤标记
            _args.serverId = cParamMap.get("server_id");				// 游戏服务器id
            PTPlatform.getInstance().getAnalyticsManager().analyticsBI(AnalyticsManager.ANALYTICS_TYPE_BI_TUTORIAL, _args);        	
        } else if (cEventId.equals("heartbeat")) {
            // A heartbeat carries only the game user, channel and server ids.
            AnalyticsManager.GameUserInfo _args = new AnalyticsManager.GameUserInfo();
            _args.gameUserId = cParamMap.get("game_user_id");
            _args.channelId = cParamMap.get("channel");
            _args.serverId = cParamMap.get("server_id");
            PTPlatform.getInstance().getAnalyticsManager().analyticsBI(AnalyticsManager.ANALYTICS_TYPE_BI_HEARTBEAT, _args);   
        }
    	
    }

    @Override
    public void logTimedEventBegin(String cEventId)
    {
        
    }

    @Override
    public void logTimedEventEnd(String cEventId)
    {
    	
    }

    @Override
    public String getSDKVersion()
    {
        return null;
    }

    @Override
    public String getPluginVersion()
    {
        return null;
    }

    @Override
    public String getPluginId()
    {
        // The plugin reports this fixed id to the framework, unlike the version getters, which
        // return null.
        return "700005";
    }
}
