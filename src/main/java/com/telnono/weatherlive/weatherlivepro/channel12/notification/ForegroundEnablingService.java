/*
 * Keeps a service in the foreground with a weather notification. onStartCommand hands the incoming
 * parcelable to the private startForeground overload. On Android O and later that overload ignores
 * the parcelable and builds a notification from the first model in AppGlobals.allModelData1, using
 * preferences read through getBooleanPreferences. createNotification then adds the launch intent,
 * channel and icon and promotes the result. Below O the passed notification is marked ongoing and
 * promoted as it is.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.telnono.weatherlive.weatherlivepro.channel12.App;
import com.telnono.weatherlive.weatherlivepro.channel12.R;
import com.telnono.weatherlive.weatherlivepro.channel12.activity.MainActivity;
import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;

import java.util.ArrayList;
import java.util.Calendar;

public class ForegroundEnablingService extends Service {
    /**
     * Every promotion in this class uses this id, so a later start replaces the notification
     * already shown.
     */
    private static final int NOTIFICATION_ID = AppGlobals.OGID;

    /**
     * createNotification registers this channel id, and it replaces the channel id given to the
     * builder constructor.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private NotificationManager mNotificationManager;
    Notification note;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // After a START_STICKY restart the system may deliver a null intent. The
            // NullPointerException that follows, or one from a missing note below O, is caught,
            // and nothing is promoted for that start.
            note = intent.getParcelableExtra("note");
            startForeground(this, note);
        } catch (NullPointerException e) {
        }

        return START_STICKY;
    }

    public static boolean getBooleanPreferences(Context context, String key) {
        // Each call reassigns the shared AppGlobals.sp to the DailyWeatherPreferences file. A key
        // that was never written reads as false.
        AppGlobals.sp = context.getSharedPreferences("DailyWeatherPreferences", MODE_PRIVATE);
        return AppGlobals.sp.getBoolean(key, false);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startForeground(Service context, Notification note) {

        Log.e(".................", "startForeground: ");
        // On O and later createNotification promotes the notification built here with
        // startForeground, and the note parameter is not used. Before O, note is promoted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification = null;
            Context context1 = App.context;

            // Everything below reads index 0 of this list and of its current-condition and
            // daily-forecast lists, so all of them must be filled before this branch runs.
            ArrayList<MainHourlyDailyCurrModel> models = AppGlobals.allModelData1;

            long temperature = 0;
            String realfeelLabel = "";

            if (getBooleanPreferences(context1, "isFerenhit")) {
                // Math.round turns the double reading into a long, so 21.5 becomes 22 and -0.6
                // becomes -1.
                temperature = Math.round(models.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
                long realFeelTempInt = Math.round(models.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue());
                realfeelLabel = realFeelTempInt + context1.getResources().getString(R.string.degree2);
            } else {
                temperature = Math.round(models.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
                long realFeelTempInt = Math.round(models.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getMetric().getValue());
                realfeelLabel = realFeelTempInt + context1.getResources().getString(R.string.degree2);
            }

            long when = System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(when);
            int hour = c.get(Calendar.HOUR_OF_DAY);


            // createNotification replaces the channel id, the small icon and the null content
            // intent set here before it builds. The chronometer counts up from when. The vibration
            // array follows the platform pattern form: wait 1000 ms, vibrate 1000 ms, two
            // zero-length steps, then wait 1000 ms.
            Notification.Builder notificationBuilder = new Notification.Builder(context1, "com.telnono.myradar.noaa.weather.tracker.ANDROID")
                    .setLargeIcon(BitmapFactory.decodeResource(context1.getResources(), AppGlobals.setWeatherResIconByNo(context1, models.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setSmallIcon(AppGlobals.setWeatherResIconByNo(context1, models.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))
                    .setContentTitle(temperature + context1.getResources().getString(R.string.degree2) + " - " + models.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(true)
                    .setContentIntent(null)

                    .setWhen(when)

                    .setUsesChronometer(true)


                    .setShowWhen(true)


                    .setOnlyAlertOnce(false)
                    .setVibrate(new long[]{1000, 1000, 0, 0, 1000})
                    .setSound(null);


            // The isNotifyOnGoingOn preference decides whether the notification can be swiped
            // away. It also decides whether the custom content view below is filled.
            if (getBooleanPreferences(context1, "isNotifyOnGoingOn")) {
                notificationBuilder.setOngoing(true);
            } else {
                notificationBuilder.setOngoing(false);
            }
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notification = notificationBuilder.build();


            // Day rain probability until 19:00, night probability afterwards
            String rainPer;
            // HOUR_OF_DAY runs from 0 to 23 in the device's time zone. Hours 0 through 18 take the
            // day forecast, and hours 19 through 23 take the night forecast.
            if (hour < 19) {
                rainPer = "Rain: " + Math.round(models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getRainProbability().intValue()) + context1.getResources().getString(R.string.percent);
            } else {
                rainPer = "Rain: " + Math.round(models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getNight().getRainProbability().intValue()) + context1.getResources().getString(R.string.percent);
            }

            String maxMinLabel = "";
            // Both branches read the same daily maximum and minimum fields. The Fahrenheit branch
            // prints them unchanged, and the other branch passes each one through
            // AppGlobals.convertFtoC first.
            if (getBooleanPreferences(context1, "isFerenhit"))
                maxMinLabel = models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue() + context1.getResources().getString(R.string.degree2) + " / " + models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue() + context1.getResources().getString(R.string.degree2);
            else
                maxMinLabel = AppGlobals.convertFtoC(models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue()) + context1.getResources().getString(R.string.degree2) + " / " + AppGlobals.convertFtoC(models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()) + context1.getResources().getString(R.string.degree2);


            if (getBooleanPreferences(context1, "isNotifyOnGoingOn")) {
                // AppGlobals.simpleContentView is a shared RemoteViews, so the four texts set here
                // stay on that object for any other code that uses it.
                notification.contentView = AppGlobals.simpleContentView;
                notification.contentView.setTextViewText(R.id.tvTempCity, temperature + context1.getResources().getString(R.string.degree2) + " - " + models.get(0).getCityName());
                notification.contentView.setTextViewText(R.id.tvRealFeelTemp, "Realfeel" + context1.getResources().getString(R.string.register1) + ": " + realfeelLabel);
                notification.contentView.setTextViewText(R.id.tvRain, rainPer);
                notification.contentView.setTextViewText(R.id.tvMaxMin, maxMinLabel);
            }

            createNotification(notificationBuilder);

        } else {
            // The flag is set on the caller's own notification object before promotion, which
            // makes it non-dismissable.
            note.flags |= Notification.FLAG_ONGOING_EVENT;
            context.startForeground(NOTIFICATION_ID, note);
        }

    }


    /**
     * This must run on the service instance, because it ends by calling Service.startForeground
     * with NOTIFICATION_ID. The builder passed in is changed in place.
     */
    public void createNotification(Notification.Builder builder) {


        Context context1 = App.context;

        Intent intent = new Intent(context1, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // refresh its intent, rather than create new ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context1, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(R.drawable.ic_pin);

        builder.setContentIntent(contentIntent);
        mNotificationManager = (NotificationManager) context1.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel that already exists keeps the importance, lights and vibration it was
            // first created with. Changes made here therefore reach only devices where the channel
            // does not yet exist.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }
        // Posts under NOTIFICATION_ID, so each call replaces the previous notification, and
        // keeps the service in the foreground.
        startForeground(NOTIFICATION_ID, builder.build());
    }
}
