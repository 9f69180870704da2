/*
 * Routes weather, city, indices and radar requests either to the on-disk cache or to a shared
 * Volley queue, and hands every outcome to an AccuResponse.Listener. A single instance, reached
 * through getInstance, owns one RequestQueue that init creates. init has to run before any network
 * request, since each network path builds its request against that queue and adds it there. For
 * conditions, forecast and hourly data, the params type picks the source: 1 reads synchronously
 * from DiskCache and calls the listener before returning, and 2 enqueues a request whose parsing
 * and delivery happen in BaseAccuRequest and its subclasses. Tags set here are what cancelRequests
 * later matches.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache.DiskCache;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCity;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuIndices;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuRadar;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ConditionsParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ForecastParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.HourlyParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.IndicesParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.LocationParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.RadarParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.SearchParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.TopCityParams;

public class AccuRequestManager {

    /**
     * Created by init and null until then, so a network request issued earlier fails at
     * requestQueue.add with a NullPointerException.
     */
    private RequestQueue requestQueue;
    private Context context;

    private AccuRequestManager() {
    }

    /**
     * The nested Holder class is loaded only on the first call, so the instance is created lazily,
     * and JVM class initialisation makes that creation happen once even with concurrent callers.
     */
    public static AccuRequestManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each call replaces the queue, so after a second init, requests added to the earlier queue
     * can no longer be cancelled through cancelRequests.
     */
    public void init(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Type 1 serves from disk on the caller's thread. A read that throws or yields null goes to
     * onErrorResponse with code 6, the parse-error code BaseAccuRequest also uses, and no headers.
     * A hit goes to onResponse with code 0. A type other than 1 or 2 does nothing, and the
     * listener is never called.
     */
    public void requestConditions(ConditionsParams params, AccuResponse.Listener<AccuCurrentWeather> listener) {
        if (params.getType() == 1) {
            AccuCurrentWeather currentWeather = null;
            try {
                currentWeather = DiskCache.readCurrentConditions(params);

                if (currentWeather == null) {
                    throw new Exception("本地的数据解析失败");
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onErrorResponse(new AccuResponseError(e), AccuResponse.ResultInfo.of(6, null));
                }
                // Returning here keeps the success callback from also firing after an error.
                return;
            }

            if (listener != null) {
                listener.onResponse(currentWeather, AccuResponse.ResultInfo.of(0, null));
            }
            // Stops before the type 2 check; the other methods get the same effect from else-if.
            return;
        }

        if (params.getType() == 2) {

            // Type 2 enqueues a network request, and that request has already recorded at
            // construction whether Volley's cache entry for its URL had expired.
            ConditionsRequest conditionsRequest = new ConditionsRequest(requestQueue,
                    params, listener);

            // Only non-empty tags are set, so a request sent without a tag cannot be cancelled
            // through cancelRequests.
            if (!TextUtils.isEmpty(params.getTag())) {
                conditionsRequest.setTag(params.getTag());
            }
            conditionsRequest.setShouldCache(params.shouldCache());
            requestQueue.add(conditionsRequest);
        }
    }

    /**
     * Same two-source flow as requestConditions, with DiskCache.readDailyForecasts on disk and a
     * ForecastRequest on the network.
     */
    public void requestForecast(ForecastParams params, AccuResponse.Listener<AccuDayWeather> listener) {
        if (params.getType() == 1) {
            AccuDayWeather accuDayWeather = null;
            try {
                accuDayWeather = DiskCache.readDailyForecasts(params);
                if (accuDayWeather == null) {
                    throw new Exception("本地的数据解析失败");
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onErrorResponse(new AccuResponseError(e), AccuResponse.ResultInfo.of(6, null));
                }
                return;
            }

            if (listener != null) {
                listener.onResponse(accuDayWeather, AccuResponse.ResultInfo.of(0, null));
            }
        } else if (params.getType() == 2) {
            ForecastRequest dailyWeatherRequest = new ForecastRequest(requestQueue,
                    params, listener);

            if (!TextUtils.isEmpty(params.getTag())) {
                dailyWeatherRequest.setTag(params.getTag());
            }
            dailyWeatherRequest.setShouldCache(params.shouldCache());
            requestQueue.add(dailyWeatherRequest);
        }
    }

    public void requestHourly(HourlyParams params, AccuResponse.Listener<List<AccuHourWeather>> listener) {
        if (params.getType() == 1) {
            List<AccuHourWeather> hourWeatherArrayList = null;
            try {
                hourWeatherArrayList = DiskCache.readHourlyForecasts(params);

                // An empty list counts as a failed read just like null, so an empty cache yields
                // code 6 rather than an empty success; HourlyRequest applies the same rule to
                // network data.
                if (hourWeatherArrayList == null || hourWeatherArrayList.isEmpty()) {
                    throw new Exception("本地的数据解析失败");
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onErrorResponse(new AccuResponseError(e), AccuResponse.ResultInfo.of(6, null));
                }
                return;
            }

            if (listener != null) {
                listener.onResponse(hourWeatherArrayList, AccuResponse.ResultInfo.of(0, null));
            }
        } else if (params.getType() == 2) {
            HourlyRequest hourlyRequest = new HourlyRequest(requestQueue,
                    params, listener);

            if (!TextUtils.isEmpty(params.getTag())) {
                hourlyRequest.setTag(params.getTag());
            }
            hourlyRequest.setShouldCache(params.shouldCache());
            requestQueue.add(hourlyRequest);
        }
    }

    //没有本地指数的情况
    public void requestIndices(IndicesParams params, AccuResponse.Listener<List<AccuIndices>> listener) {
        //这个数据不缓存
        IndicesRequest indicesRequest = new IndicesRequest(requestQueue,
                params, listener);

        // Indices, location, radar, search and top-city calls have no disk path and always go to
        // the network.
        if (!TextUtils.isEmpty(params.getTag())) {
            indicesRequest.setTag(params.getTag());
        }
        indicesRequest.setShouldCache(params.shouldCache());
        requestQueue.add(indicesRequest);
    }

    /**
     * Location lookups use the same CitiesRequest type as search and top cities; only the params
     * class differs, and it supplies the URL.
     */
    public void requestLocation(LocationParams params, AccuResponse.Listener<List<AccuCity>> listener) {
        //这个数据不缓存天气警报数据
        CitiesRequest citiesRequest = new CitiesRequest(requestQueue,
                params, listener);

        if (!TextUtils.isEmpty(params.getTag())) {
            citiesRequest.setTag(params.getTag());
        }
        citiesRequest.setShouldCache(params.shouldCache());
        requestQueue.add(citiesRequest);
    }

    /**
     * RadarRequest saves nothing to DiskCache, whatever needSaveToDisk returns, so radar data has
     * no disk path at all.
     */
    public void requestRadar(RadarParams params, AccuResponse.Listener<AccuRadar> listener) {
        //这个数据不缓存雷达数据
        RadarRequest radarRequest = new RadarRequest(requestQueue,
                params, listener);

        if (!TextUtils.isEmpty(params.getTag())) {
            radarRequest.setTag(params.getTag());
        }
        radarRequest.setShouldCache(params.shouldCache());
        requestQueue.add(radarRequest);
    }

    /**
     * A search is sent as a CitiesRequest, so the result is parsed by CityParser into a list of
     * AccuCity.
     */
    public void requestSearch(SearchParams params, AccuResponse.Listener<List<AccuCity>> listener) {
        //这个数据不缓存
        CitiesRequest citiesRequest = new CitiesRequest(requestQueue,
                params, listener);

        if (!TextUtils.isEmpty(params.getTag())) {
            citiesRequest.setTag(params.getTag());
        }
        citiesRequest.setShouldCache(params.shouldCache());
        requestQueue.add(citiesRequest);
    }

    /**
     * Top cities are also sent as a CitiesRequest and arrive as a list of AccuCity.
     */
    public void requestTopCities(TopCityParams params, AccuResponse.Listener<List<AccuCity>> listener) {
        //这个数据不缓存
        CitiesRequest citiesRequest = new CitiesRequest(requestQueue,
                params, listener);

        if (!TextUtils.isEmpty(params.getTag())) {
            citiesRequest.setTag(params.getTag());
        }
        citiesRequest.setShouldCache(params.shouldCache());
        requestQueue.add(citiesRequest);
    }

    //只允许以TAG来取消
    public boolean cancelRequests(final String tag) {
        // A null or empty tag returns false without touching the queue.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        requestQueue.cancelAll(tag);

        // True only means a cancel was issued; it is returned whether or not any queued request
        // carried the tag. Volley delivers no callback for a cancelled request.
        return true;
    }

    private static class Holder {
        static AccuRequestManager INSTANCE = new AccuRequestManager();
    }
}
