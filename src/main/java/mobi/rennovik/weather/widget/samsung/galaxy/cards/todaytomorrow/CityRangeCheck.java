/*
 * Reports whether the current hour in the city's own time zone lies from 0 through 17, so an hour
 * of 17 gives true and 18 gives false.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.todaytomorrow;

import base.aidl.RAccuCity;

import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;

public class CityRangeCheck {

    // true while the city's local hour is before 18:00
    public static boolean isInRange(RAccuCity city) {
        int currentHour = TimeFormatter.getCurrentHour(CityKeys.getTimeZone(city));
        return currentHour >= 0 && currentHour < 18;
    }
}
