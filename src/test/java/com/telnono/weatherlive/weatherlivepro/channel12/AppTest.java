package com.telnono.weatherlive.weatherlivepro.channel12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telnono.weatherlive.weatherlivepro.channel12.activity.MainActivity;
import com.telnono.weatherlive.weatherlivepro.channel12.adapter.MyAdapter;
import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;
import com.telnono.weatherlive.weatherlivepro.channel12.notification.ForegroundEnablingService;
import com.telnono.weatherlive.weatherlivepro.channel12.notification.MyReceiver;
import com.telnono.weatherlive.weatherlivepro.channel12.widgets.LineWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The app's jobs, with the weather from the stand-in (stubs/WeatherServer.java) running. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppGlobals.allModelData1 = new ArrayList<>();
    }

    static void load(Context context) throws Exception {
        new AppGlobals.getMapDataAsync(context, "").execute().get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setting(String key) {
        App.context.getSharedPreferences("DailyWeatherPreferences", Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sends MyReceiver its broadcast and starts the service that it asks for, as Android does. */
    static Notification startNotification() {
        App.context.sendBroadcast(new Intent(App.context, MyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf((android.app.Application) App.context).getNextStartedService();
        Robolectric.buildService(ForegroundEnablingService.class, service).create().startCommand(0, 1);
        return shadowOf((NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void loadsEachLocationInTheSettingsOrder() throws Exception {
        load(context);
        assertEquals(2, AppGlobals.allModelData1.size());
        MainHourlyDailyCurrModel newYork = AppGlobals.allModelData1.get(0);
        assertEquals("New York", newYork.getCityName());
        assertEquals("London", AppGlobals.allModelData1.get(1).getCityName());
        assertEquals("Partly sunny", newYork.getCurrentConditionModels().get(0).getWeatherText());
        assertEquals(74.0, newYork.getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue(), 0);
        assertEquals(40, (int) newYork.getWeatherDailymodel().getDailyForecasts().get(0).getNight().getRainProbability());
        assertTrue(newYork.getImage().endsWith("/photos/349727.png"));
    }

    @Test
    public void leavesOutAKeyThatTheServiceDoesNotHold() throws Exception {
        Resources resources = context.getResources();
        Resources withUnknownKey = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return new String[]{"000000", "328328"};
            }
        };
        load(new ContextWrapper(context) {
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
    public void notificationShowsTheFirstLocationAndOpensTheMainScreen() throws Exception {
        load(context);
        Notification notification = startNotification();
        assertEquals("22° - Partly sunny", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Partly sunny and pleasant", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void ongoingNotificationShowsTheSmallViewWithDayOrNightRain() throws Exception {
        load(context);
        setting("isNotifyOnGoingOn");
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            for (int hour : new int[]{18, 19}) {
                TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
                Notification notification = startNotification();
                assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
                View view = notification.contentView.apply(context, null);
                assertEquals("22° - New York", text(view, R.id.tvTempCity));
                assertEquals("Realfeel®: 23°", text(view, R.id.tvRealFeelTemp));
                assertEquals(hour == 18 ? "Rain: 10%" : "Rain: 40%", text(view, R.id.tvRain));
                assertEquals("24° / 14°", text(view, R.id.tvMaxMin));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fahrenheitNotificationShowsImperialValuesAndUnconvertedMaxMin() throws Exception {
        load(context);
        setting("isNotifyOnGoingOn");
        setting("isFerenhit");
        Notification notification = startNotification();
        assertEquals("71° - Partly sunny", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        View view = notification.contentView.apply(context, null);
        assertEquals("Realfeel®: 74°", text(view, R.id.tvRealFeelTemp));
        assertEquals("75.0° / 58.0°", text(view, R.id.tvMaxMin));
    }

    @Test
    public void widgetIsPushedWithNoWeatherThenShowsItAfterAnUpdate() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(LineWidgetProvider.class, R.layout.line_widget);
        widgets.getViewFor(id).findViewById(R.id.widgetRoot).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(30 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
        Intent next = shadowOf(alarm.operation).getSavedIntent();

        load(context);
        context.sendBroadcast(next);
        shadowOf(Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(id);
        assertEquals("22°C", text(view, R.id.widgetTemperature));
        assertEquals("New York", text(view, R.id.widgetCity));
        assertEquals("Partly sunny", text(view, R.id.widgetDescription));
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()), text(view, R.id.widgetLastUpdate));
        assertEquals(R.drawable.ic_sun, shadowOf(((android.widget.ImageView) view.findViewById(R.id.widgetIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fahrenheitWidgetShowsTheImperialValueAndUnit() throws Exception {
        load(context);
        setting("isFerenhit");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(LineWidgetProvider.class, R.layout.line_widget);
        assertEquals("71°F", text(widgets.getViewFor(id), R.id.widgetTemperature));
    }

    static MainActivity startMainScreen() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < 600 && pager.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void mainScreenShowsAPageALocationAndStartsTheNotification() throws Exception {
        MainActivity activity = startMainScreen();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("New York", text(activity.getWindow().getDecorView(), R.id.tvCity));
        assertEquals("22°C - Partly sunny", text(activity.getWindow().getDecorView(), R.id.tvTemp));
        assertEquals(ForegroundEnablingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ((MyAdapter) pager.getAdapter()).setAllData(AppGlobals.allModelData1);
        ((MyAdapter) pager.getAdapter()).setAllData(AppGlobals.allModelData1);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void fahrenheitFromTheMenuIsStoredAndShown() throws Exception {
        MainActivity activity = startMainScreen();
        shadowOf(activity).clickMenuItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppGlobals.getBooleanPreferences(context, "isFerenhit"));
        assertEquals("71°F - Partly sunny", text(activity.getWindow().getDecorView(), R.id.tvTemp));
    }
}
