package com.ralrozo.wordsearch2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Marks the install as tracked on the first broadcast, then forwards every broadcast to
 * CampaignTrackingReceiver.
 */
public class MyInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //1. In shared preferences mark the install as tracked if not already marked
        if(!context.getSharedPreferences("PREF_TRACK_INSTALL",0).getBoolean("KEY_TRACK_INSTALL",false)){
            SharedPreferences.Editor editor = context.getSharedPreferences("PREF_TRACK_INSTALL",0).edit();
            editor.putBoolean("KEY_TRACK_INSTALL",true);
            // commit writes synchronously, so the flag is stored before the broadcast is
            // forwarded. Nothing here sets it back to false.
            editor.commit();

        }

        //2. Pass the broadcast on to CampaignTrackingReceiver
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
