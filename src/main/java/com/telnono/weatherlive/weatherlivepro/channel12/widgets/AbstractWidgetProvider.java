/*
 * Lets widget providers arm one alarm that, half an hour on, sends their own class an
 * APPWIDGET_UPDATE broadcast carrying the IDs of its widgets.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractWidgetProvider extends AppWidgetProvider {
    /** Each update reloads the weather: half an hour apart. */
    static final long UPDATE_INTERVAL_MILLIS = 30 * 60 * 1000;

    /** One alarm sends this provider the next update for all of its widgets. */
    protected void scheduleNextUpdate(Context context) {
        // getClass() is the concrete subclass, so each provider targets only itself; IDs are read
        // now, so widgets added later miss that update.
        ComponentName provider = new ComponentName(context, getClass());
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(provider));
        // PendingIntents match on action and component, not extras, so each call reuses one per
        // provider and FLAG_UPDATE_CURRENT swaps in the new IDs; setting the alarm with it
        // replaces any earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + UPDATE_INTERVAL_MILLIS, pendingIntent);
    }
}
