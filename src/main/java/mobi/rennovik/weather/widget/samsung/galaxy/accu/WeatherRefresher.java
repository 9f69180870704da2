/*
 * Refreshes the current, hourly and daily weather of one city through an RAccuService and reports
 * the three results together through a WeatherCallback. A refresh stores a pending key plus one
 * non-empty tag per part it requests. Remote callbacks hop onto AccuExecutor, accept a result only
 * when its request tag equals the stored tag, record 0 or 1 in the shared ResponseCodes, clear
 * that tag and call finishIfReady. Once all three tags are empty, finishIfReady passes the
 * AccuWeather, pending key and codes to the callback.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import base.aidl.RAccuCallback;
import base.aidl.RAccuCity;
import base.aidl.RAccuCurrParams;
import base.aidl.RAccuCurrentWeather;
import base.aidl.RAccuDailyParams;
import base.aidl.RAccuDailyWeather;
import base.aidl.RAccuHourWeather;
import base.aidl.RAccuHourlyParams;
import base.aidl.RAccuIndices;
import base.aidl.RAccuIndicesParams;
import base.aidl.RAccuLocationParams;
import base.aidl.RAccuRadar;
import base.aidl.RAccuRadarParams;
import base.aidl.RAccuSearchParams;
import base.aidl.RAccuService;
import base.aidl.RAccuTopCityParams;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.broadcast.BroadcastRegistry;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.ExecutorHolder;

public class WeatherRefresher {
    private ResponseCodes responseCodes;

    public interface WeatherCallback {
        void onWeatherResult(AccuWeather weather, String locationKey, String key, ResponseCodes responseCodes);
    }

    private String currentTag;
    private String hourlyTag;
    private String dailyTag;
    private AccuWeather weather;
    private String pendingKey;
    private WeatherCallback callback;
    private RAccuService service;
    private RAccuCallback remoteCallback;

    private String locationKey;

    /**
     * locationCity must not be null. Its key is fixed for this refresher and is used for every tag
     * and cache lookup.
     */
    public WeatherRefresher(RAccuCity locationCity, WeatherCallback weatherCallback, RAccuService service) {
        this.weather = new AccuWeather();
        this.locationKey = locationCity.key;
        weather.mRAccuCity = locationCity;
        callback = weatherCallback;
        this.service = service;
        responseCodes = new ResponseCodes(locationCity);
        // Each weather callback posts its work to AccuExecutor instead of handling it on the
        // calling thread. The indices, location, radar and city-list callbacks do nothing.
        remoteCallback = new RAccuCallback.Stub() {
            @Override
            public void onIndices(final RAccuIndicesParams params, final List<RAccuIndices> indices, int code) throws RemoteException {

            }

            @Override
            public void onLocation(final RAccuLocationParams params, final List<RAccuCity> locations, int code) throws RemoteException {

            }

            @Override
            public void onCurrentWeather(final RAccuCurrParams params, final RAccuCurrentWeather currentWeather, int code) throws RemoteException {
                AccuExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tag mismatch means the response belongs to an earlier refresh, to one
                        // that timed out, or to a part no longer awaited. Such a response is
                        // dropped without touching the codes.
                        if (TextUtils.equals(currentTag, params.mRequestTag)) {
                            // Any nonzero remote code, including the 6 sent after a failed service
                            // call, is recorded as 1. On failure the weather field keeps its
                            // previous value.
                            boolean success = code == 0;
                            if (success) {
                                weather.mRAccuCurrentWeather = currentWeather;
                            }
                            responseCodes.setCurrentCode(success ? 0 : 1);
                            setCurrentTag(null);
                            finishIfReady();
                        }
                    }
                });
            }

            @Override
            public void onHourlyWeather(final RAccuHourlyParams params, final List<RAccuHourWeather> hours, int code) throws RemoteException {
                AccuExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(hourlyTag, params.mRequestTag)) {
                            boolean success = code == 0;
                            if (success) {
                                weather.mRAccuHourWeathers = hours;
                            }
                            responseCodes.setHoursCode(success ? 0 : 1);
                            setHourlyTag(null);
                            finishIfReady();
                            // Only requests sent by refresh use request code 2, so hourly results
                            // from requestAll never broadcast. The broadcast also requires the
                            // response's location to be the active city.
                            if (success && params.requestCode == 2) {
                                RAccuCity city = CityStore.getActiveCity(App.getAppContext());
                                if (city != null && params.locationKey.equals(city.key)){
                                    Intent hourlyWeatherRefreshed = new Intent("action_hourly_weather_refreshed");
                                    hourlyWeatherRefreshed.putExtra("city", weather.mRAccuCity);
                                    BroadcastRegistry.getInstance().sendBroadcast(hourlyWeatherRefreshed);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onDailyWeather(final RAccuDailyParams params, final RAccuDailyWeather dailyWeather, int code) throws RemoteException {
                AccuExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(dailyTag, params.mRequestTag)) {
                            boolean success = code == 0;
                            if (success) {
                                weather.mRAccuDailyWeather = dailyWeather;
                            }
                            responseCodes.setDaysCode(success ? 0 : 1);
                            setDailyTag(null);
                            finishIfReady();
                        }
                    }
                });
            }

            @Override
            public void onRadar(final RAccuRadarParams params, final RAccuRadar mapWeather, int code) throws RemoteException {

            }

            @Override
            public void onTopCities(final RAccuTopCityParams params, final List<RAccuCity> cities, int code) throws RemoteException {

            }

            @Override
            public void onSearchCities(final RAccuSearchParams params, final List<RAccuCity> cities, int code) throws RemoteException {

            }
        };
    }

    /**
     * These setters share this object's monitor with finishIfReady and hasPendingRequest, so a tag
     * change never lands in the middle of those methods.
     */
    private synchronized void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    private synchronized void setHourlyTag(String hourlyTag) {
        this.hourlyTag = hourlyTag;
    }

    private synchronized void setDailyTag(String dailyTag) {
        this.dailyTag = dailyTag;
    }

    private synchronized void setPendingKey(String pendingKey) {
        this.pendingKey = pendingKey;
    }

    private boolean isNonEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Returns while any part still has a tag. When all tags are empty, it removes the stored
     * timeout task only if that task belongs to the same pending key, which leaves a newer
     * refresh's timeout in place. It then reports and clears the pending key.
     */
    private synchronized void finishIfReady() {
        if (isNonEmpty(currentTag)) {
            return;
        }
        if (isNonEmpty(hourlyTag)) {
            return;
        }
        if (isNonEmpty(dailyTag)) {
            return;
        }
        String key = pendingKey;
        if (pendingTask != null) {
            if (TextUtils.equals(pendingTask.key, key)) {
                AccuExecutor.remove(pendingTask);
            }
        }
        if (callback != null) {
            callback.onWeatherResult(weather, locationKey, key, responseCodes);
        }
        setPendingKey(null);
    }

    /**
     * A Runnable that carries the key of its refresh, so finishIfReady can tell whether the stored
     * timeout task belongs to the refresh now finishing. Its own run does nothing; refresh
     * supplies the body.
     */
    private static class KeyedRunnable implements Runnable {

        protected String key;

        public KeyedRunnable(String key) {
            this.key = key;
        }

        @Override
        public void run() {

        }
    }


    /**
     * Timeout task of the latest refresh that sent requests, replaced each time such a refresh
     * runs.
     */
    private KeyedRunnable pendingTask;

    /**
     * Returns the key that the matching onWeatherResult call will carry, so callers can pair
     * results with refreshes. With force false and every part fresh in OverdueCache, no request is
     * sent.
     */
    public String refresh(final boolean force) {
        int cacheFlags = OverdueCache.getCacheFlags(locationKey);
        // The flags mark parts that are unavailable. hasFlag maps the WeatherCacheKeys types to
        // cache bits.
        final boolean currentUnavailable = OverdueCache.hasFlag(cacheFlags, WeatherCacheKeys.CURRENT);
        final boolean hourlyUnavailable = OverdueCache.hasFlag(cacheFlags, WeatherCacheKeys.HOURLY);
        final boolean dailyUnavailable = OverdueCache.hasFlag(cacheFlags, WeatherCacheKeys.DAILY);
        // True when no part is missing or expired, meaning the cached data is fully usable.
        final boolean noCache = !(currentUnavailable || hourlyUnavailable || dailyUnavailable);
        final long now = System.currentTimeMillis();
        // Example: location "123" at time 5000 gives "123:all:5000", and each part's tag uses the
        // same time, such as "123:hour:5000".
        final String key = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.ALL, now);
        setPendingKey(key);
        // Codes go to -1 so isFinished stays false until each part reports or is marked as
        // skipped.
        responseCodes.reset();
        responseCodes.setAllTag(key);

        if (!force && noCache) {
            // Nothing is outdated: report every part as served from cache
            AccuExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This refresh's key is reported one second later.
                    if (callback != null) {
                        // Code 2 marks a part served from cache. With all three codes at 2, the
                        // ResponseCodes table gives 0, so isSuccess is true.
                        responseCodes.setCurrentCode(2);
                        responseCodes.setDaysCode(2);
                        responseCodes.setHoursCode(2);
                        callback.onWeatherResult(weather, locationKey, key, responseCodes);
                    }
                    // Cleared unless a later refresh has taken its place.
                    if (TextUtils.equals(pendingKey, key)) {
                        setPendingKey(null);
                    }
                }
            }, 1000);
            return key;
        }

        // Tags are set here, before the background task runs, so hasPendingRequest reports these
        // parts as pending as soon as refresh returns.
        if (force || currentUnavailable) {
            setCurrentTag(WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.CURRENT, now));
        }
        if (force || hourlyUnavailable) {
            setHourlyTag(WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.HOURLY, now));
        }
        if (force || dailyUnavailable) {
            setDailyTag(WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.DAILY, now));
        }
        // Service calls run on a background executor, so refresh itself does not wait on the
        // service.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final RAccuCurrParams currentParams = new RAccuCurrParams();
                if (force || currentUnavailable) {
                    try {
                        String requestTag = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.CURRENT, now);
                        currentParams.mRequestTag = requestTag;
                        currentParams.locationKey = locationKey;
                        currentParams.needPhotos = false;
                        currentParams.detail = true;
                        currentParams.mbIsDiskCache = true;
                        currentParams.requestCode = 2;
                        currentParams.languageCode = LocaleUtils.getDefaultLocale();
                        // Stores the same tag again; the string is identical because it is built
                        // from the same now.
                        setCurrentTag(requestTag);
                        service.getCurrentWeather(currentParams, remoteCallback);
                    } catch (Throwable e) {
                        AccuExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // After release there is no callback to report to.
                                    if (remoteCallback != null) {
                                        remoteCallback.onCurrentWeather(currentParams, null, 6);
                                    }
                                } catch (RemoteException e) {
                                    // ignored
                                }
                            }
                        }, 1000);
                    }
                } else {
                    // A fresh part gets code 2 and never gets a tag, so finishIfReady does not
                    // wait for it.
                    responseCodes.setCurrentCode(2);
                }
                if (force || hourlyUnavailable) {
                    final RAccuHourlyParams hourlyParams = new RAccuHourlyParams();
                    try {
                        String requestTag = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.HOURLY, now);
                        hourlyParams.mRequestTag = requestTag;
                        // This refresh asks for 24 hours, while requestAll asks for 12.
                        hourlyParams.hourCount = 24;
                        hourlyParams.detail = true;
                        hourlyParams.metric = true;
                        hourlyParams.mbIsDiskCache = true;
                        hourlyParams.locationKey = locationKey;
                        hourlyParams.languageCode = LocaleUtils.getDefaultLocale();
                        hourlyParams.requestCode = 2;
                        setHourlyTag(requestTag);
                        service.getHourlyWeather(hourlyParams, remoteCallback);
                    } catch (Throwable e) {
                        AccuExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (remoteCallback != null) {
                                        remoteCallback.onHourlyWeather(hourlyParams, null, 6);
                                    }
                                } catch (RemoteException e) {
                                    // ignored
                                }
                            }
                        }, 1000);

                    }
                } else {
                    responseCodes.setHoursCode(2);
                }
                final RAccuDailyParams dailyParams = new RAccuDailyParams();
                if (force || dailyUnavailable) {
                    try {
                        String requestTag = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.DAILY, now);
                        dailyParams.mRequestTag = requestTag;
                        dailyParams.dayCount = 10;
                        dailyParams.locationKey = locationKey;
                        dailyParams.mbIsDiskCache = true;
                        dailyParams.detail = true;
                        dailyParams.requestCode = 2;
                        dailyParams.languageCode = LocaleUtils.getDefaultLocale();
                        dailyParams.metric = true;
                        setDailyTag(requestTag);
                        service.getDailyWeather(dailyParams, remoteCallback);
                    } catch (Throwable e) {
                        AccuExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (remoteCallback != null) {
                                        remoteCallback.onDailyWeather(dailyParams, null, 6);
                                    }
                                } catch (RemoteException e) {
                                    // ignored
                                }
                            }
                        }, 1000);
                    }
                } else {
                    responseCodes.setDaysCode(2);
                }
                // Ten seconds, counted from when the background task posts the timeout, not from
                // the refresh call.
                final long timeOut = 10000;
                // Reports failure for all parts if this refresh is still pending after the timeout
                pendingTask = new KeyedRunnable(key) {
                    @Override
                    public void run() {
                        // Reports only if this refresh is still the pending one, because a
                        // finished or superseded refresh has cleared or replaced pendingKey.
                        // Clearing the tags first makes any late response fail the tag check.
                        if (TextUtils.equals(pendingKey, key)) {
                            setCurrentTag(null);
                            setHourlyTag(null);
                            setDailyTag(null);
                            setPendingKey(null);
                            responseCodes.setAllTag(this.key);
                            responseCodes.setHoursCode(1);
                            responseCodes.setDaysCode(1);
                            responseCodes.setCurrentCode(1);
                            if (callback != null) {
                                callback.onWeatherResult(weather, locationKey, this.key, responseCodes);
                            }
                        }
                    }
                };
                AccuExecutor.postDelayed(pendingTask, timeOut);
            }
        });


        return key;

    }

    /**
     * After release, the delayed failure reports, the cache-hit report, the timeout and
     * finishIfReady all skip their callbacks, since each one checks for null first.
     */
    public void release(){
        callback = null;
        remoteCallback = null;
    }

    /**
     * Replaces the service used by any service call made after this point, including calls from a
     * refresh whose background task has not run yet.
     */
    public void setService(RAccuService service) {
        this.service = service;
    }

    /**
     * A part counts as pending while its tag is non-empty. ALL or any other type returns false.
     */
    public synchronized boolean hasPendingRequest(int type) {
        switch (type) {
            case WeatherCacheKeys.CURRENT:
                return isNonEmpty(currentTag);
            case WeatherCacheKeys.HOURLY:
                return isNonEmpty(hourlyTag);
            case WeatherCacheKeys.DAILY:
                return isNonEmpty(dailyTag);
            default:
                return false;
        }
    }

    /**
     * True only when all three parts are pending at once, as right after refresh(true) sets every
     * tag.
     */
    public synchronized boolean isAllPending() {
        return hasPendingRequest(WeatherCacheKeys.CURRENT) &&
                hasPendingRequest(WeatherCacheKeys.HOURLY) &&
                hasPendingRequest(WeatherCacheKeys.DAILY);
    }

    public String refreshDefault() {
        return refresh(false);
    }

    /**
     * True when at least one part is missing or expired in OverdueCache, the inverse of refresh's
     * noCache.
     */
    public boolean hasPartialCache() {
        int cacheFlags = OverdueCache.getCacheFlags(locationKey);
        final boolean currentUnavailable = OverdueCache.hasFlag(cacheFlags, WeatherCacheKeys.CURRENT);
        final boolean hourlyUnavailable = OverdueCache.hasFlag(cacheFlags, WeatherCacheKeys.HOURLY);
        final boolean dailyUnavailable = OverdueCache.hasFlag(cacheFlags, WeatherCacheKeys.DAILY);
        return currentUnavailable || hourlyUnavailable || dailyUnavailable;
    }

    /**
     * Requests all three parts on the calling thread whatever the cache state, using request code
     * 1. It neither resets responseCodes nor schedules a timeout. A RemoteException from the
     * service reaches the caller, and any requests sent before it have already gone out.
     */
    public String requestAll() throws RemoteException {
        final long now = System.currentTimeMillis();
        final String requestTag = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.ALL, now);
        String currentKey = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.CURRENT, now);
        String dailyKey = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.DAILY, now);
        String hourlyKey = WeatherCacheKeys.buildKey(locationKey, WeatherCacheKeys.HOURLY, now);
        // Tags are stored before any request is sent, so a fast response already finds a tag to
        // match.
        setPendingKey(requestTag);
        setHourlyTag(hourlyKey);
        setDailyTag(dailyKey);
        setCurrentTag(currentKey);

        RAccuCurrParams rAccuCurrParams = new RAccuCurrParams();
        rAccuCurrParams.mRequestTag = currentKey;
        rAccuCurrParams.locationKey = locationKey;
        rAccuCurrParams.needPhotos = false;
        rAccuCurrParams.detail = true;
        rAccuCurrParams.requestCode = 1;
        rAccuCurrParams.languageCode = LocaleUtils.getDefaultLocale();
        service.getCurrentWeather(rAccuCurrParams, remoteCallback);

        RAccuHourlyParams rAccuHourlyParams = new RAccuHourlyParams();
        rAccuHourlyParams.mRequestTag = hourlyKey;
        rAccuHourlyParams.hourCount = 12;
        rAccuHourlyParams.detail = true;
        rAccuHourlyParams.mbIsDiskCache = true;
        rAccuHourlyParams.locationKey = locationKey;
        rAccuHourlyParams.requestCode = 1;
        rAccuHourlyParams.languageCode = LocaleUtils.getDefaultLocale();
        service.getHourlyWeather(rAccuHourlyParams, remoteCallback);

        RAccuDailyParams rAccuDailyParams = new RAccuDailyParams();
        rAccuDailyParams.mRequestTag = dailyKey;
        rAccuDailyParams.dayCount = 10;
        rAccuDailyParams.locationKey = locationKey;
        rAccuDailyParams.mbIsDiskCache = true;
        rAccuDailyParams.detail = true;
        rAccuDailyParams.requestCode = 1;
        rAccuDailyParams.languageCode = LocaleUtils.getDefaultLocale();

        service.getDailyWeather(rAccuDailyParams, remoteCallback);

        return requestTag;
    }
}
