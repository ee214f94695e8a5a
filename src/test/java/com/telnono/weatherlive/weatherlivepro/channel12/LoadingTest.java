package com.telnono.weatherlive.weatherlivepro.channel12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Weather.clear();
    }

    @Test
    public void loadsEachLocationOfTheSettingsInOrder() throws Exception {
        Weather.load(context);

        assertEquals(3, AppGlobals.allModelData1.size());
        MainHourlyDailyCurrModel newYork = AppGlobals.allModelData1.get(0);
        assertEquals("New York", newYork.getCityName());
        assertEquals("London", AppGlobals.allModelData1.get(1).getCityName());
        assertEquals("Partly sunny", newYork.getCurrentConditionModels().get(0).getWeatherText());
        assertEquals(3, newYork.getCurrentConditionModels().get(0).getWeatherIcon());
        assertEquals(21.5, newYork.getCurrentConditionModels().get(0).getTemperature().getMetric().getValue(), 0);
        assertEquals("F", newYork.getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getUnit());
        assertEquals(3, newYork.getWeatherDailymodel().getDailyForecasts().size());
        assertEquals(75.0, newYork.getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue(), 0);
        assertEquals(40, (int) newYork.getWeatherDailymodel().getDailyForecasts().get(0).getNight().getRainProbability());
        assertTrue(newYork.getImage().endsWith("/photos/349727.png"));
    }

    @Test
    public void leavesOutAKeyThatTheServiceDoesNotHold() throws Exception {
        Resources resources = context.getResources();
        Resources withUnknownKey = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return new String[]{"349727", "000000", "178087"};
            }
        };
        Weather.load(new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return withUnknownKey;
            }
        });

        assertEquals(2, AppGlobals.allModelData1.size());
        assertEquals("New York", AppGlobals.allModelData1.get(0).getCityName());
        assertEquals("Berlin", AppGlobals.allModelData1.get(1).getCityName());
    }
}
