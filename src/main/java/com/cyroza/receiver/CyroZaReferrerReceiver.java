/*
 * Handles the install-referrer broadcast. It URL-decodes the referrer extra, logs it, and reports
 * it as an "install_referrer" action through the statistics manager. Only when that report throws
 * is the referrer written to private shared preferences. It then hands the same intent, with the
 * chosen context, to com.adjust.sdk.ReferrerReceiver if that class can be loaded by reflection.
 * Broadcasts with any other action are ignored.
 */
package com.cyroza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyroza.engine.controller.PTController;
import com.cyroza.utils.Debug;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CyroZaReferrerReceiver extends BroadcastReceiver {


    /**
     * Key for the saved referrer inside the SP_KEY preference file; the value is written
     * unchanged, so it may be null or empty.
     */
    public static final String REFERRER_KEY = "Referrer";
    public static final String SP_KEY = "CyroZaReferrer";
    public static final int REFERRER_SP_MODE = Context.MODE_PRIVATE;
    @Override
    public void onReceive(Context context, Intent intent) {

        Debug.i("CyroZaReferrerReceiver", "Receive Intent : "
                + intent.getAction());
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {

            //This intent should have a 'referrer' attribute
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                try {
                    // The one-argument decode uses the platform default charset and turns '+' into
                    // a space, e.g. "utm_source%3Dplay" becomes "utm_source=play".
                    referrer = URLDecoder.decode(referrer);
                } catch (IllegalArgumentException e) {
                    // a malformed escape: the referrer goes on as it came
                }
            }
            // Prefers the application context, which outlives this receiver call, for the
            // preference write and the forwarded call; it falls back to the given context only
            // when that is null.
            final Context ctx = ((context.getApplicationContext() != null) ? context
                    .getApplicationContext() : context);

            if (referrer!=null && referrer.length()!=0) {
                Debug.i("CyroZaReferrerReceiver", "Referrer:" + referrer);
            }else{
                Debug.i("CyroZaReferrerReceiver", "Have No Referrer.");
            }
            try {
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("referrer", referrer);

                // A null or empty referrer is still put in the map and sent, so each matching
                // broadcast makes one report attempt.
                PTController.getInstance().getStatisticManager().sendActionInfo("install_referrer", extra, false);
            }catch (Exception e){
                Debug.w("CyroZaReferrerReceiver", "Send Referrer throw Exceptions.Try save it.");
                Debug.w(e);
                SharedPreferences pRef =
                        ctx.getSharedPreferences(SP_KEY, REFERRER_SP_MODE);
                SharedPreferences.Editor edit = pRef.edit();
                edit.putString(REFERRER_KEY, referrer);
                // commit writes synchronously, so the value is stored before onReceive returns.
                edit.commit();
            }
            // Forward the broadcast to Adjust's receiver if the SDK is present
            try{
                Class adjustReceiverClass = Class.forName("com.adjust.sdk.ReferrerReceiver");
                // Needs a no-argument constructor; a missing class or method ends in the catch
                // below, which only logs, so forwarding never breaks this receiver.
                Object adjustReceiveInstance = adjustReceiverClass.newInstance();
                Method method = adjustReceiverClass.getDeclaredMethod("onReceive" , new Class[]{Context.class,Intent.class});
                method.invoke(adjustReceiveInstance, new Object[]{ctx,intent});
            }catch(Exception e){
                Debug.w("Error when calling adjust's ReferrerReceiver");
                Debug.w(e);
            }

        }
    }

}
