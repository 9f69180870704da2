/*
 * Reads the device's 24-hour clock setting and stores the precipitation unit in preferences under
 * precipitation_type as the enum constant name.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.rain;

import android.content.Context;
import android.text.format.DateFormat;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

/**
 * The time format and the precipitation unit the cards show.
 */
public class RainCardSettings {
    public static final String KEY_PRECIPITATION_TYPE = "precipitation_type";

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static PrecipitationType getPrecipitationType() {
        // Falls back to Mm when nothing is stored; valueOf throws IllegalArgumentException if the
        // stored text is not a constant name.
        return PrecipitationType.valueOf(PrefHelper.getStringWithDefault(App.getAppContext(),
                KEY_PRECIPITATION_TYPE, PrecipitationType.Mm.name()));
    }

    public static void setPrecipitationType(PrecipitationType type) {
        PrefHelper.putString(App.getAppContext(), KEY_PRECIPITATION_TYPE, type.name());
    }
}
