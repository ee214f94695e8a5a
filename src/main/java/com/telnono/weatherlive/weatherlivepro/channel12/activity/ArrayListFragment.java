package com.telnono.weatherlive.weatherlivepro.channel12.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.weatherlive.weatherlivepro.channel12.R;
import com.telnono.weatherlive.weatherlivepro.channel12.globals.AppGlobals;
import com.telnono.weatherlive.weatherlivepro.channel12.model.CurrentConditionModel;
import com.telnono.weatherlive.weatherlivepro.channel12.model.DailyForecast;
import com.telnono.weatherlive.weatherlivepro.channel12.model.MainHourlyDailyCurrModel;

import java.util.ArrayList;

/** The page of one location: its city, current weather and daily forecasts. */
public class ArrayListFragment extends Fragment {
    private MainHourlyDailyCurrModel model;

    /** Sets up this fragment to show the given location. */
    public ArrayListFragment newInstance(int position, MainHourlyDailyCurrModel model) {
        this.model = model;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        boolean fahrenheit = AppGlobals.getBooleanPreferences(getContext(), "isFerenhit");
        String degree = getString(R.string.degree2);
        CurrentConditionModel current = model.getCurrentConditionModels().get(0);
        CurrentConditionModel.Value temperature = fahrenheit ? current.getTemperature().getImperial() : current.getTemperature().getMetric();
        ((TextView) view.findViewById(R.id.tvCity)).setText(model.getCityName());
        ((TextView) view.findViewById(R.id.tvTemp)).setText(Math.round(temperature.getValue()) + degree + temperature.getUnit() + " - " + current.getWeatherText());
        ArrayList<String> days = new ArrayList<>();
        for (DailyForecast forecast : model.getWeatherDailymodel().getDailyForecasts()) {
            double max = forecast.getTemperature().getMaximum().getValue();
            double min = forecast.getTemperature().getMinimum().getValue();
            String maxMin = fahrenheit ? max + degree + " / " + min + degree : AppGlobals.convertFtoC(max) + degree + " / " + AppGlobals.convertFtoC(min) + degree;
            days.add(maxMin + "  " + forecast.getDay().getLongPhrase());
        }
        ((ListView) view.findViewById(R.id.lvDaily)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, days));
        return view;
    }
}
