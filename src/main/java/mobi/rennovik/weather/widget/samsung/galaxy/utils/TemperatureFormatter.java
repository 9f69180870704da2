/*
 * Formats temperatures from metric values. The unit choice is stored as a string preference under
 * KEY_DEGREE_TYPE and read on every format call. The null checks step down from the wrapper to its
 * metric value to the float, and any missing level gives "--".
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import base.aidl.RAccuValueWrapper;
import base.aidl.RDailyForecasts;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

/**
 * Temperatures as shown: the metric (°C) values, in the unit chosen in settings, with its symbol.
 */
public class TemperatureFormatter {
    public static final String KEY_DEGREE_TYPE = "degree_type";

    public static DegreeType getDegreeType() {
        // The stored string is whatever DegreeType.value wrote, and DegreeType.obtain turns it
        // back into a type.
        return DegreeType.obtain(PrefHelper.getString(App.getAppContext(), KEY_DEGREE_TYPE));
    }

    public static void setDegreeType(DegreeType type) {
        PrefHelper.putString(App.getAppContext(), KEY_DEGREE_TYPE, type.value());
    }

    /**
     * A °C value, e.g. 8.5 gives "9°C", or "47°F" with Fahrenheit chosen.
     */
    public static String format(float celsius) {
        DegreeType type = getDegreeType();
        // Both scales meet at -40, so -40 prints as "-40°F".
        float value = type == DegreeType.Fahrenheit ? celsius * 9 / 5 + 32 : celsius;
        // Math.round rounds halves up, so -0.5 shows as "0°C".
        return Math.round(value) + "°" + type.value();
    }

    /**
     * The rounded °C value.
     */
    public static int format(RAccuValueWrapper.Value celsius) {
        // Ignores the chosen unit and adds no symbol; the daily card uses these whole-°C numbers
        // to set its line scale.
        return Math.round(celsius.value);
    }

    public static String formatDailyTemp(RAccuValueWrapper.Value celsius) {
        return celsius == null ? "--" : format(celsius.value);
    }

    public static String formatTemperature(RAccuValueWrapper temperature) {
        // Only the metric value is used, so the chosen unit is always converted from °C.
        return temperature == null ? "--" : formatDailyTemp(temperature.metricValue);
    }

    /**
     * "min separator max".
     */
    public static String formatRange(RDailyForecasts.Temperature temperature, String separator) {
        if (temperature == null) {
            return "--";
        }
        // Each end falls back to "--" on its own; with separator " / " the result reads like "3°C
        // / 12°C" or "-- / 12°C".
        return formatDailyTemp(temperature.minimum) + separator + formatDailyTemp(temperature.maximum);
    }
}
