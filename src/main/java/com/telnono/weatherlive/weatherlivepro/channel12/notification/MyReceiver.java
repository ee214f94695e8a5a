/*
 * Starts ForegroundEnablingService for any broadcast it gets, ignoring the intent; MainActivity
 * sends one each time it shows weather with data.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ForegroundEnablingService.class));
    }
}
