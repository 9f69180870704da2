/*
 * Current-conditions wind: speed as a metric/imperial AccuValueWrapper and a direction made of
 * degrees plus localized and English names. AccuForecWind reuses the nested AccuWindDirection
 * type.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import org.json.JSONObject;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FloatUtils;

public class AccuWind {

    public static class AccuWindDirection {
        public float degrees;
        public String localized;
        public String english;

        @Override
        public String toString() {
            return "AccuWindDirection{"
                    + "degrees=" + degrees
                    + ", localized='" + localized + '\''
                    + ", english='" + english + '\''
                    + '}';
        }
    }

    public AccuValueWrapper speed;
    public AccuWindDirection direction;

    @Override
    public String toString() {
        return "AccuWind{"
                + "speedValueWrapper=" + speed
                + ", directionValue=" + direction
                + '}';
    }

    /**
     * Null input returns null. A present object gives an AccuWind whose direction and speed are
     * each null when their member is missing.
     */
    public static AccuWind fromJson(JSONObject windJson) {
        if (windJson == null) return null;
        AccuWind accuWind = new AccuWind();

        JSONObject directionJson = windJson.optJSONObject("Direction");
        JSONObject speedJson = windJson.optJSONObject("Speed");
        if (directionJson != null) {
            AccuWindDirection accuWindDirection = new AccuWindDirection();
            // Degrees is read with optString, which gives an empty string when absent, and passed
            // to FloatUtils.parseFloat.
            accuWindDirection.degrees = FloatUtils.parseFloat(directionJson.optString("Degrees"));
            accuWindDirection.localized = directionJson.optString("Localized");
            accuWindDirection.english = directionJson.optString("English");
            accuWind.direction = accuWindDirection;
        }
        if (speedJson != null) {
            accuWind.speed = AccuValueWrapper.fromJson(speedJson);
        }
        return accuWind;
    }
}
