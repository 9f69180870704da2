/*
 * Turns a daily forecast JSON text into an AccuDayWeather tree. parse reads the text as one
 * object, parseForecast takes its Headline and DailyForecasts, and parseDay hands each day's
 * nested objects to small helpers for sun and moon, temperature ranges, degree days, air and
 * pollen, day and night parts, and sources. Every helper returns null for a null or empty input,
 * so a missing section becomes a null field rather than an exception. Scalar fields use the opt
 * getters with fallbacks, so an absent string becomes "" and an absent number becomes 0, and epoch
 * fields are scaled from seconds to milliseconds as they are read.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuForecWind;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its input from the jsonText held by JsonParser and leaves the parsed root in the inherited
 * jsonObject field.
 */
public class DailyForecastParser extends JsonParser<AccuDayWeather> {

    public DailyForecastParser(String jsonText) {
        super(jsonText);
    }

    /**
     * Returns null, not an empty list, when the array is missing or has no entries. Entries that
     * are not JSON objects, or that parseDay rejects because they are empty, are dropped, so an
     * array holding only {} entries yields an empty list.
     */
    private List<AccuDayWeather.DailyForecasts> parseDays(JSONArray daysArray) {
        if (daysArray == null || daysArray.length() <= 0) {
            return null;
        }
        List<AccuDayWeather.DailyForecasts> days = new ArrayList<AccuDayWeather.DailyForecasts>();
        for (int i = 0; i < daysArray.length(); i++) {
            Object obj = daysArray.opt(i);
            if (obj != null && obj instanceof JSONObject) {
                AccuDayWeather.DailyForecasts day = parseDay((JSONObject) obj);
                if (day != null) {
                    days.add(day);
                }
            }
        }
        return days;
    }

    /**
     * Called by parse with the root object. Headline and DailyForecasts are read independently, so
     * either one may be null while the other is filled.
     */
    private AccuDayWeather parseForecast(JSONObject forecast) {
        if (forecast == null || forecast.length() <= 0) {
            return null;
        }
        AccuDayWeather forec = new AccuDayWeather();
        forec.headLine = parseHeadline(forecast.optJSONObject("Headline"));
        forec.dailyForecasts = parseDays(forecast.optJSONArray("DailyForecasts"));
        return forec;
    }

    /**
     * Same shape as parseDays: a missing or empty array gives null, and entries that are not
     * objects or are empty objects are skipped.
     */
    private List<AccuDayWeather.AirAndPollen> parseAirAndPollen(JSONArray
            airAndPollenArray) {
        if (airAndPollenArray == null || airAndPollenArray.length() <= 0) {
            return null;
        }
        List<AccuDayWeather.AirAndPollen> airAndPollenList = new ArrayList<AccuDayWeather
                .AirAndPollen>();
        for (int i = 0; i < airAndPollenArray.length(); i++) {
            Object obj = airAndPollenArray.opt(i);
            if (obj != null && obj instanceof JSONObject) {
                AccuDayWeather.AirAndPollen airAndPollen = parseAirAndPollenItem((JSONObject) obj);
                if (airAndPollen != null) {
                    airAndPollenList.add(airAndPollen);
                }
            }
        }
        return airAndPollenList;
    }

    private AccuDayWeather.HeadLine parseHeadline(JSONObject headline) {
        if (headline == null || headline.length() <= 0) {
            return null;
        }
        AccuDayWeather.HeadLine head = new AccuDayWeather.HeadLine();
        head.effectiveDate = headline.optString("EffectiveDate", "");
        // epoch values come in seconds, stored as milliseconds
        head.effectiveEpochDate = headline.optLong("EffectiveEpochDate") * 1000L;
        head.severity = headline.optInt("Severity");
        head.text = headline.optString("Text", "");
        head.category = headline.optString("Category", "");
        head.endDate = headline.optString("EndDate", "");
        head.endEpochDate = headline.optLong("EndEpochDate") * 1000L;
        head.mobileLink = headline.optString("MobileLink", "");
        head.link = headline.optString("Link", "");
        return head;
    }

    /**
     * Keeps only entries that are Strings in the parsed array, so numbers, booleans and nested
     * values are left out rather than converted. A missing or empty array gives null.
     */
    private List<String> parseSources(JSONArray sourceArray) {
        if (sourceArray == null || sourceArray.length() <= 0) {
            return null;
        }
        List<String> sources = new ArrayList<String>();
        for (int i = 0; i < sourceArray.length(); i++) {
            Object obj = sourceArray.opt(i);
            if (obj != null && obj instanceof String) {
                sources.add((String) obj);
            }
        }
        return sources;
    }

    /**
     * Returns null for a missing or empty day object, and parseDays then skips that day. Each
     * nested section goes through its own helper, so a day without a Moon object still parses,
     * with moon left null.
     */
    private AccuDayWeather.DailyForecasts parseDay(JSONObject day) {
        if (day == null || day.length() <= 0) {
            return null;
        }
        AccuDayWeather.DailyForecasts dayOfWeek = new AccuDayWeather.DailyForecasts();
        dayOfWeek.date = day.optString("Date", "");
        dayOfWeek.epochDate = day.optLong("EpochDate") * 1000L;
        dayOfWeek.sun = parseSunMoon(day.optJSONObject("Sun"));
        dayOfWeek.moon = parseSunMoon(day.optJSONObject("Moon"));
        dayOfWeek.temperature = parseTemperatureRange(day.optJSONObject("Temperature"));
        dayOfWeek.realFeelTemperature = parseTemperatureRange(day.optJSONObject
                ("RealFeelTemperature"));
        dayOfWeek.realFeelTemperatureShade = parseTemperatureRange(day.optJSONObject
                ("RealFeelTemperatureShade"));
        // optLong truncates a fractional HoursOfSun, so 7.4 in the JSON becomes 7.
        dayOfWeek.hoursOfSun = day.optLong("HoursOfSun");
        dayOfWeek.degreeDaySummary = parseDegreeDays(day.optJSONObject("DegreeDaySummary"));
        dayOfWeek.airAndPollenList = parseAirAndPollen(day.optJSONArray("AirAndPollen"));
        dayOfWeek.day = parseDayPart(day.optJSONObject("Day"));
        dayOfWeek.night = parseDayPart(day.optJSONObject("Night"));
        dayOfWeek.sources = parseSources(day.optJSONArray("Sources"));
        dayOfWeek.mobileLink = day.optString("MobileLink", "");
        dayOfWeek.link = day.optString("Link", "");
        return dayOfWeek;
    }

    /**
     * Serves both the Sun and Moon objects with the same field set. Keys absent from either object
     * come out as "" or 0.
     */
    private AccuDayWeather.SunMoon parseSunMoon(JSONObject sunOrMoon) {
        if (sunOrMoon == null || sunOrMoon.length() <= 0) {
            return null;
        }
        AccuDayWeather.SunMoon sunMoon = new AccuDayWeather.SunMoon();
        sunMoon.rise = sunOrMoon.optString("Rise", "");
        sunMoon.epochRise = sunOrMoon.optLong("EpochRise") * 1000L;
        sunMoon.set = sunOrMoon.optString("Set", "");
        sunMoon.epochSet = sunOrMoon.optLong("EpochSet") * 1000L;
        sunMoon.phase = sunOrMoon.optString("Phase", "");
        sunMoon.age = sunOrMoon.optInt("Age");
        return sunMoon;
    }

    /**
     * Used for the plain, RealFeel and RealFeelShade ranges. Minimum and Maximum are each handed
     * to AccuValue.fromJson, which receives null when that bound is missing.
     */
    private AccuDayWeather.Temperature parseTemperatureRange(JSONObject temperatureRange) {
        if (temperatureRange == null || temperatureRange.length() <= 0) {
            return null;
        }
        AccuDayWeather.Temperature range = new AccuDayWeather.Temperature();
        range.minimum = AccuValue.fromJson(temperatureRange.optJSONObject("Minimum"));
        range.maximum = AccuValue.fromJson(temperatureRange.optJSONObject("Maximum"));
        return range;
    }

    /**
     * Heating and Cooling are delegated to AccuValue.fromJson, the same way as the temperature
     * bounds.
     */
    private AccuDayWeather.DegreeDaySummary parseDegreeDays(JSONObject degreeDays) {
        if (degreeDays == null || degreeDays.length() <= 0) {
            return null;
        }
        AccuDayWeather.DegreeDaySummary summary = new AccuDayWeather.DegreeDaySummary();
        summary.heating = AccuValue.fromJson(degreeDays.optJSONObject("Heating"));
        summary.cooling = AccuValue.fromJson(degreeDays.optJSONObject("Cooling"));
        return summary;
    }

    /**
     * Builds one air or pollen entry. A missing Value or CategoryValue reads as 0, and missing
     * text fields read as "".
     */
    private AccuDayWeather.AirAndPollen parseAirAndPollenItem(JSONObject
            airAndPollen) {
        if (airAndPollen == null || airAndPollen.length() <= 0) {
            return null;
        }
        AccuDayWeather.AirAndPollen pollen = new AccuDayWeather.AirAndPollen();
        pollen.name = airAndPollen.optString("Name", "");
        pollen.value = airAndPollen.optInt("Value");
        pollen.category = airAndPollen.optString("Category", "");
        pollen.categoryValue = airAndPollen.optInt("CategoryValue");
        pollen.type = airAndPollen.optString("Type", "");
        return pollen;
    }

    /**
     * Shared by the Day and Night sections. Probabilities and hour counts default to 0 when
     * absent, and wind, gust and the liquid amounts are left to AccuForecWind and AccuValue.
     */
    private AccuDayWeather.DayOrNight parseDayPart(JSONObject dayOrNight) {
        if (dayOrNight == null || dayOrNight.length() <= 0) {
            return null;
        }
        AccuDayWeather.DayOrNight part = new AccuDayWeather.DayOrNight();
        part.icon = dayOrNight.optInt("Icon");
        part.iconPhrase = dayOrNight.optString("IconPhrase", "");
        part.shortPhrase = dayOrNight.optString("ShortPhrase", "");
        part.longPhrase = dayOrNight.optString("LongPhrase", "");
        part.precipitationProbability = dayOrNight.optInt("PrecipitationProbability");
        part.thunderstormProbability = dayOrNight.optInt("ThunderstormProbability");
        part.rainProbability = dayOrNight.optInt("RainProbability");
        part.snowProbability = dayOrNight.optInt("SnowProbability");
        part.iceProbability = dayOrNight.optInt("IceProbability");
        part.wind = AccuForecWind.fromJson(dayOrNight.optJSONObject("Wind"));
        part.windGust = AccuForecWind.fromJson(dayOrNight.optJSONObject("WindGust"));
        part.totalLiquid = AccuValue.fromJson(dayOrNight.optJSONObject("TotalLiquid"));
        part.rain = AccuValue.fromJson(dayOrNight.optJSONObject("Rain"));
        part.snow = AccuValue.fromJson(dayOrNight.optJSONObject("Snow"));
        part.ice = AccuValue.fromJson(dayOrNight.optJSONObject("Ice"));
        part.hoursOfPrecipitation = dayOrNight.optInt("HoursOfPrecipitation");
        part.hoursOfRain = dayOrNight.optInt("HoursOfRain");
        part.cloudCover = dayOrNight.optInt("CloudCover");
        return part;
    }

    @Override
    public AccuDayWeather parse() {
        AccuDayWeather forecast = null;
        // Clears the inherited root first, so a failed parse cannot leave the previous object in
        // place and return a stale forecast.
        jsonObject = null;
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                jsonObject = new JSONObject(jsonText);
            } catch (JSONException e) {
                //empty
            }
        }
        if (jsonObject != null) {
            // An empty {} is rejected here, in line with the empty checks in every helper.
            if (jsonObject.length() <= 0) {
                return null;
            }
            forecast = parseForecast(jsonObject);
        }

        return forecast;
    }
}
