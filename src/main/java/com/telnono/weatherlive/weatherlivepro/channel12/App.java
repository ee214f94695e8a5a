/*
 * Publishes the application context in a static field and builds the shared small notification
 * view once, as the process starts.
 */
package com.telnono.weatherlive.weatherlivepro.channel12;

import android.app.Application;
import android.content.Context;
import android.widget.RemoteViews;

import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;

public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppGlobals.simpleContentView = new RemoteViews(getPackageName(), R.layout.notification_small);
    }
}
