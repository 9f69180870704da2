/*
 * Calls AccuRequestManager's conditions, forecast, hourly and search requests and checks the
 * parsed models each listener receives. Result records what arrives: response and code on success,
 * only the code on error. Its await blocks until the code leaves the -1 sentinel. Requests with
 * code 2 are answered by fresh data. A later request with code 1 returns what an earlier code-2
 * request with setDiskCache(true) saved, and reports 6 when nothing was saved.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCity;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ConditionsParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.HourlyParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.ForecastParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.SearchParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccuRequestManagerTest {
    private final AccuRequestManager manager = AccuRequestManager.getInstance();

    /**
     * What a listener received.
     */
    static class Result<T> implements AccuResponse.Listener<T> {
        T response;
        /**
         * -1 means nothing has arrived yet. Any info code, including 0 for success, ends await.
         */
        int code = -1;

        @Override
        public void onResponse(T response, AccuResponse.ResultInfo info) {
            this.response = response;
            code = info.code;
        }

        @Override
        public void onErrorResponse(AccuResponseError error, AccuResponse.ResultInfo info) {
            // An error sets only the code, so response stays null unless an earlier success set
            // it.
            code = info.code;
        }

        Result<T> await() throws Exception {
            StandIn.await(() -> code != -1);
            // Returns itself so a caller can chain straight to code or response.
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * type becomes the request code, and saveToDisk controls whether the fetched answer is written
     * to the disk cache. The language is fixed to en-us so the expected texts hold.
     */
    private static ConditionsParams conditions(String key, int type, boolean saveToDisk) {
        ConditionsParams params = new ConditionsParams();
        params.setLocationKey(key);
        params.setRequestCode(type);
        params.setDiskCache(saveToDisk);
        params.setLanguageCode("en-us");
        return params;
    }

    @Test
    public void currentConditionsArriveParsed() throws Exception {
        Result<AccuCurrentWeather> result = new Result<>();
        manager.requestConditions(conditions("2100004", 2, false), result);

        assertEquals(0, result.await().code);
        assertEquals("Partly sunny", result.response.weatherText);
        // The temperature is a float, so it is compared with a 0.01 tolerance.
        assertEquals(11.2f, result.response.temp.metricValue.value, 0.01f);
        // Being within 60000 of currentTimeMillis shows that epochTime is parsed into
        // milliseconds.
        assertTrue(Math.abs(result.response.epochTime - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void forecastsHoldTheRequestedDaysAndHours() throws Exception {
        ForecastParams days = new ForecastParams();
        days.setLocationKey("2100001");
        days.setRequestCode(2);
        days.setDayCount(10);
        days.setMetric(true);
        Result<AccuDayWeather> daily = new Result<>();
        // Both requests are started before either is awaited, so they are in flight at the same
        // time.
        manager.requestForecast(days, daily);
        HourlyParams hours = new HourlyParams();
        hours.setLocationKey("2100001");
        hours.setRequestCode(2);
        hours.setHourCount(24);
        hours.setMetric(true);
        Result<List<AccuHourWeather>> hourly = new Result<>();
        manager.requestHourly(hours, hourly);

        // The list sizes match the 10 days and 24 hours requested.
        assertEquals(10, daily.await().response.dailyForecasts.size());
        assertEquals(24, hourly.await().response.size());
    }

    @Test
    public void citySearchReturnsTheMatchingCities() throws Exception {
        SearchParams params = new SearchParams();
        params.setSearchWord("new");
        params.setLanguageCode("en-us");
        Result<List<AccuCity>> result = new Result<>();
        manager.requestSearch(params, result);

        List<AccuCity> cities = result.await().response;
        // Searching "new" returns exactly these two cities, in this order.
        assertEquals(2, cities.size());
        assertEquals("Newcastle upon Tyne", cities.get(0).localizedName);
        assertEquals("New York", cities.get(1).localizedName);
    }

    @Test
    public void unknownKeyEndsInAnError() throws Exception {
        Result<AccuCurrentWeather> result = new Result<>();
        manager.requestConditions(conditions("999", 2, false), result);

        // Any nonzero code passes; response stays null because onErrorResponse never sets it.
        assertNotEquals(0, result.await().code);
        assertNull(result.response);
    }

    @Test
    public void diskCacheAnswersWhatTheNetworkSavedAndCode6WhenEmpty() throws Exception {
        Result<AccuCurrentWeather> fromNetwork = new Result<>();
        manager.requestConditions(conditions("2100003", 2, true), fromNetwork);
        fromNetwork.await();
        Result<AccuCurrentWeather> fromDisk = new Result<>();
        // The disk write may complete after the network listener fires, so the read is retried
        // until one returns code 0. Each try resets code to -1 first.
        StandIn.await(() -> {
            fromDisk.code = -1;
            manager.requestConditions(conditions("2100003", 1, false), fromDisk);
            return fromDisk.code == 0;
        });
        Result<AccuCurrentWeather> nothingCached = new Result<>();
        // Nothing in this test saved key 2100005 to disk, so the cache-only read reports code 6.
        manager.requestConditions(conditions("2100005", 1, false), nothingCached);

        assertEquals(fromNetwork.response.weatherText, fromDisk.response.weatherText);
        // Equal epochTime values show that the disk answer is the stored copy of the network
        // answer, not a new fetch.
        assertEquals(fromNetwork.response.epochTime, fromDisk.response.epochTime);
        assertEquals(6, nothingCached.code);
    }
}
