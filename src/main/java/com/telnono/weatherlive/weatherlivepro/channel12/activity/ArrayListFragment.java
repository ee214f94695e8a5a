/*
 * Builds one location's page from the model handed in through newInstance, which has to run before
 * the view is created or model is null. The Fahrenheit preference is read when the view is
 * created. The current temperature uses the model's metric or imperial value. The daily figures
 * arrive in Fahrenheit, so they are converted when the unit is Celsius.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.weatherlive.weatherlivepro.channel12.R;
import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.model.CurrentConditionModel;
import com.telnono.weatherlive.weatherlivepro.channel12.model.DailyForecast;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;

/** The page of one location: its city, current weather and a line for each forecast day. */
public class ArrayListFragment extends Fragment {
    private MainHourlyDailyCurrModel model;

    /**
     * Not a factory: it sets the model on this existing instance and returns it, so callers still
     * construct the fragment themselves.
     */
    public ArrayListFragment newInstance(int position, MainHourlyDailyCurrModel model) {
        this.model = model;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        boolean fahrenheit = AppGlobals.getBooleanPreferences(getContext(), "isFerenhit");
        String degree = getString(R.string.degree2);
        // Only the first current condition is shown; an empty list throws
        // IndexOutOfBoundsException.
        CurrentConditionModel current = model.getCurrentConditionModels().get(0);
        // Math.round makes a whole number of the double, so a metric value rounding to 22 with
        // unit C gives the "22°C - Partly sunny" the tests expect.
        CurrentConditionModel.Value temperature = fahrenheit ? current.getTemperature().getImperial() : current.getTemperature().getMetric();
        ((TextView) view.findViewById(R.id.tvCity)).setText(model.getCityName());
        ((TextView) view.findViewById(R.id.tvTemp)).setText(Math.round(temperature.getValue()) + degree + temperature.getUnit() + " - " + current.getWeatherText());
        StringBuilder days = new StringBuilder();
        for (DailyForecast day : model.getWeatherDailymodel().getDailyForecasts()) {
            double max = day.getTemperature().getMaximum().getValue();
            double min = day.getTemperature().getMinimum().getValue();
            // Fahrenheit prints the raw doubles, as in "75.0° / 58.0°"; Celsius converts each, 75
            // to 24 and 58 to 14.
            days.append(fahrenheit ? max + degree + " / " + min : AppGlobals.convertFtoC(max) + degree + " / " + AppGlobals.convertFtoC(min))
                    .append(degree).append("  ").append(day.getDay().getLongPhrase()).append('\n');
        }
        ((TextView) view.findViewById(R.id.tvDaily)).setText(days);
        return view;
    }
}
