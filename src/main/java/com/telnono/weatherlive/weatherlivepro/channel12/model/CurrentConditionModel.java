/*
 * Holds one entry of the current-conditions array as Gson fills it; a field the JSON lacks stays
 * null, or 0 for weatherIcon. Measure pairs a metric and an imperial Value, and Value also serves
 * the daily minimum and maximum.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.model;

import java.util.List;
import java.util.Map;

public class CurrentConditionModel {
    private String weatherText;
    private int weatherIcon;
    private Measure temperature;
    private Measure realFeelTemperature;
    /**
     * Each map holds one photo's string fields; getImage reads LandscapeLink from the first.
     */
    private List<Map<String, String>> photos;

    public String getWeatherText() {
        return weatherText;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public Measure getTemperature() {
        return temperature;
    }

    public Measure getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public List<Map<String, String>> getPhotos() {
        return photos;
    }

    public static class Measure {
        private Value metric;
        private Value imperial;

        public Value getMetric() {
            return metric;
        }

        public Value getImperial() {
            return imperial;
        }
    }

    public static class Value {
        private double value;
        private String unit;

        public double getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }
}
