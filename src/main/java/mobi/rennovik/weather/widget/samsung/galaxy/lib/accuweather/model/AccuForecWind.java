/*
 * Wind for forecast entries: a single-unit speed and an AccuWind.AccuWindDirection, which fromJson
 * builds from a JSON object.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import org.json.JSONObject;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FloatUtils;

public class AccuForecWind {
    public AccuValue speed;
    public AccuWind.AccuWindDirection direction;

    public static AccuForecWind fromJson(JSONObject forecWindJson){
        // A null argument makes the first optJSONObject call throw; the catch turns that into a
        // null result.
        try{
            AccuForecWind accuForecWind = new AccuForecWind();
            JSONObject speedJson = forecWindJson.optJSONObject("Speed");
            // Stays null when "Speed" is absent, because AccuValue.fromJson returns null for a
            // null object.
            accuForecWind.speed = AccuValue.fromJson(speedJson);

            JSONObject directionJson = forecWindJson.optJSONObject("Direction");
            // Without "Direction" the field stays null. With it, a missing "Localized" or
            // "English" becomes an empty string from optString.
            if(directionJson != null) {
                AccuWind.AccuWindDirection accuWindDirection = new AccuWind.AccuWindDirection();
                accuWindDirection.degrees = FloatUtils.parseFloat(directionJson.optString("Degrees"));
                accuWindDirection.localized = directionJson.optString("Localized");
                accuWindDirection.english = directionJson.optString("English");
                accuForecWind.direction = accuWindDirection;
            }
            return accuForecWind;
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public String toString() {
        return "AccuForecWind{" +
                "speed=" + speed +
                ", direction=" + direction +
                '}';
    }
}
