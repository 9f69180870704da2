/*
 * Picks the time zone for displaying a city's times, preferring a named zone the device recognises
 * and falling back to a fixed GMT offset.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.text.TextUtils;

import base.aidl.RAccuCity;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class CityKeys {
    /**
     * The city's own zone: its named zone when the device knows it, else its GMT offset. A city
     * that carries no zone, or none at all, gets the device's zone.
     */
    public static TimeZone getTimeZone(RAccuCity city) {
        // The && binds before ||, so the default is used for a null city, or when both the code
        // and the name are empty.
        if (city == null || TextUtils.isEmpty(city.timeZoneCode) && TextUtils.isEmpty(city.timeZoneName)) {
            return TimeZone.getDefault();
        }
        TimeZone zone = TextUtils.isEmpty(city.timeZoneName) ? null : TimeZone.getTimeZone(city.timeZoneName);
        // TimeZone.getTimeZone returns GMT for an ID it does not know, so the ID check is what
        // detects an unknown name.
        if (zone != null && zone.getID().equals(city.timeZoneName)) {
            return zone;
        }
        // The offset is in hours and becomes milliseconds, e.g. 5.5 gives 19,800,000. The zone has
        // no daylight saving and takes the code as its ID.
        return new SimpleTimeZone(Math.round(city.gmtOffset * 3600000), city.timeZoneCode);
    }
}
