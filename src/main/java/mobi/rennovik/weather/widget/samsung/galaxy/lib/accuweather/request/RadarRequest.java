/*
 * Parses a radar response with MapImageParser into an AccuRadar. Unlike the forecast requests it
 * never writes to DiskCache, and a null parse becomes error code 6.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuRadar;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.MapImageParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;

public class RadarRequest extends BaseAccuRequest<AccuRadar> {

    private String TAG = "AccuRadarRequest";

    public RadarRequest(RequestQueue queue, BaseAccuParams param, AccuResponse.Listener<AccuRadar> listener) {
        super(queue, Request.Method.GET, param, listener);
    }

    @Override
    protected Response<AccuRadar> parseResponse(NetworkResponse response, String jsonText, Cache.Entry cacheData) {
        MapImageParser parser = new MapImageParser(jsonText);
        AccuRadar accuRadar = parser.parse();
        if (accuRadar != null) {
            // Success carries Volley's cache entry, so with shouldCache set a repeated request can
            // be answered from Volley's cache.
            return Response.success(accuRadar, cacheData);
        } else {
            return Response.error(new AccuResponseError(response).setErrorCode(6));
        }
    }

}
