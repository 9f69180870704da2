/*
 * Builds request parameter objects for current conditions and for a 10-day metric forecast,
 * creating each one once and keeping it in a static field. Every call returns that same shared
 * instance with only its location key replaced, so all callers of one method share a single
 * object.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ConditionsParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ForecastParams;

public class RequestParamsProvider {
    private static ConditionsParams cachedCurrentRequest;
    private static ForecastParams cachedDailyRequest;

    public static ConditionsParams currentRequest(String locationKey) {
        if (cachedCurrentRequest == null) {
            cachedCurrentRequest = new ConditionsParams();
            cachedCurrentRequest.setDetail(true);
            cachedCurrentRequest.setRequestCode(1);
            cachedCurrentRequest.setLanguageCode(LocaleUtils.getDefaultLocale());
            // The request tag is set only when the object is first built, from the location key
            // and time of that call; later calls leave the tag as it was.
            String requestTag = WeatherCacheKeys.keyForNow(locationKey, WeatherCacheKeys.CURRENT);
            cachedCurrentRequest.setRequestTag(requestTag);
        }
        cachedCurrentRequest.setLocationKey(locationKey);
        return cachedCurrentRequest;
    }

    public static ForecastParams dailyRequest(String locationKey) {
        if (cachedDailyRequest == null) {
            cachedDailyRequest = new ForecastParams();
            cachedDailyRequest.setDayCount(10);
            cachedDailyRequest.setMetric(true);
            cachedDailyRequest.setDetail(true);
            cachedDailyRequest.setDiskCache(true);
            cachedDailyRequest.setRequestCode(1);
            cachedDailyRequest.setLanguageCode(LocaleUtils.getDefaultLocale());
        }
        cachedDailyRequest.setLocationKey(locationKey);
        return cachedDailyRequest;
    }
}
