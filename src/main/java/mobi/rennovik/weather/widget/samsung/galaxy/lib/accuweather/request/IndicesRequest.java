/*
 * Parses an index response into a list of AccuIndices: the text must be a JSON array, and each
 * object element is turned back into text and handed to one shared IndicesParser. Success, with
 * the given cache entry, needs at least one parsed index; anything else ends as error code 6.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuIndices;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.IndicesParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a JSON array. Each object element is parsed separately into one AccuIndices.
 */
public class IndicesRequest extends BaseAccuRequest<List<AccuIndices>> {

    public IndicesRequest(RequestQueue queue, BaseAccuParams param, AccuResponse.Listener<List<AccuIndices>> listener) {
        super(queue, Request.Method.GET, param, listener);
    }

    @Override
    protected Response<List<AccuIndices>> parseResponse(NetworkResponse response, String jsonText, Cache.Entry cacheData) {

        JSONArray jsonArray = null;
        try {
            // A parse failure leaves jsonArray null, which skips the loop and ends in the error
            // below.
            jsonArray = new JSONArray(jsonText);
        } catch (JSONException e) {

        }

        List<AccuIndices> array = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            array = new ArrayList<>();
            int count = jsonArray.length();
            // One parser is reused: its jsonText is replaced with each element's text before that
            // element is parsed.
            IndicesParser parser = new IndicesParser("");
            AccuIndices index = null;
            JSONObject jsonObject = null;
            for (int i = 0; i < count; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                // Non-object elements, and elements that parse to null, are skipped instead of
                // failing the whole response.
                if (jsonObject != null) {
                    // IndicesParser reads from jsonText when it is not empty, so each element's
                    // text replaces the previous object and no earlier element is parsed twice.
                    parser.jsonText = jsonObject.toString();
                    index = parser.parse();
                    // With valid element text IndicesParser always returns an object, so every
                    // object element is kept, even one with no keys.
                    if (index != null) {
                        array.add(index);
                    }
                }
            }
            if (array.size() > 0) {
                // E.g. an array of two objects and a number gives two indices; the number is
                // skipped.
                return Response.success(array, cacheData);
            }
        }

        // Text that is not an array, an empty array and an array with no parsable element all end
        // as parse error code 6. Nothing is saved to disk here.
        if (array == null || array.isEmpty()) {
            return Response.error(new AccuResponseError(response).setErrorCode(6));
        }
        return Response.success(array, cacheData);
    }

}
