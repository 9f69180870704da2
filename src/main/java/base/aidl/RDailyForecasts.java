/*
 * Copies one day of the library's daily forecast into a Serializable object. It keeps the date,
 * sunrise and sunset, and the minimum and maximum temperature. It also keeps the day and night
 * parts, built through RDayNight, and the air-and-pollen readings.
 */
package base.aidl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;

/**
 * One day of the daily forecast.
 */
public class RDailyForecasts implements Serializable {
    public long epochDate;
    public Sun sun;
    public Temperature temperature;
    public RDayNight day;
    public RDayNight night;
    public List<RAirAndPollen> airAndPollenList;

    public static RDailyForecasts from(AccuDayWeather.DailyForecasts forecast) {
        if (forecast == null) {
            return null;
        }
        RDailyForecasts r = new RDailyForecasts();
        r.epochDate = forecast.epochDate;
        // Each nested part is built only when the source has it, so sun, temperature, day, night
        // and airAndPollenList may each be null.
        if (forecast.sun != null) {
            r.sun = new Sun();
            r.sun.epochRise = forecast.sun.epochRise;
            r.sun.epochSet = forecast.sun.epochSet;
        }
        if (forecast.temperature != null) {
            r.temperature = new Temperature();
            // Each bound is a single Value with its unit, and is null when the source bound is
            // null.
            r.temperature.minimum = RAccuValueWrapper.Value.from(forecast.temperature.minimum);
            r.temperature.maximum = RAccuValueWrapper.Value.from(forecast.temperature.maximum);
        }
        r.day = RDayNight.from(forecast.day);
        r.night = RDayNight.from(forecast.night);
        // Readings are copied in source order, keeping only the name and value.
        if (forecast.airAndPollenList != null) {
            r.airAndPollenList = new ArrayList<>();
            for (AccuDayWeather.AirAndPollen item : forecast.airAndPollenList) {
                RAirAndPollen pollen = new RAirAndPollen();
                pollen.name = item.name;
                pollen.value = item.value;
                r.airAndPollenList.add(pollen);
            }
        }
        return r;
    }

    public static class Sun implements Serializable {
        public long epochRise;
        public long epochSet;
    }

    public static class Temperature implements Serializable {
        public RAccuValueWrapper.Value minimum;
        public RAccuValueWrapper.Value maximum;
    }
}
