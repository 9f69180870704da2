/*
 * Binds to the weather service through the manager and checks three things. A current-conditions
 * answer for a known key arrives through an AIDL callback. A key with no data gives a null result.
 * A weather object built from current, daily and hourly answers comes back unchanged from a
 * Parcel. Every callback writes into one shared three-slot array, and each test waits for the code
 * slot before reading it. JUnit makes a new instance per test, so the array starts as nulls, but
 * within a test it must be cleared before each further request.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.service;

import android.os.Parcel;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    private RAccuService service;
    /**
     * Slots hold the request params, the result and the result code of the latest callback; each
     * new callback overwrites all three.
     */
    private final Object[] answer = new Object[3];

    private final RAccuCallback.Stub callback = new RAccuCallback.Stub() {
        // The code is written last, so a test that waits for answer[2] to be non-null also finds
        // the params and result of that same callback in place.
        private void answer(Object params, Object result, int code) {
            answer[0] = params;
            answer[1] = result;
            answer[2] = code;
        }

        // All eight callbacks share one recorder, so which kind of answer arrived is known only
        // from the request sent and the cast of answer[1].
        public void onCurrentWeather(RAccuCurrParams p, RAccuCurrentWeather r, int c) { answer(p, r, c); }
        public void onDailyWeather(RAccuDailyParams p, RAccuDailyWeather r, int c) { answer(p, r, c); }
        public void onHourlyWeather(RAccuHourlyParams p, List<RAccuHourWeather> r, int c) { answer(p, r, c); }
        public void onIndices(RAccuIndicesParams p, List<RAccuIndices> r, int c) { answer(p, r, c); }
        public void onLocation(RAccuLocationParams p, List<RAccuCity> r, int c) { answer(p, r, c); }
        public void onRadar(RAccuRadarParams p, RAccuRadar r, int c) { answer(p, r, c); }
        public void onSearchCities(RAccuSearchParams p, List<RAccuCity> r, int c) { answer(p, r, c); }
        public void onTopCities(RAccuTopCityParams p, List<RAccuCity> r, int c) { answer(p, r, c); }
    };

    @Before
    public void bind() throws Exception {
        StandIn.start();
        // The service is read only after the manager reports it connected, so each test starts
        // with a live binding.
        StandIn.await(() -> AccuWeatherManager.getInstance().isServiceConnected());
        service = AccuWeatherManager.getInstance().getService();
    }

    /**
     * Builds current-conditions params with a fixed request code and English language code; the
     * tests vary only the location key.
     */
    private static RAccuCurrParams current(String key) {
        RAccuCurrParams params = new RAccuCurrParams();
        params.locationKey = key;
        params.requestCode = 2;
        params.languageCode = "en-us";
        return params;
    }

    @Test
    public void currentWeatherComesThroughTheCallback() throws Exception {
        RAccuCurrParams params = current("2100006");
        service.getCurrentWeather(params, callback);
        StandIn.await(() -> answer[2] != null);

        // The callback is expected to hand back params equal to the ones sent, and code 0 for a
        // successful answer.
        assertEquals(params, answer[0]);
        assertEquals(0, answer[2]);
        assertEquals("Fog", ((RAccuCurrentWeather) answer[1]).weatherText);
    }

    @Test
    public void failedRequestAnswersNullAndAnErrorCode() throws Exception {
        // Key "404" is expected to have no data, which must show as a null result with a non-zero
        // code.
        service.getCurrentWeather(current("404"), callback);
        StandIn.await(() -> answer[2] != null);

        assertNull(answer[1]);
        assertNotEquals(0, answer[2]);
    }

    @Test
    public void weatherWithEveryPartSurvivesAParcel() throws Exception {
        AccuWeather weather = new AccuWeather();
        weather.mRAccuCity = new RAccuCity("2100001", "London");
        weather.mRAccuCity.cityType = RAccuCity.CityType.LOCATING;
        service.getCurrentWeather(current("2100001"), callback);
        StandIn.await(() -> answer[2] != null);
        weather.mRAccuCurrentWeather = (RAccuCurrentWeather) answer[1];
        RAccuDailyParams daily = new RAccuDailyParams();
        daily.locationKey = "2100001";
        daily.dayCount = 5;
        daily.metric = true;
        daily.requestCode = 2;
        // Clearing the code slot before each further request keeps the wait from passing at once
        // on the previous answer.
        answer[2] = null;
        service.getDailyWeather(daily, callback);
        StandIn.await(() -> answer[2] != null);
        weather.mRAccuDailyWeather = (RAccuDailyWeather) answer[1];
        RAccuHourlyParams hourly = new RAccuHourlyParams();
        hourly.locationKey = "2100001";
        hourly.hourCount = 3;
        hourly.requestCode = 2;
        answer[2] = null;
        service.getHourlyWeather(hourly, callback);
        StandIn.await(() -> answer[2] != null);
        weather.mRAccuHourWeathers = (List<RAccuHourWeather>) answer[1];

        Parcel parcel = Parcel.obtain();
        weather.writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or createFromParcel would start reading at the
        // end of the written data.
        parcel.setDataPosition(0);
        AccuWeather copy = AccuWeather.CREATOR.createFromParcel(parcel);

        assertEquals(RAccuCity.CityType.LOCATING, copy.mRAccuCity.cityType);
        assertEquals("London", copy.mRAccuCity.localizedName);
        assertEquals("Cloudy", copy.mRAccuCurrentWeather.weatherText);
        assertEquals("SW", copy.mRAccuCurrentWeather.wind.directionValue.english);
        assertEquals(5, copy.mRAccuDailyWeather.dailyForecasts.size());
        // A delta of 0 demands that the fifth day's maximum temperature be restored exactly.
        assertEquals(weather.mRAccuDailyWeather.dailyForecasts.get(4).temperature.maximum.value,
                copy.mRAccuDailyWeather.dailyForecasts.get(4).temperature.maximum.value, 0f);
        assertEquals(3, copy.mRAccuHourWeathers.size());
        assertEquals(weather.mRAccuHourWeathers.get(2).epochDateTime, copy.mRAccuHourWeathers.get(2).epochDateTime);
    }
}
