/*
 * Fills each placed line widget with current conditions for the first model in
 * AppGlobals.allModelData1: icon, temperature with unit, city, description, time and date, plus a
 * background image loaded by Glide. Each widget id gets its own RemoteViews and is pushed to
 * AppWidgetManager even when no data is held. In that case it carries only the tap action that
 * opens MainActivity. After the loop, scheduleNextUpdate from the parent class is called once.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnono.weatherlive.weatherlivepro.channel12.R;
import com.telnono.weatherlive.weatherlivepro.channel12.activity.MainActivity;
import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;
import com.telnono.weatherlive.weatherlivepro.channel12.notification.MyReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LineWidgetProvider extends AbstractWidgetProvider {

    public String TAG = "Widget  r";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews per widget means nothing set on an earlier pass survives. Any
            // field not set below shows the layout's default.
            RemoteViews W_RemoteViews = new RemoteViews(context.getPackageName(), R.layout.line_widget);
            Intent intent = new Intent(context, MyReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Request code 0 and flags 0 give every widget the same PendingIntent to MainActivity.
            W_RemoteViews.setOnClickPendingIntent(R.id.widgetRoot, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));

            // This is started on each widget's pass. The models read next are whatever
            // AppGlobals.allModelData1 holds at this moment, and this method reads no result from
            // the task.
            new AppGlobals.getMapDataAsync(context, "").execute();


            ArrayList<MainHourlyDailyCurrModel> models = AppGlobals.allModelData1;
            Log.e(TAG, "onUpdate: " + models.size() + "...");
            // With an empty list, every text and image step is skipped and the widget gets only
            // the tap action.
            if (models.size() > 0) {
                W_RemoteViews.setImageViewResource(R.id.widgetIcon, AppGlobals.setWeatherResIconByNo(context, models.get(0).getCurrentConditionModels().get(0).getWeatherIcon()));

                long temperature = 0;
                String realfeelLabel = "";

                // isFerenhit picks the imperial or the metric reading. A missing preference reads
                // false and gives metric. Math.round makes 21.5 display as 22.
                if (AppGlobals.getBooleanPreferences(context, "isFerenhit")) {
                    temperature = Math.round(models.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
                    long realFeelTempInt = Math.round(models.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue());
                    realfeelLabel = realFeelTempInt + context.getResources().getString(R.string.degree2);
                } else {
                    temperature = Math.round(models.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
                    long realFeelTempInt = Math.round(models.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getMetric().getValue());
                    realfeelLabel = realFeelTempInt + context.getResources().getString(R.string.degree2);
                }

                Log.e(TAG, "onUpdate: cc" + realfeelLabel);

                String maxMinLabel = "";
                if (AppGlobals.getBooleanPreferences(context, "isFerenhit"))
                    maxMinLabel = models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue() + context.getResources().getString(R.string.degree2) + " / " + models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue() + context.getResources().getString(R.string.degree2);
                else
                    maxMinLabel = AppGlobals.convertFtoC(models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue()) + context.getResources().getString(R.string.degree2) + " / " + AppGlobals.convertFtoC(models.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()) + context.getResources().getString(R.string.degree2);


                // The unit string comes from the same imperial or metric object as the number, so
                // a value of 22 is followed by the degree resource and then that object's unit.
                String temperatureStr = temperature + context.getResources().getString(R.string.degree2) + (AppGlobals.getBooleanPreferences(context, "isFerenhit") ? models.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial() : models.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric()).getUnit();
                String city = models.get(0).getCityName();
                W_RemoteViews.setTextViewText(R.id.widgetTemperature, temperatureStr);
                W_RemoteViews.setTextViewText(R.id.widgetCity, city);

                Calendar calendar = Calendar.getInstance();

                // "hh:mm a" is a 12-hour clock followed by an AM/PM marker, using the default
                // locale. For example, 2:05 in the afternoon prints as "02:05 PM".
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                // This pattern prints the abbreviated weekday, the day without padding, the
                // abbreviated month and the four-digit year. It formats the same Calendar instant
                // as the time and goes to widgetLastUpdate.
                SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, d MMM yyyy");
                String strDate = sdf.format(calendar.getTime());
                W_RemoteViews.setTextViewText(R.id.txttime, strDate);


                String desc = models.get(0).getCurrentConditionModels().get(0).getWeatherText();
                W_RemoteViews.setTextViewText(R.id.widgetDescription, desc);
                Log.e(TAG, "onUpdate: city  " + temperatureStr + "  " + desc);


                // The target is built with the whole appWidgetIds array. When the bitmap arrives,
                // it is written into imgbg on every widget in this update, not only the current
                // one.
                AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, R.id.imgbg, W_RemoteViews, appWidgetIds) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);

                    }
                };
                // The image is fetched at 300 by 300 pixels. placeholder1 shows until it loads,
                // and error1 replaces it if the load fails.
                RequestOptions options = new RequestOptions()
                        .override(300, 300)
                        .placeholder(R.drawable.placeholder1)
                        .error(R.drawable.error1);

                // The image is loaded through the application context, so the request is not tied
                // to any activity or fragment lifecycle.
                Glide.with(context.getApplicationContext()).asBitmap().load(models.get(0).getImage()).apply(options).into(appWidgetTarget);


                String label = context.getResources().getString(R.string.register1);

                W_RemoteViews.setTextViewText(R.id.widgetLastUpdate, sdfDate.format(calendar.getTime()));

                Log.e(TAG, "onUpdate: Realfeel " + "Realfeel" + label + ": " + realfeelLabel);

                Log.e(TAG, "onUpdate: tvMaxMin " + maxMinLabel);

            }
            appWidgetManager.updateAppWidget(appWidgetId, W_RemoteViews);
        }
        scheduleNextUpdate(context);

    }
}
