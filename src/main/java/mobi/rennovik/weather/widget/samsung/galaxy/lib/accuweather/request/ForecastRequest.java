/*
 * Turns a daily-forecast response into an AccuDayWeather with DailyForecastParser, stores the raw
 * response text through DiskCache when the params ask for it, and reports a null parse as error
 * code 6.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache.DiskCache;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.DailyForecastParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;

public class ForecastRequest extends BaseAccuRequest<AccuDayWeather> {

    public ForecastRequest(RequestQueue queue, BaseAccuParams param, AccuResponse.Listener<AccuDayWeather> listener) {
        super(queue, Request.Method.GET, param, listener);
    }

    @Override
    protected Response<AccuDayWeather> parseResponse(NetworkResponse response, String jsonText, Cache.Entry cacheData) {
        DailyForecastParser parser = null;
        parser = new DailyForecastParser(jsonText);
        AccuDayWeather accuWeather = parser.parse();
        if (accuWeather == null) {
            return Response.error(new AccuResponseError(response).setErrorCode(6));
        } else {
            // The save happens only after a successful parse, so text that fails to parse never
            // reaches DiskCache.
            if (params.needSaveToDisk()) {
                DiskCache.save(params, 4, jsonText);
            }
            // cacheData lets Volley keep the response under its own HTTP cache rules when
            // shouldCache is set.
            return Response.success(accuWeather, cacheData);
        }
    }

}
