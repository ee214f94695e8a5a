/*
 * getMapDataAsync builds one of these only after all three requests for a location succeed; the
 * fields are final and the list is kept as passed.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.model;

import java.util.ArrayList;

/** One location's weather: its city, current condition and daily forecast. */
public class MainHourlyDailyCurrModel {
    private final String cityName;
    private final ArrayList<CurrentConditionModel> currentConditionModels;
    private final Daily weatherDailymodel;

    public MainHourlyDailyCurrModel(String cityName, ArrayList<CurrentConditionModel> currentConditionModels, Daily weatherDailymodel) {
        this.cityName = cityName;
        this.currentConditionModels = currentConditionModels;
        this.weatherDailymodel = weatherDailymodel;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Throws IndexOutOfBoundsException when either list is empty and NullPointerException when
     * Photos was absent, and gives null when the map has no LandscapeLink.
     */
    public String getImage() {
        return currentConditionModels.get(0).getPhotos().get(0).get("LandscapeLink");
    }

    public ArrayList<CurrentConditionModel> getCurrentConditionModels() {
        return currentConditionModels;
    }

    public Daily getWeatherDailymodel() {
        return weatherDailymodel;
    }

    /**
     * Matches the forecast answer's top object; dailyForecasts stays null if DailyForecasts is
     * missing.
     */
    public static class Daily {
        private ArrayList<DailyForecast> dailyForecasts;

        public ArrayList<DailyForecast> getDailyForecasts() {
            return dailyForecasts;
        }
    }
}
