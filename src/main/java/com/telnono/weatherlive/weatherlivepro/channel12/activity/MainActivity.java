/*
 * Shows a swipeable page for each loaded location and lets the user toggle two boolean settings
 * from the options menu. The pager starts with whatever list is already loaded, and an async load
 * of every location then refreshes it. Each refresh that has data broadcasts to MyReceiver, so the
 * notification service is started again and reads the current settings.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.telnono.weatherlive.weatherlivepro.channel12.R;
import com.telnono.weatherlive.weatherlivepro.channel12.adapter.MyAdapter;
import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;
import com.telnono.weatherlive.weatherlivepro.channel12.notification.MyReceiver;

import java.util.ArrayList;

/** One page a location; the options menu sets what the widget and the notification read. */
public class MainActivity extends FragmentActivity {
    /**
     * Each index is at once the menu item's id, its order and its title's position, so both arrays
     * must keep the same length and order for onOptionsItemSelected to map an item back to its
     * key.
     */
    static final String[] SETTINGS = {"isFerenhit", "isNotifyOnGoingOn"};
    static final String[] SETTING_TITLES = {"Fahrenheit", "Ongoing notification"};
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adapter = new MyAdapter(getSupportFragmentManager(), AppGlobals.allModelData1);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
        // An empty key loads every configured location; super.onPostExecute must run first because
        // it is what stores the result in allModelData1 for showWeather to read.
        new AppGlobals.getMapDataAsync(this, "") {
            @Override
            protected void onPostExecute(ArrayList<MainHourlyDailyCurrModel> models) {
                super.onPostExecute(models);
                showWeather();
            }
        }.execute();
    }

    private void showWeather() {
        adapter.setAllData(AppGlobals.allModelData1);
        if (!AppGlobals.allModelData1.isEmpty()) {
            sendBroadcast(new Intent(this, MyReceiver.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SETTINGS.length; i++) {
            menu.add(Menu.NONE, i, i, SETTING_TITLES[i]).setCheckable(true)
                    .setChecked(AppGlobals.getBooleanPreferences(this, SETTINGS[i]));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Android does not toggle a checkable options item on its own, so the check mark is
        // flipped here and its new state is what gets saved.
        item.setChecked(!item.isChecked());
        getSharedPreferences("DailyWeatherPreferences", MODE_PRIVATE).edit()
                .putBoolean(SETTINGS[item.getItemId()], item.isChecked()).apply();
        showWeather();
        return true;
    }
}
