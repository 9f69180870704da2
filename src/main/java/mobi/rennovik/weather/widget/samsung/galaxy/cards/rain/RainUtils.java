/*
 * Formats a millimetre amount in the stored unit, dividing by 25.4 for inches.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.rain;

import java.util.Locale;

public class RainUtils {
    /**
     * A millimetre amount in the chosen unit, e.g. "1.8mm" or "0.07in".
     */
    public static String formatPrecipitation(float mm) {
        PrecipitationType type = RainCardSettings.getPrecipitationType();
        // Inches get two decimals, millimetres one, always with a dot; e.g. 1.8 mm in inches is
        // 1.8 / 25.4 = 0.0709, printed 0.07in.
        return type == PrecipitationType.In
                ? String.format(Locale.US, "%.2f%s", mm / 25.4f, type.value())
                : String.format(Locale.US, "%.1f%s", mm, type.value());
    }
}
