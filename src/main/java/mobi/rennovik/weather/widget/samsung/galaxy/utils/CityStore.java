/*
 * Keeps three city records in preferences as JSON arrays of objects with key and localized_name: a
 * recent-city list under key_rcities, and single-entry arrays for the current city
 * (key_current_rcity) and the located city (key_locating_rcity). Reads parse the stored string on
 * every call and turn parse failures into empty or null results, so callers never see
 * JSONException. Writers that add a city first call setCityIfNoRecent, which makes it current only
 * while no located or recent city exists yet. setCurrentCity also calls WidgetUpdater, so changing
 * the current city reaches the widgets.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.content.Context;
import android.text.TextUtils;

import base.aidl.RAccuCity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.rennovik.weather.widget.samsung.galaxy.beautywidget.WidgetUpdater;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

public class CityStore {

	/**
	 * Returns an empty list when nothing is stored; if an entry lacks a field, the cities parsed
	 * before it are kept and the rest are dropped.
	 */
	public static List<RAccuCity> getRecentCities(Context context) {
		List<RAccuCity> cities = new LinkedList<RAccuCity>();
		String cityArrayStr = PrefHelper.getString(context,
				"key_rcities");

		try {
			JSONArray cityArray = cityArrayStr != null ? new JSONArray(cityArrayStr)
					: new JSONArray();

			for (int i = 0; i < cityArray.length(); ++i) {
				JSONObject jsonCity = cityArray.getJSONObject(i);
				RAccuCity city = new RAccuCity(jsonCity.getString("key"),
						jsonCity.getString("localized_name"));
				cities.add(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cities;
	}


	/**
	 * If the removed key is the current city, the first entry that stays becomes current.
	 * Malformed JSON leaves the stored list untouched.
	 */
	public static void removeRecentCity(Context context, String key) {
		String cityArrayStr = PrefHelper.getString(context,
				"key_rcities");
		if (cityArrayStr == null) {
			return;
		}
		try {
			// Read once before the loop, so the check uses the current city as it was before
			// anything is removed.
			RAccuCity currentCity = getCurrentCity(context);
			boolean deleteCurrent = currentCity != null && currentCity.key.equals(key);
            
			JSONArray result = new JSONArray();
			JSONArray cityArray = new JSONArray(cityArrayStr);

			for (int i = 0; i < cityArray.length(); ++i) {
				JSONObject jsonCity = cityArray.getJSONObject(i);
				// result stays empty only until the first kept entry, so the new current city is
				// the first survivor; e.g. removing current A from [A, B, C] makes B current, and
				// C is never considered.
				if (result.length() == 0 && deleteCurrent && !jsonCity.getString("key").equals(key)) {
					setCurrentCity(context, jsonCity.getString("key"),
                            jsonCity.getString("localized_name"));
                }
                
				if (!jsonCity.getString("key").equals(key)) {
					result.put(jsonCity);
				}
			}
			// Every entry with the key is dropped, so duplicates of it are removed too.
			PrefHelper.putString(context, "key_rcities",
					result.toString());
		} catch (JSONException e) {
		}
	}

    
	/**
	 * Appends without looking for an entry with the same key, so the list can hold duplicates.
	 * Returns true only when no list string was stored before, i.e. this is the first recent city.
	 */
	public static boolean addRecentCity(Context context, String key,
			String name) {
		String cityArrayStr = PrefHelper.getString(context,
				"key_rcities");

		boolean newCity = false;
		try {
			// Runs before the append, so for the very first city getAllCities is still empty and
			// the city also becomes current.
			setCityIfNoRecent(context, key, name);
			JSONArray cityArray;
			if (cityArrayStr != null) {
				cityArray = new JSONArray(cityArrayStr);
			} else {
				cityArray = new JSONArray();
				newCity = true;
			}

			JSONObject city = new JSONObject();
			city.put("key", key);
			city.put("localized_name", name);
			cityArray.put(city);

			PrefHelper.putString(context, "key_rcities",
					cityArray.toString());
		} catch (JSONException e) {}

		return newCity;
	}

	/**
	 * Prefers the located city; otherwise the head of the recent list, or null when neither
	 * exists.
	 */
	public static RAccuCity getActiveCity(Context context) {
		RAccuCity city = getLocatingCity(context);
		if (city != null) {
			return city;
		}
		return getFirstRecentCity(context);
	}

	public static void setCityIfNoRecent(Context context,
                                         String key, String name) {
		// Counts the located city plus recent cities, so a stored located city alone is enough to
		// skip setting the current city.
		int cityCount = getAllCities(context).size();
		if (cityCount == 0)
			setCurrentCity(context, key, name);
	}

	/**
	 * True only when a located city with a non-empty key exists and its key differs both from the
	 * given key and from the value stored under key_new_locating_rcity.
	 */
	public static boolean hasOtherLocatingCity(Context context, String key) {
		RAccuCity city = CityStore.getLocatingCity(context);
		String locationKey = city != null ? city.key : null;
		return !TextUtils.isEmpty(locationKey)
				&& !TextUtils.equals(locationKey, key) && !TextUtils.equals(getNewLocatingKey(context), key);
	}

	public static RAccuCity getFirstRecentCity(Context context) {
		String cityArrayStr = PrefHelper.getString(context,
				"key_rcities");
		RAccuCity city = null;
		try {
			JSONArray cityArray = cityArrayStr != null ? new JSONArray(
					cityArrayStr) : new JSONArray();
			if (cityArray.length() > 0) {
				JSONObject jsonCity = cityArray.getJSONObject(0);
				city = new RAccuCity(jsonCity.getString("key"),
						jsonCity.getString("localized_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return city;
	}

	/**
	 * An empty key or name stores an empty string, which getCurrentCity reads back as no current
	 * city.
	 */
	public static void setCurrentCity(Context context,
			String key, String name) {
		try {
			String cityArrayStr = "";

			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
				JSONArray cityArray = new JSONArray();
				JSONObject city = new JSONObject();
				city.put("key", key);
				city.put("localized_name", name);
				cityArray.put(city);
				cityArrayStr = cityArray.toString();
			}

			PrefHelper.putString(context, "key_current_rcity",
					cityArrayStr);

			// Called after every write, including when the value is cleared.
			WidgetUpdater.requestWidgetAction(context, 0);


		} catch (JSONException e) {}
	}

	public static RAccuCity getCurrentCity(Context context) {
		String cityArrayStr = PrefHelper.getString(context,
				"key_current_rcity");
		RAccuCity city = null;
		try {
			// Both null and the empty string written by a clear give an empty array and so a null
			// result.
			JSONArray cityArray = !TextUtils.isEmpty(cityArrayStr) ? new JSONArray(
					cityArrayStr) : new JSONArray();
			if (cityArray.length() > 0) {
				JSONObject jsonCity = cityArray.getJSONObject(0);
				city = new RAccuCity(jsonCity.getString("key"),
						jsonCity.getString("localized_name"));
				// Marked DEFAULT, while getLocatingCity marks its copy LOCATING, so callers can
				// tell which record a city came from.
				city.cityType = RAccuCity.CityType.DEFAULT;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return city;
	}

	public static void setLocatingCity(Context context,
			String key, String name) {
		try {
			// Called before the write, so when nothing is stored yet the located city also becomes
			// current.
			setCityIfNoRecent(context, key, name);
			String cityArrayStr = "";

			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
				JSONArray cityArray = new JSONArray();
				JSONObject city = new JSONObject();
				city.put("key", key);
				city.put("localized_name", name);
				cityArray.put(city);
				cityArrayStr = cityArray.toString();
			}

			PrefHelper.putString(context, "key_locating_rcity",
					cityArrayStr);
		} catch (JSONException e) {}
	}
	/**
	 * Only checks that the recent-list string exists, so a stored empty array, as left after
	 * removing every recent city, still counts as having a city.
	 */
	public static boolean hasAnyCity(Context context){
		RAccuCity locatingCity = getLocatingCity(context);
		if (locatingCity != null){
			return true;
		} else {
			String recentCities = PrefHelper.getString(context,
					"key_rcities");
			if (recentCities != null){
				return true;
			} else {
				return false;
			}
		}
	}
	public static RAccuCity getLocatingCity(Context context) {
		String cityArrayStr = PrefHelper.getString(context,
				"key_locating_rcity");
		RAccuCity city = null;
		try {
			JSONArray cityArray = !TextUtils.isEmpty(cityArrayStr) ? new JSONArray(
					cityArrayStr) : new JSONArray();
			if (cityArray.length() > 0) {
				JSONObject jsonCity = cityArray.getJSONObject(0);
				city = new RAccuCity(jsonCity.getString("key"),
						jsonCity.getString("localized_name"));
				city.cityType = RAccuCity.CityType.LOCATING;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return city;
	}

	/**
	 * Located city first, then recent cities in stored order; a city held in both records appears
	 * twice.
	 */
	public static List<RAccuCity> getAllCities(Context context) {
		List<RAccuCity> result = new LinkedList<RAccuCity>();

		RAccuCity locatingCity = getLocatingCity(context);
		if (locatingCity != null) {
			result.add(locatingCity);
		}
		result.addAll(getRecentCities(context));

		return result;
	}
	
	/**
	 * An empty string is passed as the default for when nothing is stored.
	 */
	public static String getNewLocatingKey(Context context) {
		return PrefHelper.getStringWithDefault(context,
				"key_new_locating_rcity", "");
	}
	
	public static boolean isDeletingCity(Context context) {
		return PrefHelper.getBoolean(context, 
				"deleting_city", false);
	}
}
