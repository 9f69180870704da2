/*
 * Parses strings to float and returns the default for null, empty or unparsable input; "2.5" gives
 * 2.5f, while "abc" gives the default, which is 0 in the one-argument form.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils;

import android.text.TextUtils;

public class FloatUtils {


    public static float parseFloat(String number) {
        return parseFloat(number, 0);
    }

    public static float parseFloat(String number, float defaultValue) {
        float result = defaultValue;
        if (!TextUtils.isEmpty(number)) {
            try {
                result = Float.parseFloat(number);
            } catch (Exception e) {

            }
        }

        return result;
    }

}
