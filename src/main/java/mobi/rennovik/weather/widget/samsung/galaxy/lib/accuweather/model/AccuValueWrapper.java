/*
 * Pairs a metric and an imperial AccuValue, which fromJson fills from the "Metric" and "Imperial"
 * members.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import org.json.JSONObject;

public class AccuValueWrapper {

    public AccuValue metricValue;
    public AccuValue imperialValue;

    public static AccuValueWrapper fromJson(JSONObject wrapperJsonObject) {
        if (wrapperJsonObject == null) return null;

        AccuValueWrapper accuValueWrapper = new AccuValueWrapper();
        JSONObject metricJson = wrapperJsonObject.optJSONObject("Metric");
        JSONObject imperialJson = wrapperJsonObject.optJSONObject("Imperial");

        // Each side is set only when its member is present, so a result can have one or both sides
        // null. A null argument returns null rather than an empty wrapper.
        if (metricJson != null) {
            accuValueWrapper.metricValue = AccuValue.fromJson(metricJson);
        }
        if (imperialJson != null) {
            accuValueWrapper.imperialValue = AccuValue.fromJson(imperialJson);
        }
        return accuValueWrapper;
    }

    @Override
    public String toString() {
        return "AccuValueWrapper{" +
                "metricValue=" + metricValue +
                ", imperialValue=" + imperialValue +
                '}';
    }
}
