/*
 * Turns the library's list of forecast hours into parcelable copies, one per hour in the same
 * order. Each copy keeps its time, icon, phrase, daylight flag, temperature and precipitation
 * chance.
 */
package base.aidl;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;

/**
 * Parcelable copy of one hour of the hourly forecast.
 */
public class RAccuHourWeather extends RParcelable {
    public static final Creator<RAccuHourWeather> CREATOR = new SerialCreator<>(RAccuHourWeather.class);

    public long epochDateTime;
    public int weatherIcon;
    public String iconPhrase;
    public boolean isDaylight;
    /**
     * A single value with its unit, not a metric and imperial pair as in the current conditions.
     */
    public RAccuValueWrapper.Value temperature;
    public int precipitationProbability;

    public static List<RAccuHourWeather> from(List<AccuHourWeather> hours) {
        // A null list gives null; an empty one gives an empty list.
        if (hours == null) {
            return null;
        }
        List<RAccuHourWeather> list = new ArrayList<>();
        for (AccuHourWeather hour : hours) {
            RAccuHourWeather r = new RAccuHourWeather();
            r.epochDateTime = hour.epochDateTime;
            r.weatherIcon = hour.weatherIcon;
            r.iconPhrase = hour.iconPhrase;
            r.isDaylight = hour.isDaylight;
            r.temperature = RAccuValueWrapper.Value.from(hour.temperature);
            r.precipitationProbability = hour.precipitationProbability;
            list.add(r);
        }
        return list;
    }
}
