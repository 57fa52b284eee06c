/*
 * Operations an analytics plugin exposes: session start and stop, error logging and event logging
 * (plain, with parameters, or timed between begin and end calls). It also has debug and
 * crash-capture switches and its version and id strings.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * An analytics plugin, as the framework calls it.
 */
public interface InterfaceAnalytics
{
    public void startSession();

    public void stopSession();

    public void setSessionContinueMillis(int cInMillis);

    public void setCaptureUncaughtException(boolean cEnabled);

    public void setDebugMode(boolean cEnabled);

    public void logError(String cErrorId, String cMessage);

    public void logEvent(String cEventId);

    public void logEvent(String cEventId, Hashtable<String, String> cParamMap);

    public void logTimedEventBegin(String cEventId);

    /**
     * Closes the timed event that logTimedEventBegin opened with the same id.
     */
    public void logTimedEventEnd(String cEventId);

    public String getSDKVersion();

    public String getPluginVersion();

    public String getPluginId();
}
