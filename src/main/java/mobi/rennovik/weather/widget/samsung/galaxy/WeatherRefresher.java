/*
 * Singleton that refreshes the active city's current, hourly and daily weather through an
 * AccuWeatherStub service. refresh guards with the updating flag and runs loadDefaultCityWeather
 * on an executor. That method skips night hours, a missing network or a missing city, then calls
 * requestWeather, which sends a request for each type whose cache is flagged, or for all three on
 * the first run of a day. Each answer, failed send or skipped type marks its type received. Once
 * all three are in, notifyIfComplete clears the cycle's state and, if current or daily data
 * arrived, broadcasts a data-changed intent and asks the widgets to update.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import base.aidl.AccuWeatherStub;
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
import base.aidl.RAccuTopCityParams;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.LocaleUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.OverdueCache;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.WeatherCacheKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.beautywidget.WidgetUpdater;
import mobi.rennovik.weather.widget.samsung.galaxy.broadcast.BroadcastRegistry;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.ExecutorHolder;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.NetworkUtils;

public class WeatherRefresher {

    private RAccuCurrParams currentParams;
    private RAccuHourlyParams hourlyParams;
    private RAccuDailyParams dailyParams;

    /**
     * Key of the city in the running cycle; callbacks stamp cache times under this field, not
     * under the key in their params.
     */
    private String locationKey = "";

    /**
     * True from refresh until notifyIfComplete sees all three types or loadDefaultCityWeather
     * returns early; while it is set, refresh does nothing.
     */
    private AtomicBoolean updating = new AtomicBoolean(false);

    /**
     * One flag per type, set by its callback, a failed send or a skipped request; the cycle ends
     * only when all three are true.
     */
    private boolean currentReceived = false;
    private boolean hourlyReceived = false;
    private boolean dailyReceived = false;

    /**
     * Only current and daily successes set these; a hourly success saves its timestamp but does
     * not by itself trigger a broadcast.
     */
    private boolean currentUpdated = false;
    private boolean dailyUpdated = false;

    private AccuWeatherStub service;

    private static class SingletonHolder {
        /**
         * The holder class delays construction until the first getInstance call, and JVM class
         * initialization makes it happen once.
         */
        private static WeatherRefresher instance = new WeatherRefresher();
    }

    private WeatherRefresher() {
        service = new AccuWeatherStub(App.getAppContext());
    }

    public static WeatherRefresher getInstance() {
        return SingletonHolder.instance;
    }

    private RAccuCallback callback = new RAccuCallback() {

        @Override
        public void onSearchCities(RAccuSearchParams params, List<RAccuCity> cities, int errorCode)
                throws RemoteException {
        }

        @Override
        public void onTopCities(RAccuTopCityParams params, List<RAccuCity> cities, int errorCode)
                throws RemoteException {
        }

        @Override
        public void onRadar(RAccuRadarParams params, RAccuRadar radar, int errorCode)
                throws RemoteException {
        }

        @Override
        public void onLocation(RAccuLocationParams params, List<RAccuCity> cities, int errorCode)
                throws RemoteException {
        }

        @Override
        public void onIndices(RAccuIndicesParams extra, List<RAccuIndices> data, int errorCode)
                throws RemoteException {
        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams extra, List<RAccuHourWeather> data, int errorCode)
                throws RemoteException {
            // Any reply, even one with an error code or no data, marks the type received; only a
            // success records a fresh timestamp for the cache.
            if (errorCode == 0 && data != null) {
                OverdueCache
                        .saveTimestamp(locationKey, WeatherCacheKeys.HOURLY,
                                System.currentTimeMillis());
            }
            hourlyReceived = true;
            notifyIfComplete();
        }

        @Override
        public void onDailyWeather(RAccuDailyParams extra, RAccuDailyWeather data, int errorCode)
                throws RemoteException {

            if (errorCode == 0 && data != null) {
                dailyUpdated = true;
                OverdueCache
                        .saveTimestamp(locationKey, WeatherCacheKeys.DAILY,
                                System.currentTimeMillis());
            }
            dailyReceived = true;
            notifyIfComplete();
        }

        @Override
        public void onCurrentWeather(RAccuCurrParams extra, RAccuCurrentWeather data, int errorCode)
                throws RemoteException {
            if (errorCode == 0 && data != null) {
                currentUpdated = true;
                OverdueCache
                        .saveTimestamp(locationKey, WeatherCacheKeys.CURRENT,
                                System.currentTimeMillis());
            }
            currentReceived = true;
            notifyIfComplete();
        }


        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * A request is sent only when its builder returns params. A skipped type has already been
     * marked received inside needsRequest.
     */
    private void requestWeather(boolean force, String key) {
        // All three builders run before any send, so the needsRequest calls for skipped types
        // finish first; if all three are fresh, the third call completes the cycle and no request
        // goes out.
        RAccuCurrParams currentRequest = buildCurrentParams(force, key);
        RAccuHourlyParams hourlyRequest = buildHourlyParams(force, key);
        RAccuDailyParams dailyRequest = buildDailyParams(force, key);

        if (currentRequest != null) {
            try {
                service.getBinder().getCurrentWeather(currentRequest, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
                // No answer will come, so the type counts as received.
                currentReceived = true;
                notifyIfComplete();
            }
        }

        if (hourlyRequest != null) {
            try {
                service.getBinder().getHourlyWeather(hourlyRequest, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
                hourlyReceived = true;
                notifyIfComplete();
            }
        }

        if (dailyRequest != null) {
            try {
                service.getBinder().getDailyWeather(dailyRequest, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
                dailyReceived = true;
                notifyIfComplete();
            }
        }

    }

    private boolean needsRequest(String key, int cacheType) {
        // A set flag for this type in the key's cache flags means the data is due. Otherwise the
        // type is marked received right away, since it will get no reply, and the cycle may
        // complete here.
        if (OverdueCache.hasFlag(OverdueCache.getCacheFlags(key), cacheType)) {
            return true;
        } else {
            if (cacheType == WeatherCacheKeys.CURRENT)
                currentReceived = true;
            else if (cacheType == WeatherCacheKeys.HOURLY)
                hourlyReceived = true;
            else if (cacheType == WeatherCacheKeys.DAILY)
                dailyReceived = true;

            notifyIfComplete();
            return false;
        }
    }

    private RAccuCurrParams buildCurrentParams(boolean force, String key) {

        // With force the cache check is skipped and a request is always built.
        if (!force && !needsRequest(key, WeatherCacheKeys.CURRENT))
            return null;

        // The params object is created once with fixed options and then reused; only the key,
        // language and request tag change on each call.
        if (currentParams == null) {
            currentParams = new RAccuCurrParams();
            currentParams.detail = true;
            currentParams.mbIsDiskCache = true;
            currentParams.requestCode = 2;
        }
        currentParams.locationKey = key;
        currentParams.languageCode = LocaleUtils.getDefaultLocale();
        currentParams.mRequestTag =
                WeatherCacheKeys.keyForNow(key, WeatherCacheKeys.CURRENT);

        return currentParams;
    }

    private RAccuDailyParams buildDailyParams(boolean force, String key) {
        if (!force && !needsRequest(key, WeatherCacheKeys.DAILY))
            return null;

        if (dailyParams == null) {
            dailyParams = new RAccuDailyParams();
            dailyParams.detail = true;
            dailyParams.dayCount = 10;
            dailyParams.metric = true;
            dailyParams.mbIsDiskCache = true;
            dailyParams.requestCode = 2;
        }

        dailyParams.locationKey = key;
        dailyParams.languageCode = LocaleUtils.getDefaultLocale();
        dailyParams.mRequestTag = WeatherCacheKeys
                .keyForNow(key, WeatherCacheKeys.DAILY);

        return dailyParams;
    }

    private RAccuHourlyParams buildHourlyParams(boolean force, String key) {

        if (!force && !needsRequest(key, WeatherCacheKeys.HOURLY))
            return null;

        if (hourlyParams == null) {
            hourlyParams = new RAccuHourlyParams();
            hourlyParams.detail = true;
            hourlyParams.hourCount = 24;
            hourlyParams.metric = true;
            hourlyParams.mbIsDiskCache = true;
            hourlyParams.requestCode = 2;
        }
        hourlyParams.locationKey = key;
        hourlyParams.languageCode = LocaleUtils.getDefaultLocale();
        hourlyParams.mRequestTag = WeatherCacheKeys
                .keyForNow(key, WeatherCacheKeys.HOURLY);


        return hourlyParams;
    }

    private synchronized void notifyIfComplete() {
        // Synchronized because callbacks, failed sends and skipped types all report here, possibly
        // from different threads.
        if (currentReceived && hourlyReceived && dailyReceived) {

            updating.set(false);

            // Cleared before the updated check so the next cycle starts from scratch even when
            // nothing changed.
            currentReceived = false;
            hourlyReceived = false;
            dailyReceived = false;

            // For example, if current fails and daily succeeds, dailyUpdated is true, so that flag
            // is cleared and the broadcast still goes out; if both fail, nothing is sent.
            if (!currentUpdated && !dailyUpdated) {
                return;
            }

            if (currentUpdated)
                currentUpdated = false;

            if (dailyUpdated)
                dailyUpdated = false;

            // Sent through the app's BroadcastRegistry, followed by a widget request with action
            // code 0.
            Intent intent = new Intent("action_current_city_data_changed");
            BroadcastRegistry.getInstance().sendBroadcast(intent);
            WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);


        }
    }


    public void refresh() {
        // A second call while a cycle runs returns at once; the flag is set before submitting, so
        // the work is not queued twice.
        if (updating.get())
            return;

        updating.set(true);

        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                loadDefaultCityWeather();
            }
        });

    }



    public void loadDefaultCityWeather() {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Skips from 23:00 through 05:59: hour 5 or 23 returns, while hour 6 or 22 goes on. Every
        // early return clears updating so a later refresh can run.
        if (hour < 6 || hour >= 23 || !NetworkUtils.isNetworkAvailable(App.getAppContext())) {
            updating.set(false);
            return;
        }

        RAccuCity city = CityStore.getActiveCity(App.getAppContext());
        if (city == null
                || TextUtils.isEmpty(city.key)) {
            updating.set(false);
            return;
        }

        String key = city.key;
        boolean firstRunToday = false;
        // The stored time defaults to now, so with no stored value isToday is true and no forced
        // refresh happens. For example, a stored time of yesterday 08:00 with now at 09:00 gives
        // firstRunToday true, so all three types are requested and the stored time moves to today.
        boolean isToday = DateUtils.isToday(PrefHelper.getLong(App.getAppContext(), "auto_load_default_city_weather_day_first_time", System.currentTimeMillis()));
        if(!isToday){
            firstRunToday = true;
        }

        // Set before any request so callbacks stamp timestamps under this city's key.
        locationKey = key;
        if(firstRunToday){
            PrefHelper.putLong(App.getAppContext(),"auto_load_default_city_weather_day_first_time", System.currentTimeMillis());
        }
        requestWeather(firstRunToday,key);
    }
}
