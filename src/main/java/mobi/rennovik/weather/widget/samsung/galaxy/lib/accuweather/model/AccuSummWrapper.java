/*
 * Reads a summary JSON object into one of two maps keyed by fixed JSON key names. One map holds
 * precipitation totals as AccuValueWrapper, the other temperature ranges as AccuSummValueWrapper.
 * The static key lists decide which keys are looked up, and any other key in the JSON is ignored.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AccuSummWrapper {
    private static List<String> precipKeys;
    private static List<String> rangeKeys;

    static {
        // Eight precipitation keys, read only for type 1.
        precipKeys = new ArrayList<>();
        precipKeys.add("Precipitation");
        precipKeys.add("PastHour");
        precipKeys.add("Past3Hours");
        precipKeys.add("Past6Hours");
        precipKeys.add("Past9Hours");
        precipKeys.add("Past12Hours");
        precipKeys.add("Past18Hours");
        precipKeys.add("Past24Hours");

        // Three range keys, read only for type 2.
        rangeKeys = new ArrayList<>();
        rangeKeys.add("Past6HourRange");
        rangeKeys.add("Past12HourRange");
        rangeKeys.add("Past24HourRange");
    }

    public HashMap<String, AccuValueWrapper> precSummMap;
    public HashMap<String, AccuSummValueWrapper> tempSummMap;

    // type 1 fills the precipitation map, type 2 the temperature range map
    public static AccuSummWrapper fromJson(JSONObject summJsonObject, int type) {

        if (summJsonObject == null) return null;
        AccuSummWrapper accuSummWrapper = new AccuSummWrapper();


        // Any type other than 1 or 2 returns an object with both maps null. Missing keys are
        // skipped, so a type 1 object with only "PastHour" and "Past24Hours" gives a map of two
        // entries.
        if (type == 1) {
            HashMap<String, AccuValueWrapper> precSummMap = new HashMap<>();
            for (String key : precipKeys) {
                AccuValueWrapper accuValueWrapper = AccuValueWrapper.fromJson(summJsonObject.optJSONObject(key));
                if (accuValueWrapper != null)
                    precSummMap.put(key, accuValueWrapper);
            }
            accuSummWrapper.precSummMap = precSummMap;
        } else if (type == 2) {
            HashMap<String, AccuSummValueWrapper> tempSummMap = new HashMap<>();
            for (String key : rangeKeys) {
                AccuSummValueWrapper wrapper = AccuSummValueWrapper.fromJson(summJsonObject.optJSONObject(key));
                if (wrapper != null)
                    tempSummMap.put(key, wrapper);
            }
            accuSummWrapper.tempSummMap = tempSummMap;
        }

        return accuSummWrapper;
    }

    @Override
    public String toString() {
        return "AccuSummWrapper{" +
                "tempSummMap=" + tempSummMap +
                ", preSummMap=" + precSummMap +
                '}';
    }
}
