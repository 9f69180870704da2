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

	/**
	 * When false, keySuffix is ignored, so every query for one location key shares a single cache
	 * directory.
	 */
	public static boolean isKeySuffixEnabled = false;

	/**
	 * Maps a cache type code (1 city, 2 current, 3 hourly, 4 daily) to its file name inside a
	 * location directory. Unknown codes throw.
	 */
	public static String typeName(int cacheType) {
		if (!typeNames.containsKey(cacheType)) {
			throw new UnsupportedOperationException(
					"cache type must in { "
							+ "AccuDiskCacheConfig.CACHE_TYPE_CITY,"
							+ "AccuDiskCacheConfig.CACHE_TYPE_CURRENT,"
							+ "AccuDiskCacheConfig.CACHE_TYPE_HOURLY,"
							+ "AccuDiskCacheConfig.CACHE_TYPE_DAILY"
							+ " }");
		}
		return typeNames.get(cacheType);
	}
}
