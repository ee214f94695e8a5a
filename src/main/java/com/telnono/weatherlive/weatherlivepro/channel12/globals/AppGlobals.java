/*
 * Holds the state and helpers that the screens, the notification and the widget share: the loaded
 * weather list, the notification view, unit conversion and icon lookup. getMapDataAsync fetches
 * each location's place, current conditions and five-day forecast over HTTP on a background thread
 * and parses them with Gson. Back on the main thread, it replaces allModelData1 with the result.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.globals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnono.weatherlive.weatherlivepro.channel12.R;
import com.telnono.weatherlive.weatherlivepro.channel12.model.CurrentConditionModel;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;
import com.telnono.weatherlive.weatherlivepro.channel12.notification.ForegroundEnablingService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

public class AppGlobals {
    /** The weather notification's id, before and after Android O. */
    public static final int OGID = 1;
    public static SharedPreferences sp;
    /** One model a location, in the settings' order; empty until the weather has loaded. */
    public static ArrayList<MainHourlyDailyCurrModel> allModelData1 = new ArrayList<>();
    public static RemoteViews simpleContentView;

    public static boolean getBooleanPreferences(Context context, String key) {
        return ForegroundEnablingService.getBooleanPreferences(context, key);
    }

    /**
     * Rounds half up: 75 gives (75 - 32) * 5 / 9 = 23.89, so 24, and 58 gives 14.44, so 14.
     */
    public static long convertFtoC(double fahrenheit) {
        return Math.round((fahrenheit - 32) * 5 / 9);
    }

    /** The drawable for a weather icon number: 1 to 32 by day, 33 to 44 by night. */
    public static int setWeatherResIconByNo(Context context, int no) {
        // The checks run in order, so each bound covers only numbers above the one before: 7
        // passes this test and returns clouds, and 0 or below returns sun.
        if (no <= 5) return R.drawable.ic_sun;
        if (no <= 8) return R.drawable.ic_clouds;
        if (no <= 11) return R.drawable.ic_fog;
        if (no <= 14 || no == 39 || no == 40) return R.drawable.ic_showers;
        if (no <= 17 || no == 41 || no == 42) return R.drawable.ic_storms;
        if (no == 18) return R.drawable.ic_rain;
        if (no <= 29 || no >= 43) return R.drawable.ic_snow;
        if (no == 30) return R.drawable.ic_hot;
        if (no == 31) return R.drawable.ic_cold;
        if (no == 32) return R.drawable.ic_wind;
        // Only 33 to 38 get here, since 39 to 42 and 43 upward were taken above.
        return R.drawable.ic_night;
    }

    /** Loads one location key, or all of the settings' when empty; one that fails is left out. */
    public static class getMapDataAsync extends AsyncTask<Void, Void, ArrayList<MainHourlyDailyCurrModel>> {
        private final Context context;
        private final String key;

        public getMapDataAsync(Context context, String key) {
            // Keeping the application context means the running task does not hold the activity
            // that started it.
            this.context = context.getApplicationContext();
            this.key = key;
        }

        @Override
        protected ArrayList<MainHourlyDailyCurrModel> doInBackground(Void... voids) {
            String base = context.getString(R.string.weather_base_url);
            String[] keys = key.isEmpty() ? context.getResources().getStringArray(R.array.location_keys) : new String[]{key};
            // UPPER_CAMEL_CASE maps a field such as weatherText to the JSON name WeatherText,
            // which is how the models' lower-case fields meet the capitalised keys.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            ArrayList<MainHourlyDailyCurrModel> models = new ArrayList<>();
            for (String k : keys) {
                // A model is added only after all three answers parse, so a failure in any one
                // drops the whole location. An error status makes getInputStream throw
                // IOException, and bad or empty JSON ends in a RuntimeException.
                try {
                    // The location answer is read as a plain map only for its LocalizedName, which
                    // becomes the city name.
                    Map<?, ?> location = gson.fromJson(get(base + "locations/v1/" + k), Map.class);
                    CurrentConditionModel[] current = gson.fromJson(get(base + "currentconditions/v1/" + k + "?details=true&getphotos=true"), CurrentConditionModel[].class);
                    MainHourlyDailyCurrModel.Daily daily = gson.fromJson(get(base + "forecasts/v1/daily/5day/" + k + "?details=true"), MainHourlyDailyCurrModel.Daily.class);
                    models.add(new MainHourlyDailyCurrModel((String) location.get("LocalizedName"), new ArrayList<>(Arrays.asList(current)), daily));
                } catch (IOException | RuntimeException e) {
                    Log.e("getMapDataAsync", k + " left out: " + e);
                }
            }
            return models;
        }

        @Override
        protected void onPostExecute(ArrayList<MainHourlyDailyCurrModel> models) {
            // Runs on the main thread and replaces the whole list, so a one-key load leaves only
            // that one model.
            allModelData1 = models;
        }

        private static String get(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes the whole stream one token, and an empty body throws
                // NoSuchElementException; the stream is closed before the finally block
                // disconnects.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                connection.disconnect();
            }
        }
    }
}
