/*
 * Declares a broadcast receiver whose onReceive is empty, so every intent it receives is ignored.
 */
package com.ralrozo.wordsearch2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IGT_BroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
