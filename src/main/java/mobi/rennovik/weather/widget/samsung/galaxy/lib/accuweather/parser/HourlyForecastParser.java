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
 * Parses a top-level JSON array of hourly entries, one AccuHourWeather per object element.
 */
public class HourlyForecastParser extends JsonParser<List<AccuHourWeather>> {

    public HourlyForecastParser(String jsonText) {
        super(jsonText);
    }

    /**
     * An empty entry yields null. Missing scalar keys become 0, false or "", and missing nested
     * objects go through fromJson as null.
     */
    private AccuHourWeather parseHourly(JSONObject dateTime) {
        if (dateTime == null || dateTime.length() <= 0) {
            return null;
        }
        AccuHourWeather hourly = new AccuHourWeather();
        hourly.dateTime = dateTime.optString("DateTime", "");
        hourly.epochDateTime = dateTime.optLong("EpochDateTime") * 1000L;
        hourly.weatherIcon = dateTime.optInt("WeatherIcon");
        hourly.iconPhrase = dateTime.optString("IconPhrase", "");
        // A missing IsDaylight reads as false, the same as night.
        hourly.isDaylight = dateTime.optBoolean("IsDaylight");
        hourly.temperature = AccuValue.fromJson(dateTime.optJSONObject("Temperature"));
        hourly.realFeelTemperature = AccuValue.fromJson(dateTime.optJSONObject
                ("RealFeelTemperature"));
        hourly.wetBulbTemperature = AccuValue.fromJson(dateTime.optJSONObject
                ("WetBulbTemperature"));
        hourly.dewPoint = AccuValue.fromJson(dateTime.optJSONObject("DewPoint"));
        hourly.wind = AccuForecWind.fromJson(dateTime.optJSONObject("Wind"));
        hourly.windGust = AccuForecWind.fromJson(dateTime.optJSONObject("WindGust"));
        hourly.relativeHumidity = dateTime.optInt("RelativeHumidity");
        hourly.visibility = AccuValue.fromJson(dateTime.optJSONObject("Visibility"));
        hourly.ceiling = AccuValue.fromJson(dateTime.optJSONObject("Ceiling"));
        hourly.uvIndex = dateTime.optInt("UVIndex");
        hourly.uvIndexText = dateTime.optString("UVIndexText", "");
        hourly.precipitationProbability = dateTime.optInt("PrecipitationProbability");
        hourly.rainProbability = dateTime.optInt("RainProbability");
        hourly.snowProbability = dateTime.optInt("SnowProbability");
        hourly.iceProbability = dateTime.optInt("IceProbability");
        hourly.totalLiquid = AccuValue.fromJson(dateTime.optJSONObject("TotalLiquid"));
        hourly.rain = AccuValue.fromJson(dateTime.optJSONObject("Rain"));
        hourly.snow = AccuValue.fromJson(dateTime.optJSONObject("Snow"));
        hourly.ice = AccuValue.fromJson(dateTime.optJSONObject("Ice"));
        hourly.cloudCover = dateTime.optInt("CloudCover");
        hourly.mobileLink = dateTime.optString("MobileLink", "");
        hourly.link = dateTime.optString("Link", "");
        return hourly;
    }

    @Override
    public List<AccuHourWeather> parse() {
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                jsonArray = new JSONArray(jsonText);
            } catch (JSONException e) {
                //empty
            }
        }

        // Empty or malformed text, or an empty array, all return null instead of an empty list.
        if (jsonArray != null) {
            if (jsonArray.length() <= 0) {
                return null;
            }

            List<AccuHourWeather> hourly = new ArrayList<AccuHourWeather>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.opt(i);
                // Elements that are not objects are skipped, but an empty object is still added as
                // a null entry, so callers must null-check elements.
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
