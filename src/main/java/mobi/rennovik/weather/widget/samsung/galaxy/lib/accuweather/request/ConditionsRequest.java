/*
 * Parses a current-conditions response that may arrive as a JSON array or as a single object. It
 * keeps the first element that ConditionsParser turns into an AccuCurrentWeather and, when the
 * params ask for it, writes that parser's JSON to DiskCache before handing the result to Volley.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache.DiskCache;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.ConditionsParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionsRequest extends BaseAccuRequest<AccuCurrentWeather> {

    public ConditionsRequest(RequestQueue queue, BaseAccuParams param, AccuResponse.Listener<AccuCurrentWeather> listener) {
        super(queue, Request.Method.GET, param, listener);
    }


    @Override
    protected Response<AccuCurrentWeather> parseResponse(NetworkResponse response, String jsonText, Cache.Entry cacheData) {
        ConditionsParser parser = null;
        AccuCurrentWeather currentConditions = null;
        //先尝试JsonArray
        JSONArray jsonArray = null;
        try {
            // A failed array parse is ignored on purpose: jsonArray stays null and the text is
            // retried as an object below.
            jsonArray = new JSONArray(jsonText);
        } catch (JSONException e) {

        }

        if (jsonArray != null) {
            int count = jsonArray.length();
            JSONObject jsonObject = null;
            // The first element that parses wins. For [bad, good], the first parse returns null,
            // the second succeeds, and the loop breaks with parser holding the good element. An
            // empty array leaves currentConditions null.
            for (int i = 0; i < count; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                parser = new ConditionsParser(jsonObject);
                currentConditions = parser.parse();
                if (currentConditions != null) {
                    break;
                }
            }

        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonText);
            } catch (JSONException e) {

            }
            if (jsonObject != null) {
                parser = new ConditionsParser(jsonObject);
                currentConditions = parser.parse();
            }
        }

        if (currentConditions != null) {
            // parser is never null here, because a result implies a parser produced it; its
            // getJson() output is saved, not the whole response text.
            if (params.needSaveToDisk()) {
                DiskCache.save(params, 2, parser.getJson());
            }
            return Response.success(currentConditions, cacheData);
        } else {
            // Text that is neither array nor object, or has no parsable element, ends as parse
            // error code 6.
            return Response.error(
                    new AccuResponseError(response)
                            .setErrorCode(6));
        }
    }


}
