/*
 * Parses a location response into a list of AccuCity for BaseAccuRequest: the text is tried as an
 * array first, and as a single object only if that fails. Every object goes through one shared
 * CityParser, and cities it rejects for lacking a Key are left out, so the list may be shorter
 * than the array. A success is returned with the given cache entry.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCity;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.CityParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts either a JSON array or a single JSON object. Each element yields at most one AccuCity.
 */
public class CitiesRequest extends BaseAccuRequest<List<AccuCity>> {

    public CitiesRequest(RequestQueue queue, BaseAccuParams param, AccuResponse.Listener<List<AccuCity>> listener) {
        super(queue, Request.Method.GET, param, listener);
    }

    @Override
    protected Response<List<AccuCity>> parseResponse(NetworkResponse response, String jsonText, Cache.Entry cacheData) {

        // Stays null when the text is not an array, and that null is what selects the
        // single-object branch below.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonText);
        } catch (JSONException e) {

        }
        List<AccuCity> array = new ArrayList<>();
        // One parser is reused by assigning its jsonObject before each parse.
        CityParser parser = new CityParser("");
        AccuCity city = null;
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // Setting jsonObject directly makes CityParser skip its own text parsing; a
                // non-object element sets it to null, and with the empty text that gives no city.
                parser.jsonObject = jsonArray.optJSONObject(i);
                city = parser.parse();
                if (city != null) {
                    array.add(city);
                }
            }
        } else {
            // Only reached when the text is not an array. Text that is neither an array nor an
            // object leaves the list empty.
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                if (jsonObject != null) {
                    parser.jsonObject = jsonObject;
                    city = parser.parse();
                    if (city != null) {
                        array.add(city);
                    }
                }
            } catch (JSONException e) {

            }
        }

        // An empty list is reported as parse error code 6, so a success always carries at least
        // one AccuCity.
        if (array == null || array.isEmpty()) {
            return Response.error(new AccuResponseError(response).setErrorCode(6));
        }
        // E.g. an array of three objects where one lacks Key succeeds with two cities.
        return Response.success(array, cacheData);
    }

}
