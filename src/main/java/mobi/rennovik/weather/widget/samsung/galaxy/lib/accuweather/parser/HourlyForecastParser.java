/*
 * Turns an hourly forecast JSON text, whose root is an array with one object per hour, into a list
 * of AccuHourWeather. parse builds the array and passes each object entry to parseHourly.
 * parseHourly copies the scalar fields with opt getters and hands temperatures, amounts,
 * visibility and ceiling to AccuValue.fromJson, and wind data to AccuForecWind.fromJson. The list
 * keeps the order of the JSON array.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuForecWind;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses into a local array and, unlike the daily parser, never sets the inherited jsonObject
 * field.
 */
public class HourlyForecastParser extends JsonParser<List<AccuHourWeather>> {

    public HourlyForecastParser(String jsonText) {
        super(jsonText);
    }

    /**
     * Returns null for a missing or empty object. Otherwise, absent strings become "", absent
     * numbers become 0 and an absent IsDaylight becomes false.
     */
    private AccuHourWeather parseHourly(JSONObject hourJson) {
        if (hourJson == null || hourJson.length() <= 0) {
            return null;
        }
        AccuHourWeather hourly = new AccuHourWeather();
        hourly.dateTime = hourJson.optString("DateTime", "");
        // Converted from seconds to milliseconds as in the daily parser, so a missing value stays
        // 0.
        hourly.epochDateTime = hourJson.optLong("EpochDateTime") * 1000L;
        hourly.weatherIcon = hourJson.optInt("WeatherIcon");
        hourly.iconPhrase = hourJson.optString("IconPhrase", "");
        hourly.isDaylight = hourJson.optBoolean("IsDaylight");
        hourly.temperature = AccuValue.fromJson(hourJson.optJSONObject("Temperature"));
        hourly.realFeelTemperature = AccuValue.fromJson(hourJson.optJSONObject
                ("RealFeelTemperature"));
        hourly.wetBulbTemperature = AccuValue.fromJson(hourJson.optJSONObject
                ("WetBulbTemperature"));
        hourly.dewPoint = AccuValue.fromJson(hourJson.optJSONObject("DewPoint"));
        hourly.wind = AccuForecWind.fromJson(hourJson.optJSONObject("Wind"));
        hourly.windGust = AccuForecWind.fromJson(hourJson.optJSONObject("WindGust"));
        hourly.relativeHumidity = hourJson.optInt("RelativeHumidity");
        hourly.visibility = AccuValue.fromJson(hourJson.optJSONObject("Visibility"));
        hourly.ceiling = AccuValue.fromJson(hourJson.optJSONObject("Ceiling"));
        hourly.uvIndex = hourJson.optInt("UVIndex");
        hourly.uvIndexText = hourJson.optString("UVIndexText", "");
        hourly.precipitationProbability = hourJson.optInt("PrecipitationProbability");
        hourly.rainProbability = hourJson.optInt("RainProbability");
        hourly.snowProbability = hourJson.optInt("SnowProbability");
        hourly.iceProbability = hourJson.optInt("IceProbability");
        hourly.totalLiquid = AccuValue.fromJson(hourJson.optJSONObject("TotalLiquid"));
        hourly.rain = AccuValue.fromJson(hourJson.optJSONObject("Rain"));
        hourly.snow = AccuValue.fromJson(hourJson.optJSONObject("Snow"));
        hourly.ice = AccuValue.fromJson(hourJson.optJSONObject("Ice"));
        hourly.cloudCover = hourJson.optInt("CloudCover");
        hourly.mobileLink = hourJson.optString("MobileLink", "");
        hourly.link = hourJson.optString("Link", "");
        return hourly;
    }

    @Override
    public List<AccuHourWeather> parse() {
        JSONArray jsonArray = null;
        // Empty text and JSON whose root is not an array both leave jsonArray null, which ends in
        // a null result.
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                jsonArray = new JSONArray(jsonText);
            } catch (JSONException e) {
                //empty
            }
        }

        if (jsonArray != null) {
            // An empty array also yields null rather than an empty list, so callers see a single
            // value for no data.
            if (jsonArray.length() <= 0) {
                return null;
            }

            List<AccuHourWeather> hourly = new ArrayList<AccuHourWeather>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.opt(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (obj != null && obj instanceof JSONObject) {
                    AccuHourWeather hour = parseHourly((JSONObject) obj);
                    hourly.add(hour);
                }
            }

            return hourly;
        } else {
            return null;
        }
    }
}
