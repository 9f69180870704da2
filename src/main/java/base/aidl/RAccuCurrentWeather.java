/*
 * Copies the library's current conditions into a parcelable object field by field. Each measured
 * value becomes an RAccuValueWrapper, and the wind becomes the nested Wind and Direction types. A
 * null source gives null. The nested types are Serializable so the parcel can write them whole.
 */
package base.aidl;

import java.io.Serializable;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;

/**
 * Parcelable copy of the current conditions.
 */
public class RAccuCurrentWeather extends RParcelable {
    public static final Creator<RAccuCurrentWeather> CREATOR = new SerialCreator<>(RAccuCurrentWeather.class);

    public long epochTime;
    public String weatherText;
    public int weatherIcon;
    public boolean isDayTime;
    public RAccuValueWrapper temp;
    public RAccuValueWrapper realFeelTemp;
    public RAccuValueWrapper pressure;
    public RAccuValueWrapper windGustSpeed;
    public RAccuValueWrapper visibilty;
    public RAccuValueWrapper precip1hr;
    public Wind wind;
    public int relativeHum;
    public int uvIndex;
    public String uvIndexText;

    public static RAccuCurrentWeather from(AccuCurrentWeather weather) {
        if (weather == null) {
            return null;
        }
        RAccuCurrentWeather r = new RAccuCurrentWeather();
        r.epochTime = weather.epochTime;
        r.weatherText = weather.weatherText;
        r.weatherIcon = weather.weatherIcon;
        r.isDayTime = weather.isDayTime;
        // Each wrapped value is null when the source value is null, so readers must check before
        // reading its metric or imperial side.
        r.temp = RAccuValueWrapper.from(weather.temp);
        r.realFeelTemp = RAccuValueWrapper.from(weather.realFeelTemp);
        r.pressure = RAccuValueWrapper.from(weather.pressure);
        r.windGustSpeed = RAccuValueWrapper.from(weather.windGustSpeed);
        r.visibilty = RAccuValueWrapper.from(weather.visibility);
        r.precip1hr = RAccuValueWrapper.from(weather.precip1hr);
        r.relativeHum = weather.relativeHumidity;
        r.uvIndex = weather.uvIndex;
        r.uvIndexText = weather.uvIndexText;
        // No source wind leaves wind null; a wind without a direction keeps directionValue null
        // while its speed is still copied.
        if (weather.wind != null) {
            r.wind = new Wind();
            r.wind.speedValueWrapper = RAccuValueWrapper.from(weather.wind.speed);
            if (weather.wind.direction != null) {
                r.wind.directionValue = new Direction();
                r.wind.directionValue.degrees = weather.wind.direction.degrees;
                r.wind.directionValue.localized = weather.wind.direction.localized;
                r.wind.directionValue.english = weather.wind.direction.english;
            }
        }
        return r;
    }

    /**
     * Holds the wind speed in both unit systems, and its direction.
     */
    public static class Wind implements Serializable {
        public RAccuValueWrapper speedValueWrapper;
        public Direction directionValue;
    }

    /**
     * Gives the direction as degrees plus a localized and an English label.
     */
    public static class Direction implements Serializable {
        public float degrees;
        public String localized;
        public String english;
    }
}
