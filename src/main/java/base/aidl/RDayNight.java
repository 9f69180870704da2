/*
 * Copies the day or night half of a daily forecast: its icon, short and long phrases, three
 * probabilities and the wind speed.
 */
package base.aidl;

import java.io.Serializable;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;

/**
 * The day or the night part of a day's forecast.
 */
public class RDayNight implements Serializable {
    public int icon;
    public String iconPhrase;
    public String longPhrase;
    public int rainProbability;
    public int snowProbability;
    public int precipitationProbability;
    public Wind wind;

    public static RDayNight from(AccuDayWeather.DayOrNight part) {
        if (part == null) {
            return null;
        }
        RDayNight r = new RDayNight();
        r.icon = part.icon;
        r.iconPhrase = part.iconPhrase;
        r.longPhrase = part.longPhrase;
        r.rainProbability = part.rainProbability;
        r.snowProbability = part.snowProbability;
        r.precipitationProbability = part.precipitationProbability;
        // Without source wind, wind stays null; with it, the speed may still be null.
        if (part.wind != null) {
            r.wind = new Wind();
            r.wind.speed = RAccuValueWrapper.Value.from(part.wind.speed);
        }
        return r;
    }

    /**
     * Holds only the speed as one Value with its unit; no direction is kept.
     */
    public static class Wind implements Serializable {
        public RAccuValueWrapper.Value speed;
    }
}
