/*
 * Maps a Volley error to a result code: ParseError gives 6 and every other error 1, the codes
 * ResultInfo describes.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

/**
 * The result code of an error that Volley raised.
 */
public class AccuErrorHelper {
    public static int getErrorCode(VolleyError error) {
        return error instanceof ParseError ? 6 : 1;
    }
}
