/*
 * Supplies a fixed locale, en-us, regardless of device settings.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

public class LocaleUtils {
    public static String getDefaultLocale() {
        return "en-us";
    }
}
