/*
 * Drives the app under Robolectric against a weather server reached over HTTP, covering loading,
 * the foreground notification, the home-screen widget and the main screen. The helpers load
 * weather synchronously, switch settings on, start the notification service by hand and wait for
 * the main screen's own load. Every test begins with an empty static weather list.
 */
package com.telnono.weatherlive.weatherlivepro.channel12;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.weatherlive.weatherlivepro.channel12.activity.MainActivity;
import com.telnono.weatherlive.weatherlivepro.channel12.adapter.MyAdapter;
import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.notification.ForegroundEnablingService;
import com.telnono.weatherlive.weatherlivepro.channel12.notification.MyReceiver;
import com.telnono.weatherlive.weatherlivepro.channel12.widgets.LineWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The app's jobs, with the stand-in (stubs/WeatherServer.java) running. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() {
        // The list is static and outlives a test, so clearing it keeps startMainScreen's wait and
        // every assertion on data loaded in this test.
        AppGlobals.allModelData1 = new ArrayList<>();
    }

    static void load(Context context) throws Exception {
        // get blocks until doInBackground ends and throws TimeoutException after 30 seconds;
        // onPostExecute is only queued on the main looper, so idle() runs it to set allModelData1.
        new AppGlobals.getMapDataAsync(context, "").execute().get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setting(String key) {
        // commit writes at once, so code run right after reads the new value; mode 0 is
        // MODE_PRIVATE, on the same file MainActivity writes.
        App.context.getSharedPreferences("DailyWeatherPreferences", 0).edit().putBoolean(key, true).commit();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sends MyReceiver its broadcast and starts the service that it asks for, as Android does: its foreground notification. */
    static Notification startNotification() {
        App.context.sendBroadcast(new Intent(App.context, MyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records startService instead of starting anything, so the recorded intent is
        // taken and the service is built, created and sent one start command by hand.
        Intent service = shadowOf((Application) App.context).getNextStartedService();
        return shadowOf(Robolectric.buildService(ForegroundEnablingService.class, service).create().startCommand(0, 1).get()).getLastForegroundNotification();
    }

    static MainActivity startMainScreen() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Up to 600 tries of 50 ms, 30 seconds in all, idling the main looper each time so the
        // activity's onPostExecute can store the list; it stops once the list is filled.
        for (int i = 0; i < 600 && AppGlobals.allModelData1.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void loadsEachLocationAndLeavesOutAnUnknownKey() throws Exception {
        load(App.context);
        assertEquals("New York", AppGlobals.allModelData1.get(0).getCityName());
        assertEquals("London", AppGlobals.allModelData1.get(1).getCityName());
        assertEquals("http://127.0.0.1:8642/photos/349727.png", AppGlobals.allModelData1.get(0).getImage());

        Resources resources = App.context.getResources();
        // These resources answer every array request with two keys; the first has no location, so
        // it fails and only the second key's model, London, is kept.
        Resources withUnknownKey = new Resources(resources.getAssets(), null, null) {
            @Override
            public String[] getStringArray(int id) {
                return new String[]{"000000", "328328"};
            }
        };
        load(new ContextWrapper(App.context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return withUnknownKey;
            }
        });
        assertEquals(1, AppGlobals.allModelData1.size());
        assertEquals("London", AppGlobals.allModelData1.get(0).getCityName());
    }

    @Test
    public void notificationShowsTheFirstLocationThenOngoingWithTheSmallView() throws Exception {
        load(App.context);
        Notification notification = startNotification();
        // By default the unit is Celsius and the notification is not ongoing.
        assertEquals("22° - Partly sunny", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Partly sunny and pleasant", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        setting("isNotifyOnGoingOn");
        TimeZone zone = TimeZone.getDefault();
        // The zone offset makes the local hour 18, then 19: at 10 UTC, hour 18 needs +8 hours and
        // hour 19 needs +9.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        for (int hour : new int[]{18, 19}) {
            TimeZone.setDefault(new SimpleTimeZone((int) (hour - utcHour) * 3600000, "test"));
            notification = startNotification();
            // Restored right after the service has built the notification, so the rest of the test
            // runs in the original zone.
            TimeZone.setDefault(zone);
            assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
            // apply inflates the RemoteViews so their text can be read; the expected rain line
            // differs between 18 and 19 o'clock.
            View view = notification.contentView.apply(App.context, null);
            assertEquals("22° - New York", text(view, R.id.tvTempCity));
            assertEquals("Realfeel®: 23°", text(view, R.id.tvRealFeelTemp));
            assertEquals(hour == 18 ? "Rain: 10%" : "Rain: 40%", text(view, R.id.tvRain));
            assertEquals("24° / 14°", text(view, R.id.tvMaxMin));
        }
        setting("isFerenhit");
        notification = startNotification();
        // With Fahrenheit the title switches to the imperial value, and the daily figures print
        // unconverted as doubles.
        assertEquals("71° - Partly sunny", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("75.0° / 58.0°", text(notification.contentView.apply(App.context, null), R.id.tvMaxMin));
    }

    @Test
    public void widgetIsPushedWithNoWeatherThenShowsItAfterItsNextUpdate() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(App.context));
        // Creating the widget runs the provider's update before any weather is loaded, setting the
        // click action and the alarm checked below to within five seconds of 30 minutes.
        int id = widgets.createWidget(LineWidgetProvider.class, R.layout.line_widget);
        widgets.getViewFor(id).findViewById(R.id.widgetRoot).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf((Application) App.context).getNextStartedActivity().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) App.context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(30 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);

        load(App.context);
        // Sending the alarm's saved intent does what the alarm does when it fires, now with
        // weather loaded.
        App.context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(id);
        assertEquals("22°C", text(view, R.id.widgetTemperature));
        assertEquals("New York", text(view, R.id.widgetCity));
        assertEquals("Partly sunny", text(view, R.id.widgetDescription));
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()), text(view, R.id.widgetLastUpdate));
        assertEquals(R.drawable.ic_sun, shadowOf(((ImageView) view.findViewById(R.id.widgetIcon)).getDrawable()).getCreatedFromResId());

        setting("isFerenhit");
        // A second update after the setting changes shows the same weather in Fahrenheit.
        App.context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("71°F", text(widgets.getViewFor(id), R.id.widgetTemperature));
    }

    @Test
    public void mainScreenShowsAPageALocationAndItsSettings() throws Exception {
        MainActivity activity = startMainScreen();
        View screen = activity.getWindow().getDecorView();
        MyAdapter adapter = (MyAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("New York", text(screen, R.id.tvCity));
        assertEquals("22°C - Partly sunny", text(screen, R.id.tvTemp));
        // MainActivity's broadcast to MyReceiver, sent once weather loaded, is what started this
        // service.
        assertEquals(ForegroundEnablingService.class.getName(), shadowOf((Application) App.context).getNextStartedService().getComponent().getClassName());
        adapter.setAllData(AppGlobals.allModelData1);
        assertEquals(2, adapter.getCount());

        // Item 0 is the first SETTINGS key, the Fahrenheit setting, by onCreateOptionsMenu's
        // numbering.
        shadowOf(activity).clickMenuItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, AppGlobals.getBooleanPreferences(App.context, "isFerenhit"));
        assertEquals("71°F - Partly sunny", text(screen, R.id.tvTemp));
    }
}
