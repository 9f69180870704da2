/*
 * Serves an AIDL weather service by turning each remote call into a request on the shared
 * AccuRequestManager and reporting the outcome back through an RAccuCallback. Every get or search
 * method copies fields from its R-prefixed params object into a library params object, builds a
 * listener, and hands both to the manager. On success the listener converts the library model with
 * the matching R type's from method and passes it, with the original params and info.code, to the
 * callback. On error it passes null in place of the result. For current, daily and hourly data, a
 * successful response with requestCode 2 also records the fetch time in OverdueCache.
 */
package base.aidl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.OverdueCache;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.WeatherCacheKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCity;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuIndices;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuRadar;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.AccuRequestManager;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.AccuResponse;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.AccuResponse.ResultInfo;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ConditionsParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ForecastParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.HourlyParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.IndicesParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.LocationParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.RadarParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.SearchParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.TopCityParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;

public class AccuWeatherStub {

    private Context context;

    public AccuWeatherStub(Context context) {
        this.context = context;
    }

    /**
     * Created once per AccuWeatherStub and returned by getBinder, so every remote caller reaches
     * this one Stub. Its methods write no shared fields. Per-request state lives only in the final
     * params and callback captured by each method's listener.
     */
    RAccuService.Stub binder = new RAccuService.Stub() {

        @Override
        public void getCurrentWeather(final RAccuCurrParams params, final RAccuCallback callback)
                throws RemoteException {

            // Captures params and callback so the answer can be tied to its request. The same
            // params object is echoed back as the first argument of every callback call, on
            // success and on error.
            AccuResponse.Listener<AccuCurrentWeather> rListener =
                    new AccuResponse.Listener<AccuCurrentWeather>() {

                        @Override
                        public void onResponse(AccuCurrentWeather response, ResultInfo info) {

                            // Returning here also skips the timestamp save below. A request sent
                            // without a callback therefore never updates OverdueCache, even when
                            // the data arrives.
                            if (callback == null)
                                return;

                            // Conversion runs before the response null check further down, so
                            // RAccuCurrentWeather.from receives whatever the manager delivered.
                            // That later check shows the response may be null.
                            RAccuCurrentWeather rResponse = RAccuCurrentWeather.from(response);
                            try {
                                // info is dereferenced without a check, so the manager has to
                                // supply a ResultInfo whenever a callback is present. Its code is
                                // what the caller receives as the request status.
                                callback.onCurrentWeather(params, rResponse, info.code);
                            } catch (RemoteException e) {
                                // Catching the RemoteException, which a binder call raises when
                                // the calling side is unreachable, lets the timestamp save below
                                // still run.
                                e.printStackTrace();
                            }

                            if (response != null) {
                                // The timestamp is saved only when requestCode is 2, the response
                                // is non-null and locationKey is non-empty. The second argument to
                                // saveTimestamp, a WeatherCacheKeys type, keeps the kinds apart.
                                if (params.requestCode == 2) {
                                    String cityId = params.locationKey;
                                    if (!TextUtils.isEmpty(cityId)) {
                                        if (params.requestCode == 2) {
                                            OverdueCache.saveTimestamp(cityId, WeatherCacheKeys.CURRENT,
                                                    System.currentTimeMillis());
                                        }
                                    }
                                }
                            }

                        }

                        // On the error path the caller still gets exactly one onCurrentWeather
                        // call, with a null weather object. OverdueCache is left untouched, so the
                        // stored time keeps pointing at the last successful fetch.
                        @Override
                        public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                            if (callback == null)
                                return;

                            try {
                                callback.onCurrentWeather(params, null, info.code);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    };

            // Copies the location key, request tag, disk-cache flag, detail flag, request code and
            // language code one to one; nothing is derived or defaulted here.
            ConditionsParams eParams = new ConditionsParams();
            eParams.setLocationKey(params.locationKey);
            eParams.setRequestTag(params.mRequestTag);
            eParams.setDiskCache(params.mbIsDiskCache);
            eParams.setDetail(params.detail);
            eParams.setRequestCode(params.requestCode);
            eParams.setLanguageCode(params.languageCode);

            // The result arrives only through rListener. Its onResponse or onErrorResponse reports
            // back to the remote caller.
            AccuRequestManager.getInstance().requestConditions(eParams, rListener);
        }

        // Same flow as getCurrentWeather, but for a multi-day forecast. The result reaches the
        // caller through onDailyWeather, and a success stamps WeatherCacheKeys.DAILY.
        @Override
        public void getDailyWeather(final RAccuDailyParams params, final RAccuCallback callback)
                throws RemoteException {

            AccuResponse.Listener<AccuDayWeather> rListener =
                    new AccuResponse.Listener<AccuDayWeather>() {

                        @Override
                        public void onResponse(AccuDayWeather response, ResultInfo info) {

                            if (callback == null)
                                return;

                            // As with current weather, conversion happens before the response is
                            // checked for null.
                            RAccuDailyWeather rResponse = RAccuDailyWeather.from(response);

                            try {
                                callback.onDailyWeather(params, rResponse, info.code);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            // The stamp needs all three: a non-null response, requestCode 2 and a
                            // non-empty locationKey. For example, requestCode 1 with full data
                            // still reports to the caller but records no time.
                            if (response != null) {
                                if (params.requestCode == 2) {
                                    String cityId = params.locationKey;
                                    if (!TextUtils.isEmpty(cityId)) {
                                        // The status header is read only when info, its header map
                                        // and the key are all present; otherwise the value stays
                                        // -1. Integer.valueOf throws NumberFormatException if the
                                        // header text is not a whole number, and that would end
                                        // this method before the timestamp save.
                                        int serverStatusCode = -1;
                                        if (info != null && info.headers != null &&
                                                info.headers.containsKey("key_server_status_code")) {
                                            serverStatusCode =
                                                    Integer.valueOf(info.headers.get("key_server_status_code"));
                                        }

                                        if (params.requestCode == 2) {
                                            OverdueCache.saveTimestamp(cityId, WeatherCacheKeys.DAILY,
                                                    System.currentTimeMillis());
                                        }
                                    }
                                }

                            }

                        }

                        @Override
                        public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                            if (callback == null)
                                return;

                            try {
                                // Error reporting mirrors getCurrentWeather: a null result plus
                                // info.code, with no OverdueCache write.
                                callback.onDailyWeather(params, null, info.code);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    };

            // Besides the fields shared with the conditions request, the forecast carries dayCount
            // and the metric flag.
            ForecastParams eParams = new ForecastParams();
            eParams.setDayCount(params.dayCount);
            eParams.setLocationKey(params.locationKey);
            eParams.setDiskCache(params.mbIsDiskCache);
            eParams.setRequestTag(params.mRequestTag);
            eParams.setDetail(params.detail);
            eParams.setMetric(params.metric);
            eParams.setRequestCode(params.requestCode);
            eParams.setLanguageCode(params.languageCode);
            AccuRequestManager.getInstance().requestForecast(eParams, rListener);
        }

        // Hourly variant. The result is a list, which RAccuHourWeather.from turns into a List of
        // RAccuHourWeather before it is passed to onHourlyWeather.
        @Override
        public void getHourlyWeather(final RAccuHourlyParams params, final RAccuCallback callback)
                throws RemoteException {

            AccuResponse.Listener<List<AccuHourWeather>> rListener =
                    new AccuResponse.Listener<List<AccuHourWeather>>() {

                        @Override
                        public void onResponse(List<AccuHourWeather> response, ResultInfo info) {

                            if (callback == null)
                                return;

                            List<RAccuHourWeather> rResponse = RAccuHourWeather.from(response);
                            try {
                                callback.onHourlyWeather(params, rResponse, info.code);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            // Unlike the current and daily paths, an empty list counts as no data
                            // here. The HOURLY stamp is written only when at least one entry came
                            // back, so a null or empty reply leaves the previous time in place.
                            if (response != null && !response.isEmpty()) {
                                if (params.requestCode == 2) {
                                    String cityId = params.locationKey;
                                    if (!TextUtils.isEmpty(cityId)) {
                                        // Same header read as in getDailyWeather: the value is -1
                                        // when the header is absent, and it is parsed with
                                        // Integer.valueOf when present.
                                        int serverStatusCode = -1;
                                        if (info != null && info.headers != null &&
                                                info.headers.containsKey("key_server_status_code")) {
                                            serverStatusCode =
                                                    Integer.valueOf(info.headers.get("key_server_status_code"));
                                        }
                                        if (params.requestCode == 2) {
                                            OverdueCache.saveTimestamp(cityId, WeatherCacheKeys.HOURLY,
                                                    System.currentTimeMillis());
                                        }
                                    }
                                }

                            }

                        }

                        @Override
                        public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                            if (callback == null)
                                return;

                            try {
                                // A failed hourly request reports a null list, not an empty one,
                                // so the caller can tell an error from a successful reply with no
                                // hours.
                                callback.onHourlyWeather(params, null, info.code);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }

                    };

            // hourCount is passed through as given. The remaining fields mirror the forecast
            // request, including the metric flag and disk-cache flag.
            HourlyParams eParams = new HourlyParams();
            eParams.setLocationKey(params.locationKey);
            eParams.setRequestTag(params.mRequestTag);
            eParams.setDetail(params.detail);
            eParams.setHourCount(params.hourCount);
            eParams.setDiskCache(params.mbIsDiskCache);
            eParams.setMetric(params.metric);
            eParams.setRequestCode(params.requestCode);
            eParams.setLanguageCode(params.languageCode);

            AccuRequestManager.getInstance().requestHourly(eParams, rListener);
        }

        // Builds the request params before the listener, unlike the methods above. The order does
        // not matter, because nothing is sent until requestIndices runs with both.
        @Override
        public void getIndices(final RAccuIndicesParams params, final RAccuCallback callback)
                throws RemoteException {

            IndicesParams eParams = new IndicesParams();
            eParams.setDayCount(params.dayCount);
            eParams.setIndexId(params.indexId);
            eParams.setLocationKey(params.locationKey);
            eParams.setDetail(params.detail);
            // This request uses mbUseVolleyCache rather than the disk-cache flag. No request tag
            // or request code is copied, so params.requestCode is read only inside the listener
            // below.
            eParams.setUseVolleyCache(params.mbUseVolleyCache);
            eParams.setLanguageCode(params.languageCode);

            final AccuResponse.Listener<List<AccuIndices>> rListener =
                    new AccuResponse.Listener<List<AccuIndices>>() {

                        @Override
                        public void onResponse(List<AccuIndices> response, ResultInfo info) {

                            // Conversion runs even when callback is null, because this listener
                            // has no early return.
                            List<RAccuIndices> rResponse = RAccuIndices.from(response);

                            // Here a null callback skips only the report; the header read below
                            // still runs.
                            if (callback != null) {
                                try {
                                    callback.onIndices(params, rResponse, info.code);
                                } catch (RemoteException e) {
                                }
                            }

                            // Tests the converted rResponse rather than the raw response, so the
                            // list RAccuIndices.from returns decides whether the headers are read.
                            // Indices results are never stamped in OverdueCache.
                            if (params.requestCode == 2) {

                                if (rResponse != null && !rResponse.isEmpty()) {

                                    int serverStatusCode = -1;
                                    boolean serverStatusIsExpired = false;
                                    // Both headers are read together: the expiry flag is parsed
                                    // only when the status key exists. Boolean.parseBoolean gives
                                    // false for a missing value or any text other than true,
                                    // ignoring letter case.
                                    if (info != null && info.headers != null &&
                                            info.headers.containsKey("key_server_status_code")) {
                                        serverStatusCode =
                                                Integer.valueOf(info.headers.get("key_server_status_code"));

                                        serverStatusIsExpired = Boolean.parseBoolean(info.headers.get(
                                                "key_server_is_expired"));
                                    }

                                }
                            }

                        }

                        @Override
                        public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                            // Reports null indices with info.code. As in onResponse, info has to
                            // be non-null whenever a callback is present.
                            if (callback != null) {
                                try {
                                    callback.onIndices(params, null, info.code);
                                } catch (RemoteException e) {
                                }
                            }

                        }
                    };

            AccuRequestManager.getInstance().requestIndices(eParams, rListener);

        }

        // Resolves a latitude and longitude to a list of cities through onLocation. No
        // OverdueCache stamp or header read takes place on this path.
        @Override
        public void getLocation(final RAccuLocationParams params, final RAccuCallback callback)
                throws RemoteException {
            try {

                AccuResponse.Listener<List<AccuCity>> rListener = new AccuResponse.Listener<List<AccuCity>>() {

                    @Override
                    public void onResponse(List<AccuCity> response, ResultInfo info) {

                        if (callback == null)
                            return;

                        // Passes true as the second argument, while searchCities and getTopCities
                        // call the one-argument from on the same AccuCity list type.
                        List<RAccuCity> rResponse = RAccuCity.from(response, true);
                        try {
                            callback.onLocation(params, rResponse, info.code);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                        if (callback == null)
                            return;

                        try {
                            // The error path reports a null city list with info.code, the same
                            // shape used by the search and top-city methods.
                            callback.onLocation(params, null, info.code);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                };

                // The location request sends coordinates instead of a locationKey and sets no
                // cache flags. Only the position, tag, language code and request code are copied.
                LocationParams eParams = new LocationParams();
                eParams.setPosition(params.latitude, params.longitude);
                eParams.setRequestTag(params.mRequestTag);
                eParams.setLanguageCode(params.languageCode);
                eParams.setRequestCode(params.requestCode);

                AccuRequestManager.getInstance().requestLocation(eParams, rListener);

            } catch (Throwable t) {
                throw t;
            }
        }

        // The radar request carries an image size taken from params.width and params.height, along
        // with both cache flags. Success and error both report through onRadar.
        @Override
        public void getRadar(final RAccuRadarParams params, final RAccuCallback callback) throws RemoteException {
            RadarParams eParams = new RadarParams();
            eParams.setLanguageCode(params.languageCode);
            eParams.setSize(params.width, params.height);
            eParams.setLocationKey(params.locationKey);
            eParams.setRequestCode(params.requestCode);
            eParams.setRequestTag(params.mRequestTag);
            eParams.setUseVolleyCache(params.mbUseVolleyCache);
            eParams.setDiskCache(params.mbIsDiskCache);


            final AccuResponse.Listener<AccuRadar> rListener = new AccuResponse.Listener<AccuRadar>() {

                @Override
                public void onResponse(AccuRadar response, ResultInfo info) {

                    // Conversion happens only when a callback exists, unlike getIndices, which
                    // converts first.
                    if (callback != null) {
                        RAccuRadar rResponse = RAccuRadar.from(response);
                        try {
                            callback.onRadar(params, rResponse, info.code);
                        } catch (RemoteException e) {
                        }
                    }

                    // Reached whether or not a callback exists. When the response is non-null it
                    // reads the same two headers as getIndices, and it never writes OverdueCache.
                    if (params.requestCode == 2) {

                        if (response != null) {

                            int serverStatusCode = -1;
                            boolean serverStatusIsExpired = false;
                            if (info != null && info.headers != null &&
                                    info.headers.containsKey("key_server_status_code")) {
                                serverStatusCode = Integer.valueOf(info.headers.get("key_server_status_code"));

                                serverStatusIsExpired = Boolean.parseBoolean(info.headers.get(
                                        "key_server_is_expired"));
                            }

                        }
                    }

                }

                @Override
                public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                    if (callback != null) {
                        try {
                            // A null radar object with info.code is the only signal of failure the
                            // caller receives.
                            callback.onRadar(params, null, info.code);
                        } catch (RemoteException e) {
                        }
                    }

                }
            };

            AccuRequestManager.getInstance().requestRadar(eParams, rListener);

        }

        // City search by text. Results go to onSearchCities, and city lists are not stamped in
        // OverdueCache.
        @Override
        public void searchCities(final RAccuSearchParams params, final RAccuCallback callback)
                throws RemoteException {

            AccuResponse.Listener<List<AccuCity>> rListener = new AccuResponse.Listener<List<AccuCity>>() {

                @Override
                public void onResponse(List<AccuCity> response, ResultInfo info) {

                    if (callback == null)
                        return;

                    // Uses the one-argument conversion, like getTopCities; getLocation is the only
                    // caller here that passes an extra flag.
                    List<RAccuCity> rResponse = RAccuCity.from(response);
                    try {
                        callback.onSearchCities(params, rResponse, info.code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // With requestCode 2 and a non-empty list, the status header is read,
                    // defaulting to -1. Any other request code skips this block entirely.
                    if (params.requestCode == 2) {

                        if (response != null && !response.isEmpty()) {

                            int serverStatusCode = -1;
                            if (info != null && info.headers != null &&
                                    info.headers.containsKey("key_server_status_code")) {
                                serverStatusCode = Integer.valueOf(info.headers.get("key_server_status_code"));

                            }

                        }
                    }

                }

                @Override
                public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                    if (callback == null)
                        return;

                    try {
                        // The error path sends a null list through onSearchCities with info.code,
                        // so a failed search and an empty result stay distinguishable.
                        callback.onSearchCities(params, null, info.code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            };

            // Adds the search word, country code, alias, admin code and offset to the tag, detail,
            // language and request-code fields the other requests share.
            SearchParams mRequestParams = new SearchParams();
            mRequestParams.setSearchWord(params.searchWord);
            mRequestParams.setRequestTag(params.mRequestTag);
            mRequestParams.setDetail(params.detail);
            mRequestParams.setCountryCode(params.countryCode);
            mRequestParams.setAlias(params.alias);
            mRequestParams.setAdminCode(params.adminCode);
            mRequestParams.setOffset(params.offset);
            mRequestParams.setLanguageCode(params.languageCode);
            mRequestParams.setRequestCode(params.requestCode);
            AccuRequestManager.getInstance().requestSearch(mRequestParams, rListener);

        }

        // Fetches a list of top cities and reports it through onTopCities, converted with the same
        // one-argument RAccuCity.from as searchCities.
        @Override
        public void getTopCities(final RAccuTopCityParams params, final RAccuCallback callback) throws RemoteException {
            AccuResponse.Listener<List<AccuCity>> rListener = new AccuResponse.Listener<List<AccuCity>>() {

                @Override
                public void onResponse(List<AccuCity> response, ResultInfo info) {

                    if (callback == null)
                        return;

                    List<RAccuCity> rResponse = RAccuCity.from(response);
                    try {
                        callback.onTopCities(params, rResponse, info.code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // Mirrors searchCities: a status-header read for requestCode 2 with a
                    // non-empty list, and no OverdueCache write.
                    if (params.requestCode == 2) {

                        if (response != null && !response.isEmpty()) {

                            int serverStatusCode = -1;
                            if (info != null && info.headers != null &&
                                    info.headers.containsKey("key_server_status_code")) {
                                serverStatusCode = Integer.valueOf(info.headers.get("key_server_status_code"));

                            }

                        }
                    }

                }

                @Override
                public void onErrorResponse(AccuResponseError error, ResultInfo info) {

                    if (callback == null)
                        return;

                    try {
                        callback.onTopCities(params, null, info.code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            };

            // cityCount is copied as given; no location key, coordinates or search word are sent
            // with this request.
            TopCityParams mRequestParams = new TopCityParams();
            mRequestParams.setCityCount(params.cityCount);
            mRequestParams.setRequestTag(params.mRequestTag);
            mRequestParams.setDetail(params.detail);
            mRequestParams.setLanguageCode(params.languageCode);
            mRequestParams.setRequestCode(params.requestCode);
            AccuRequestManager.getInstance().requestTopCities(mRequestParams, rListener);

        }

        // Cancellation is by tag only: the call forwards to the manager and returns its boolean
        // unchanged. Requests built with setRequestTag(params.mRequestTag) carry that tag, while
        // getIndices sets none.
        @Override
        public boolean cancelRequests(String tag) throws RemoteException {
            return AccuRequestManager.getInstance().cancelRequests(tag);
        }
    };

    /**
     * Returns the same Stub each time. binder is an instance field initialized during
     * construction, so it is ready as soon as the constructor returns.
     */
    public RAccuService.Stub getBinder() {
        return binder;
    }

}
