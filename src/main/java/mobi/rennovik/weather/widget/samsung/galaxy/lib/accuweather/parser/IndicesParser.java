/*
 * Reads one index object into an AccuIndices, copying each key with the optX defaults and
 * converting Value and CategoryValue through FloatUtils. IndicesRequest reuses one parser and puts
 * each element's text into it before each call.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser;

import android.text.TextUtils;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuIndices;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FloatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a single index object into AccuIndices; any parseable object yields a result, even with
 * every key missing.
 */
public class IndicesParser extends JsonParser<AccuIndices> {

    public IndicesParser(String jsonText) {
        super(jsonText);
    }

    @Override
    public AccuIndices parse() {
        // Non-empty text always replaces jsonObject; with empty text, or text that fails to parse,
        // the object from the previous call stays and is read again.
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                jsonObject = new JSONObject(jsonText);
            } catch (JSONException e) {
                //empty
            }
        }
        if (jsonObject == null) {
            return null;
        }

        AccuIndices detail = new AccuIndices();

        // optString without a default gives "" for a missing key.
        detail.name = jsonObject.optString("Name");
        detail.id = jsonObject.optInt("ID");
        detail.ascending = jsonObject.optBoolean("Ascending");
        detail.localDateTime = jsonObject.optString("LocalDateTime");
        // Scaled by 1000 from seconds to milliseconds, e.g. 1500000000 becomes 1500000000000; a
        // missing value gives 0.
        detail.epochDateTime = jsonObject.optLong("EpochDateTime") * 1000L;
        // Value is read as text, so a JSON number like 3.5 reaches FloatUtils as "3.5".
        detail.value = FloatUtils.parseFloat(jsonObject.optString("Value"));
        detail.category = jsonObject.optString("Category");
        detail.categoryValue = FloatUtils.parseFloat(jsonObject.optString
                ("CategoryValue"));
        detail.text = jsonObject.optString("Text");
        detail.mobileLink = jsonObject.optString("MobileLink");
        detail.link = jsonObject.optString("Link");

        return detail;
    }
}
