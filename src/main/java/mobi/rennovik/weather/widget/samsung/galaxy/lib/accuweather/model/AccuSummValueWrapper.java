/*
 * Holds a minimum and a maximum, each a metric/imperial AccuValueWrapper. fromJson builds them
 * from the "Minimum" and "Maximum" members and returns null for a null object.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import org.json.JSONObject;

public class AccuSummValueWrapper {

    public AccuValueWrapper minValue;
    public AccuValueWrapper maxValue;

    public static AccuSummValueWrapper fromJson(JSONObject summJsonObject) {
        if (summJsonObject == null)
            return null;

        AccuSummValueWrapper accuSummValueWrapper = new AccuSummValueWrapper();
        // Either member may be absent. AccuValueWrapper.fromJson then returns null, so a non-null
        // result can still have minValue or maxValue null.
        JSONObject minJson = summJsonObject.optJSONObject("Minimum");
        JSONObject maxJson = summJsonObject.optJSONObject("Maximum");

        accuSummValueWrapper.minValue = AccuValueWrapper.fromJson(minJson);
        accuSummValueWrapper.maxValue = AccuValueWrapper.fromJson(maxJson);
        return accuSummValueWrapper;
    }

    @Override
    public String toString() {
        return "AccuSummValueWrapper{" +
                "minValue=" + minValue +
                ", maxValue=" + maxValue +
                '}';
    }
}
