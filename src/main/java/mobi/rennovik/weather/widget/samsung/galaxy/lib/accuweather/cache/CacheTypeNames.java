/*
 * Maps cache type numbers 1 to 4 to the names DiskCache uses as file names, and holds the global
 * switch that adds a key suffix to cache directory names.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache;

import java.util.HashMap;

public class CacheTypeNames {
	private static HashMap<Integer, String> typeNames = new HashMap<Integer, String>();
	static {
		typeNames.put(1, "city_data");
		typeNames.put(2,
				"current_data");
		typeNames.put(3,
				"hour_data");
		typeNames.put(4, "day_data");
	}

	public static boolean isKeySuffixEnabled = false;

	public static String typeName(int cacheType) {
		// Any other number, 0 included, throws instead of returning null.
		if (!typeNames.containsKey(cacheType)) {
			throw new UnsupportedOperationException(
					"cache type must be 1 (city), 2 (current), 3 (hourly) or 4 (daily)");
		}
		return typeNames.get(cacheType);
	}
}
