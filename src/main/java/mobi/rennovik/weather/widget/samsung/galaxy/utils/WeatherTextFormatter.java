/*
 * Normalises weather text for display.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.text.TextUtils;

/**
 * The service's weather text as shown: trimmed, "--" when there is none.
 */
public class WeatherTextFormatter {
    public static String format(String text) {
        // null, "" and whitespace-only text all give "--"; "  Sunny " gives "Sunny".
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) ? "--" : text.trim();
    }
}
