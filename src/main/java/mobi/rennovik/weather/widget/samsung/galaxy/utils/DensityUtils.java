/*
 * Converts dp and sp to pixels with the display metrics, and gives the screen width.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.content.Context;
import android.util.TypedValue;

import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        // Rounded to whole pixels: 56dp at density 2.0 gives 112.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Not rounded, because text sizes take fractional pixels.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        // The context is not used; the width comes from AppEnv.
        return AppEnv.getScreenWidth();
    }
}
