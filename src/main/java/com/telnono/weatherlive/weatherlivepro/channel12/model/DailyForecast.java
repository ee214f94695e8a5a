/*
 * Holds one entry of DailyForecasts as Gson fills it: a temperature range of two Values, and a day
 * and a night Half, each with a long phrase and a rain chance.
 */
package com.telnono.weatherlive.weatherlivepro.channel12.model;

/** One day of the daily forecast, in Fahrenheit. */
public class DailyForecast {
    private Range temperature;
    private Half day;
    private Half night;

    public Range getTemperature() {
        return temperature;
    }

    public Half getDay() {
        return day;
    }

    public Half getNight() {
        return night;
    }

    public static class Range {
        private CurrentConditionModel.Value minimum;
        private CurrentConditionModel.Value maximum;

        public CurrentConditionModel.Value getMinimum() {
            return minimum;
        }

        public CurrentConditionModel.Value getMaximum() {
            return maximum;
        }
    }

    public static class Half {
        private String longPhrase;
        /**
         * Integer rather than int, so an absent RainProbability stays null instead of 0.
         */
        private Integer rainProbability;

        public String getLongPhrase() {
            return longPhrase;
        }

        public Integer getRainProbability() {
            return rainProbability;
        }
    }
}
