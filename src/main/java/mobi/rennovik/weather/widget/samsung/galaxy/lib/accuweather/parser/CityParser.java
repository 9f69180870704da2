/*
 * Turns one location JSON object into an AccuCity, either from text given to the constructor or
 * from a jsonObject set on the parser directly, as CitiesRequest does for each array element.
 * Top-level fields are copied with the optX readers. Each nested block (region, country,
 * administrative area, time zone, geo position) gets its model object only when that key holds a
 * JSON object; otherwise the city's field is left untouched. Numbers in the time zone and position
 * are read as text and converted through FloatUtils, and a successful parse records the object's
 * text in json.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCity;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuValueWrapper;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FloatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an AccuCity from a single location JSON object.
 */
public class CityParser extends JsonParser<AccuCity> {

	public CityParser(String json) {
		super(json);
	}

	/**
	 * Returns null when the text is empty or not valid JSON, or when the object has no Key. Other
	 * missing fields take the optX defaults: 0, "", false, and unset sub-objects.
	 */
	public AccuCity parse() {
		// Text is parsed only when no object is already set, so a preset jsonObject takes
		// precedence.
		if (jsonObject == null && !TextUtils.isEmpty(jsonText)) {
			// A parse error leaves jsonObject null, which the check below turns into a null
			// result.
			try {
				jsonObject = new JSONObject(jsonText);
			} catch (JSONException e) {

			}
		}

		if (jsonObject == null) {

			return null;
		}

		// A new AccuCity on each call, so reusing the parser never shares a result between
		// elements.
		AccuCity city = new AccuCity();
		city.version = jsonObject.optInt("Version");
		city.key = jsonObject.optString("Key");
		// Key is required. A city without one is dropped rather than returned half-filled.
		if (TextUtils.isEmpty(city.key)) {
			return null;
		}

		// Every field from here on has a default, so an object holding only a Key still gives a
		// city with zeros, empty strings and false.
		city.type = jsonObject.optString("Type");
		city.rank = jsonObject.optInt("Rank");
		city.localizedName = jsonObject.optString("LocalizedName");
		city.englishName = jsonObject.optString("EnglishName");
		city.postalCode = jsonObject.optString("PrimaryPostalCode");
		city.isAlias = jsonObject.optBoolean("IsAlias");

		// Each nested block follows one pattern: a missing or non-object value leaves the city's
		// field untouched, while a present object with missing keys gets empty strings and zeros.
		JSONObject region = jsonObject.optJSONObject("Region");
		if (region != null) {
			AccuCity.AccuRegion r = new AccuCity.AccuRegion();
			r.id = region.optString("ID");
			r.localizedName = region.optString("LocalizedName");
			r.englishName = region.optString("EnglishName");
			city.region = r;
		}

		JSONObject country = jsonObject.optJSONObject("Country");
		if (country != null) {
			AccuCity.AccuCountry c = new AccuCity.AccuCountry();
			c.id = country.optString("ID");
			c.localizedName = country.optString("LocalizedName");
			c.englishName = country.optString("EnglishName");
			city.country = c;
		}

		JSONObject adminArea = jsonObject
				.optJSONObject("AdministrativeArea");
		if (adminArea != null) {
			AccuCity.AccuAdminArea admin = new AccuCity.AccuAdminArea();
			admin.id = adminArea.optString("ID");
			admin.localizedName = adminArea.optString("LocalizedName");
			admin.englishName = adminArea.optString("EnglishName");
			// Level is the only number in the administrative area; the other fields are text.
			admin.level = adminArea.optInt("Level");
			admin.localizedType = adminArea.optString("LocalizedType");
			admin.englishType = adminArea.optString("EnglishType");
			admin.countryId = adminArea.optString("CountryID");

			city.adminArea = admin;
		}

		JSONObject timeZone = jsonObject.optJSONObject("TimeZone");
		if (timeZone != null) {
			AccuCity.AccuTimeZone zone = new AccuCity.AccuTimeZone();
			zone.code = timeZone.optString("Code");
			zone.name = timeZone.optString("Name");
			// GmtOffset is read as a string and converted by FloatUtils, not read with optDouble.
			zone.gmtOffset = FloatUtils.parseFloat(timeZone
					.optString("GmtOffset"));
			zone.isDaylightSaving = timeZone
					.optBoolean("IsDaylightSaving");
			zone.nextOffsetChange = timeZone
					.optString("NextOffsetChange");
			city.timeZone = zone;
		}

		JSONObject geoPosition = jsonObject.optJSONObject("GeoPosition");
		if (geoPosition != null) {
			AccuCity.AccuGeoPosition pos = new AccuCity.AccuGeoPosition();
			// Latitude and longitude are read as text too, so a JSON number such as 40.5 reaches
			// FloatUtils as "40.5".
			pos.latitude = FloatUtils.parseFloat(geoPosition
					.optString("Latitude"));
			pos.longitude = FloatUtils.parseFloat(geoPosition
					.optString("Longitude"));

			JSONObject elevation = geoPosition.optJSONObject("Elevation");
			if (elevation != null) {
				// Elevation goes whole to AccuValueWrapper.fromJson, and pos.valueWrapper takes
				// whatever it returns.
				AccuValueWrapper valueWrapper = AccuValueWrapper
						.fromJson(elevation);
				pos.valueWrapper = valueWrapper;
			}
			city.geoPosition = pos;
		}

		JSONArray supJson = jsonObject.optJSONArray("SupplementalAdminAreas");
		// An absent array leaves suppAdminAreas unset, while an empty array gives an empty list.
		// Entries keep their array order.
		if (supJson != null) {
			List<AccuCity.AccuSuppAdminAreas> adminAreas = new ArrayList<AccuCity.AccuSuppAdminAreas>();
			int length = supJson.length();
			for (int i = 0; i < length; i++) {
				JSONObject j = supJson.optJSONObject(i);
				AccuCity.AccuSuppAdminAreas a = new AccuCity.AccuSuppAdminAreas();
				a.level = j.optInt("Level");
				a.localizedName = j.optString("LocalizedName");
				a.englishName = j.optString("EnglishName");
				adminAreas.add(a);
			}
			city.suppAdminAreas = adminAreas;
		}

		// Stored only after a successful parse, so getJson returns null after any failed one.
		this.json = jsonObject.toString();

		return city;
	}
}
