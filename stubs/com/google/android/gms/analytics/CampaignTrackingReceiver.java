// Stand-in for Google Analytics' CampaignTrackingReceiver: takes the install-referrer broadcast;
// the stand-in reports it nowhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
