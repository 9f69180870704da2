/*
 * One measurement: a float value, a unit string and an int unitType, built from JSON by fromJson.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import org.json.JSONObject;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FloatUtils;

public class AccuValue {
    public float value;
    public String unit;
    public int unitType;

    public static AccuValue fromJson(JSONObject accuValueJson) {
        AccuValue accuValue = new AccuValue();
        // A null object yields null. A present object yields an AccuValue, with a missing "Unit"
        // as an empty string and a missing "UnitType" as 0, through optString and optInt.
        if (accuValueJson != null) {
            accuValue.value = FloatUtils.parseFloat(accuValueJson.optString("Value"));
            accuValue.unit = accuValueJson.optString("Unit");
            accuValue.unitType = accuValueJson.optInt("UnitType");
            return accuValue;
        }
        return null;
    }

    @Override
    public String toString() {
        return "AccuValue{" +
                "value=" + value +
                ", unit='" + unit + '\'' +
                ", unitType=" + unitType +
                '}';
    }
}
