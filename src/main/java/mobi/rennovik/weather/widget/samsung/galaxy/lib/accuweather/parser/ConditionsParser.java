/*
 * Turns one current-conditions JSON object into an AccuCurrentWeather, copying each field by its
 * JSON key. Missing keys never throw: the opt getters give empty strings, zero or false, and
 * nested objects go to the wrappers' fromJson methods, possibly as null. parse returns null only
 * when no JSON object can be had. On success it leaves the re-serialized JSON for getJson.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser;

import android.text.TextUtils;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuSummWrapper;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuValueWrapper;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuWind;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionsParser extends JsonParser<AccuCurrentWeather> {

	public ConditionsParser(String json) {
		super(json);
	}

	public ConditionsParser(JSONObject json) {
		super(json);
	}

	public AccuCurrentWeather parse() {

		// Unlike CityParser, non-empty text is always parsed and replaces any jsonObject. The
		// JSONObject constructor is therefore used as is only when there is no text. For the
		// String constructor, bad text leaves the object null.
		if (!TextUtils.isEmpty(jsonText)) {
			try {
				// A parse failure is swallowed, and jsonObject keeps its earlier value, which is
				// null after the String constructor.
				jsonObject = new JSONObject(jsonText);
			} catch (JSONException e) {

			}
		}

		// Null here means no usable input; DiskCache.readCurrentConditions passes it on to its
		// caller as null.
		if (jsonObject == null) {

			return null;
		}

		AccuCurrentWeather conditions = new AccuCurrentWeather();

		conditions.dateTime = jsonObject
				.optString("LocalObservationDateTime");
		// EpochTime is in seconds and is scaled to milliseconds, so 60 becomes 60000; a missing
		// key gives 0.
		conditions.epochTime = jsonObject.optLong("EpochTime") * 1000L;
		conditions.weatherText = jsonObject.optString("WeatherText");
		conditions.weatherIcon = jsonObject.optInt("WeatherIcon");
		conditions.isDayTime = jsonObject.optBoolean("IsDayTime");
		// optJSONObject yields null when the key is missing or not an object, and that null goes
		// straight to fromJson.
		conditions.temp = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("Temperature"));

		conditions.realFeelTemp = AccuValueWrapper
				.fromJson(jsonObject.optJSONObject("RealFeelTemperature"));
		conditions.realFeelTempShade = AccuValueWrapper
				.fromJson(jsonObject
						.optJSONObject("RealFeelTemperatureShade"));
		conditions.relativeHumidity = jsonObject.optInt("RelativeHumidity");
		conditions.dewPointTemp = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("DewPoint"));
		conditions.wind = AccuWind.fromJson(jsonObject
				.optJSONObject("Wind"));
		// Only the Speed part of WindGust is kept; without WindGust the gust speed keeps its
		// default.
		JSONObject windGust = jsonObject.optJSONObject("WindGust");
		if (windGust != null) {
			conditions.windGustSpeed = AccuValueWrapper.fromJson(windGust
					.optJSONObject("Speed"));
		}
		conditions.uvIndex = jsonObject.optInt("UVIndex");
		conditions.uvIndexText = jsonObject.optString("UVIndexText");
		conditions.visibility = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("Visibility"));
		conditions.obsToVisibility = jsonObject
				.optString("ObstructionsToVisibility");
		conditions.cloudCover = jsonObject.optInt("CloudCover");
		conditions.ceiling = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("Ceiling"));
		conditions.pressure = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("Pressure"));

		// Both tendency fields stay unset when PressureTendency is absent.
		JSONObject pressureTendency = jsonObject
				.optJSONObject("PressureTendency");
		if (pressureTendency != null) {
			conditions.pressureTendText = pressureTendency
					.optString("LocalizedText");
			conditions.pressureTendCode = pressureTendency.optString("Code");
		}

		conditions.past24HourTempDeparture = AccuValueWrapper
				.fromJson(jsonObject
						.optJSONObject("Past24HourTemperatureDeparture"));
		conditions.apparentTemp = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("ApparentTemperature"));
		conditions.windChillTemp = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("WindChillTemperature"));
		conditions.wetBulbTemp = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("WetBulbTemperature"));
		conditions.precip1hr = AccuValueWrapper.fromJson(jsonObject
				.optJSONObject("Precip1hr"));
		// Precipitation and temperature summaries share AccuSummWrapper.fromJson and differ only
		// by this second argument, passed on as is.
		conditions.precipitationSumm = AccuSummWrapper
				.fromJson(jsonObject.optJSONObject("PrecipitationSummary"),
						1);
		conditions.tempSumm = AccuSummWrapper.fromJson(
				jsonObject.optJSONObject("TemperatureSummary"),
				2);

		conditions.mobileLink = jsonObject.optString("MobileLink");
		conditions.link = jsonObject.optString("Link");

		// Stores JSONObject's own serialization rather than the input text, so getJson gives
		// compact JSON even when the object came in through the JSONObject constructor.
		this.json = jsonObject.toString();
		return conditions;
	}

}
