/*
 * Parses an hourly-forecast response into a list of AccuHourWeather with HourlyForecastParser, and
 * saves the raw text through DiskCache after a successful parse when the params ask for it.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache.DiskCache;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.HourlyForecastParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;

public class HourlyRequest extends BaseAccuRequest<List<AccuHourWeather>> {

    public HourlyRequest(RequestQueue queue, BaseAccuParams param, AccuResponse.Listener<List<AccuHourWeather>> listener) {
        super(queue, Request.Method.GET, param, listener);
    }

    @Override
    protected Response<List<AccuHourWeather>> parseResponse(NetworkResponse response, String jsonText, Cache.Entry cacheData) {
        HourlyForecastParser parser = new HourlyForecastParser(jsonText);
        List<AccuHourWeather> forecastList = parser.parse();
        // An empty list is an error just like null, so a well-formed but empty response yields
        // code 6 and is never saved, which matches how AccuRequestManager's disk path rejects
        // empty lists.
        if (forecastList == null || forecastList.isEmpty()) {
            return Response.error(new AccuResponseError(response).setErrorCode(6));
        } else {
            if (params.needSaveToDisk()) {
                // The whole response text is saved, not a reserialised list.
                DiskCache.save(params, 3, jsonText);
            }
            return Response.success(forecastList, cacheData);
        }
    }

}
