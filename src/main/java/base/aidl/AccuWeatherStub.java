package base.aidl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.OverdueCache;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCity;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuIndices;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuRadar;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.AccuRequestManager;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.RequestListener;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.RequestListener.ResponseInfo;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.AlertParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ConditionsParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.DailyParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ForecastParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.HourlyParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.IndicesParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.RadarParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.SummaryParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;

/**
 * Serves weather requests over Binder through the RAccuService stub. Each remote call copies its
 * R…Params fields onto a request object, hands it to the AccuRequestManager singleton, and later
 * reports the converted result back through the caller's RAccuCallback.
 */
public class AccuWeatherStub {

    private Context context;

    public AccuWeatherStub(Context context) {
        this.context = context;
    }

    /**
     * The single stub instance for this object. Every remote method answers through the callback
     * it was given, never through a return value, so each method returns before any result is
     * delivered.
     */
    RAccuService.Stub binder = new RAccuService.Stub() {

        @Override
        public void getCurrentWeather(final RAccuCurrParams params, final RAccuCallback callback)
                throws RemoteException {

            // A new listener is built for every call and captures that call's params and callback.
            // The caller receives its own params back and can use them to match a reply to its
            // request.
            RequestListener.Listener<AccuCurrentWeather> rListener =
                    new RequestListener.Listener<AccuCurrentWeather>() {

                        @Override
                        public void onSuccess(AccuCurrentWeather response, ResponseInfo info) {

                            // A null callback drops the result. In this listener it also skips the
                            // timestamp save below, so a request without a callback never
                            // refreshes OverdueCache.
                            if (callback == null)
                                return;

                            RAccuCurrentWeather rResponse = RAccuCurrentWeather.from(response);
                            // A RemoteException from a dead caller is caught here so that the
                            // timestamp save that follows still runs.
                            try {
                                callback.onCurrentWeather(params, rResponse, info.source);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            if (response != null) {
                                // The timestamp is saved only when requestCode is 2, the response
                                // is non-null and locationKey is non-empty. The second argument to
                                // saveTimestamp keeps the kinds apart: current weather uses 1,
                                // hourly uses 2 and daily uses 3.
                                if (params.requestCode == 2) {
                                    String cityId = params.locationKey;
                                    if (!TextUtils.isEmpty(cityId)) {
                                        if (params.requestCode == 2) {
                                            OverdueCache.saveTimestamp(cityId, 1,
                                                    System.currentTimeMillis());
                                        }
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(AccuResponseError error, ResponseInfo info) {

                            if (callback == null)
                                return;

                            try {
                                // On failure the same callback method is called with null in place
                                // of data. A null result is how the caller tells a failed request
                                // from a successful one.
                                callback.onCurrentWeather(params, null, info.source);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    };

            ConditionsParams eParams = new ConditionsParams();
            eParams.c(params.locationKey);
            eParams.b(params.mRequestTag);
            eParams.b(params.mbIsDiskCache);
            eParams.a(params.detail);
            eParams.a(params.requestCode);
            eParams.a(params.languageCode);

            // The result arrives only through rListener. Its onSuccess or onError reports back to
            // the remote caller.
            AccuRequestManager.getInstance().requestConditions(eParams, rListener);
        }

        @Override
        public void getDailyWeather(final RAccuDailyParams params, final RAccuCallback callback)
                throws RemoteException {

            RequestListener.Listener<AccuDayWeather> rListener =
                    new RequestListener.Listener<AccuDayWeather>() {

                        @Override
                        public void onSuccess(AccuDayWeather response, ResponseInfo info) {

                            if (callback == null)
                                return;

                            RAccuDailyWeather rResponse = RAccuDailyWeather.from(response);

                            try {
                                callback.onDailyWeather(params, rResponse, info.source);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            if (response != null) {
                                if (params.requestCode == 2) {
                                    String cityId = params.locationKey;
                                    if (!TextUtils.isEmpty(cityId)) {
                                        // A status header that is not a valid integer makes
                                        // Integer.valueOf throw NumberFormatException. That
                                        // happens after the caller has already been answered and
                                        // before the timestamp below is saved.
                                        int serverStatusCode = -1;
                                        if (info != null && info.headers != null &&
                                                info.headers.containsKey("key_server_status_code")) {
                                            serverStatusCode =
                                                    Integer.valueOf(info.headers.get("key_server_status_code"));
                                        }

                                        if (params.requestCode == 2) {
                                            OverdueCache.saveTimestamp(cityId, 3,
                                                    System.currentTimeMillis());
                                        }
                                    }
                                }

                            }

                        }

                        @Override
                        public void onError(AccuResponseError error, ResponseInfo info) {

                            if (callback == null)
                                return;

                            try {
                                callback.onDailyWeather(params, null, info.source);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    };

            ForecastParams eParams = new ForecastParams();
            eParams.b(10);
            eParams.c(params.locationKey);
            eParams.b(params.mbIsDiskCache);
            eParams.b(params.mRequestTag);
            eParams.a(params.detail);
            eParams.d(params.metric);
            eParams.a(params.requestCode);
            eParams.a(params.languageCode);
            AccuRequestManager.getInstance().requestForecast(eParams, rListener);
        }

        @Override
        public void getHourlyWeather(final RAccuHourlyParams params, final RAccuCallback callback)
                throws RemoteException {

            RequestListener.Listener<List<AccuHourWeather>> rListener =
                    new RequestListener.Listener<List<AccuHourWeather>>() {

                        @Override
                        public void onSuccess(List<AccuHourWeather> response, ResponseInfo info) {

                            if (callback == null)
                                return;

                            List<RAccuHourWeather> rResponse = RAccuHourWeather.from(response);
                            try {
                                callback.onHourlyWeather(params, rResponse, info.source);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            // Unlike current and daily weather, an empty hourly list counts as no
                            // data and leaves the stored timestamp unchanged.
                            if (response != null && !response.isEmpty()) {
                                if (params.requestCode == 2) {
                                    String cityId = params.locationKey;
                                    if (!TextUtils.isEmpty(cityId)) {
                                        int serverStatusCode = -1;
                                        if (info != null && info.headers != null &&
                                                info.headers.containsKey("key_server_status_code")) {
                                            serverStatusCode =
                                                    Integer.valueOf(info.headers.get("key_server_status_code"));
                                        }
                                        if (params.requestCode == 2) {
                                            OverdueCache.saveTimestamp(cityId, 2,
                                                    System.currentTimeMillis());
                                        }
                                    }
                                }

                            }

                        }

                        @Override
                        public void onError(AccuResponseError error, ResponseInfo info) {

                            if (callback == null)
                                return;

                            try {
                                callback.onHourlyWeather(params, null, info.source);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }

                    };

            DailyParams eParams = new DailyParams();
            eParams.c(params.locationKey);
            eParams.b(params.mRequestTag);
            eParams.a(params.detail);
            eParams.b(params.hourCount);
            eParams.b(params.mbIsDiskCache);
            eParams.d(params.metric);
            eParams.a(params.requestCode);
            eParams.a(params.languageCode);

            AccuRequestManager.getInstance().requestDaily(eParams, rListener);
        }

        @Override
        public void getIndices(final RAccuIndicesParams params, final RAccuCallback callback)
                throws RemoteException {

            HourlyParams eParams = new HourlyParams();
            eParams.b(params.dayCount);
            eParams.c(params.indexId);
            eParams.c(params.locationKey);
            eParams.a(params.detail);
            eParams.c(params.mbUseVolleyCache);
            eParams.a(params.languageCode);

            final RequestListener.Listener<List<AccuIndices>> rListener =
                    new RequestListener.Listener<List<AccuIndices>>() {

                        @Override
                        public void onSuccess(List<AccuIndices> response, ResponseInfo info) {

                            // This listener converts the result even when the callback is null,
                            // and it does not return early. The requestCode check below runs
                            // either way.
                            List<RAccuIndices> rResponse = RAccuIndices.from(response);

                            if (callback != null) {
                                try {
                                    // A RemoteException is dropped without logging. Nothing later
                                    // in this listener depends on the call having reached the
                                    // caller.
                                    callback.onIndices(params, rResponse, info.source);
                                } catch (RemoteException e) {
                                }
                            }

                            // No OverdueCache timestamp is saved for indices. The headers are read
                            // only when requestCode is 2 and the converted list is non-empty.
                            if (params.requestCode == 2) {

                                if (rResponse != null && !rResponse.isEmpty()) {

                                    int serverStatusCode = -1;
                                    boolean serverStatusIsExpired = false;
                                    if (info != null && info.headers != null &&
                                            info.headers.containsKey("key_server_status_code")) {
                                        serverStatusCode =
                                                Integer.valueOf(info.headers.get("key_server_status_code"));

                                        // The expired flag is read only when the status header is
                                        // present, so it stays false when that header is missing.
                                        // Boolean.parseBoolean returns false for null or for any
                                        // text other than "true", ignoring case.
                                        serverStatusIsExpired = Boolean.parseBoolean(info.headers.get(
                                                "key_server_is_expired"));
                                    }

                                }
                            }

                        }

                        @Override
                        public void onError(AccuResponseError error, ResponseInfo info) {

                            if (callback != null) {
                                try {
                                    callback.onIndices(params, null, info.source);
                                } catch (RemoteException e) {
                                }
                            }

                        }
                    };

            AccuRequestManager.getInstance().requestHourly(eParams, rListener);

        }

        @Override
        public void getLocation(final RAccuLocationParams params, final RAccuCallback callback)
                throws RemoteException {
            // Any Throwable from building or sending the request is rethrown unchanged. The block
            // does not change what the remote caller sees.
            try {

                RequestListener.Listener<List<AccuCity>> rListener = new RequestListener.Listener<List<AccuCity>>() {

                    @Override
                    public void onSuccess(List<AccuCity> response, ResponseInfo info) {

                        if (callback == null)
                            return;

                        // Uses the two-argument form of RAccuCity.from. The search and top-city
                        // paths use the one-argument form.
                        List<RAccuCity> rResponse = RAccuCity.from(response, true);
                        try {
                            callback.onLocation(params, rResponse, info.source);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(AccuResponseError error, ResponseInfo info) {

                        if (callback == null)
                            return;

                        try {
                            callback.onLocation(params, null, info.source);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                };

                AlertParams eParams = new AlertParams();
                // Latitude and longitude are set together in one call, taken from the caller's
                // params.
                eParams.a(params.latitude, params.longitude);
                eParams.b(params.mRequestTag);
                eParams.a(params.languageCode);
                eParams.a(params.requestCode);

                AccuRequestManager.getInstance().requestAlerts(eParams, rListener);

            } catch (Throwable t) {
                throw t;
            }
        }

        @Override
        public void getRadar(final RAccuRadarParams params, final RAccuCallback callback) throws RemoteException {
            RadarParams eParams = new RadarParams();
            eParams.a(params.languageCode);
            eParams.a(params.width, params.height);
            eParams.c(params.locationKey);
            eParams.a(params.requestCode);
            eParams.b(params.mRequestTag);
            eParams.c(params.mbUseVolleyCache);
            eParams.b(params.mbIsDiskCache);


            final RequestListener.Listener<AccuRadar> rListener = new RequestListener.Listener<AccuRadar>() {

                @Override
                public void onSuccess(AccuRadar response, ResponseInfo info) {

                    // The callback is optional here. With a null callback the result is neither
                    // converted nor delivered, but the requestCode check below still runs.
                    if (callback != null) {
                        RAccuRadar rResponse = RAccuRadar.from(response);
                        try {
                            callback.onRadar(params, rResponse, info.source);
                        } catch (RemoteException e) {
                        }
                    }

                    // Headers are read only when requestCode is 2 and a radar response exists.
                    // Radar saves no OverdueCache timestamp.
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
                public void onError(AccuResponseError error, ResponseInfo info) {

                    // A null callback skips the error report. A RemoteException from a dead caller
                    // is ignored.
                    if (callback != null) {
                        try {
                            callback.onRadar(params, null, info.source);
                        } catch (RemoteException e) {
                        }
                    }

                }
            };

            AccuRequestManager.getInstance().requestRadar(eParams, rListener);

        }

        @Override
        public void searchCities(final RAccuSearchParams params, final RAccuCallback callback)
                throws RemoteException {

            RequestListener.Listener<List<AccuCity>> rListener = new RequestListener.Listener<List<AccuCity>>() {

                @Override
                public void onSuccess(List<AccuCity> response, ResponseInfo info) {

                    if (callback == null)
                        return;

                    List<RAccuCity> rResponse = RAccuCity.from(response);
                    try {
                        callback.onSearchCities(params, rResponse, info.source);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // Headers are read only for requestCode 2 and a non-empty result. Search
                    // results save no OverdueCache timestamp.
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
                public void onError(AccuResponseError error, ResponseInfo info) {

                    // A failed search is reported as a null list through the same callback method
                    // used for success.
                    if (callback == null)
                        return;

                    try {
                        callback.onSearchCities(params, null, info.source);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            };

            IndicesParams mRequestParams = new IndicesParams();
            mRequestParams.e(params.searchWord);
            mRequestParams.b(params.mRequestTag);
            mRequestParams.a(params.detail);
            mRequestParams.c(params.countryCode);
            mRequestParams.f(params.alias);
            mRequestParams.d(params.adminCode);
            mRequestParams.b(params.offset);
            mRequestParams.a(params.languageCode);
            mRequestParams.a(params.requestCode);
            AccuRequestManager.getInstance().requestIndices(mRequestParams, rListener);

        }

        @Override
        public void getTopCities(final RAccuTopCityParams params, final RAccuCallback callback) throws RemoteException {
            RequestListener.Listener<List<AccuCity>> rListener = new RequestListener.Listener<List<AccuCity>>() {

                @Override
                public void onSuccess(List<AccuCity> response, ResponseInfo info) {

                    if (callback == null)
                        return;

                    List<RAccuCity> rResponse = RAccuCity.from(response);
                    try {
                        callback.onTopCities(params, rResponse, info.source);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // Same rule as search: headers are read only for requestCode 2 and a non-empty
                    // list, and no timestamp is saved.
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
                public void onError(AccuResponseError error, ResponseInfo info) {

                    // With a null callback a failed top-city request is silently dropped.
                    if (callback == null)
                        return;

                    try {
                        callback.onTopCities(params, null, info.source);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            };

            SummaryParams mRequestParams = new SummaryParams();
            mRequestParams.b(params.cityCount);
            mRequestParams.b(params.mRequestTag);
            mRequestParams.a(params.detail);
            mRequestParams.a(params.languageCode);
            mRequestParams.a(params.requestCode);
            AccuRequestManager.getInstance().requestSummary(mRequestParams, rListener);

        }

        @Override
        public boolean hasCache(String url) throws RemoteException {
            return AccuRequestManager.getInstance().cancelRequests(url);
        }
    };

    /**
     * Always returns the same stub created with this object, so every client bound through it
     * shares one binder.
     */
    public RAccuService.Stub getBinder() {
        return binder;
    }

}
