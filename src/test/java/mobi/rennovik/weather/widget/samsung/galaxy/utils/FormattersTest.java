/*
 * Checks formatting helpers without any service: temperature text in Celsius and after switching
 * to Fahrenheit, how a city's time zone is chosen, which daily forecast counts as today in a given
 * zone, and the bands behind the tips card's strings.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import base.aidl.RAccuCity;
import base.aidl.RAccuValueWrapper;
import base.aidl.RDailyForecasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.tips.TipsWeatherCardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FormattersTest {
    private static RAccuValueWrapper.Value celsius(float value) {
        RAccuValueWrapper.Value v = new RAccuValueWrapper.Value();
        v.value = value;
        return v;
    }

    @Test
    public void temperaturesFollowTheChosenUnit() {
        RDailyForecasts.Temperature range = new RDailyForecasts.Temperature();
        range.minimum = celsius(-3.6f);
        range.maximum = celsius(21.4f);
        // Values round to the nearest degree: -3.6 gives -4 and 21.4 gives 21.
        assertEquals("-4°C~21°C", TemperatureFormatter.formatRange(range, "~"));

        TemperatureFormatter.setDegreeType(DegreeType.Fahrenheit);
        // Fahrenheit is computed from the Celsius value: -3.6 × 9/5 + 32 = 25.52 rounds to 26, and
        // 21.4 gives 70.52, which rounds to 71.
        assertEquals("26°F~71°F", TemperatureFormatter.formatRange(range, "~"));
        assertEquals("32°F", TemperatureFormatter.format(0f));
        // A single value wrapper is expected to give the rounded Celsius number 21 even while
        // Fahrenheit is selected.
        assertEquals(21, TemperatureFormatter.format(range.maximum));
    }

    @Test
    public void aCityKeepsItsZoneAndACityWithoutOneGetsTheDevicesZone() {
        RAccuCity tokyo = new RAccuCity("2100004", "Tokyo");
        tokyo.timeZoneCode = "JST";
        tokyo.timeZoneName = "Asia/Tokyo";
        RAccuCity offsetOnly = new RAccuCity("k", "K");
        offsetOnly.timeZoneCode = "XST";
        offsetOnly.gmtOffset = 5.5f;

        // A zone name wins over the code; without a name, the 5.5-hour offset becomes a raw offset
        // of 5.5 × 3,600,000 = 19,800,000 ms, and with neither the device default is used.
        assertEquals("Asia/Tokyo", CityKeys.getTimeZone(tokyo).getID());
        assertEquals(19800000, CityKeys.getTimeZone(offsetOnly).getRawOffset());
        assertSame(TimeZone.getDefault().getID(), CityKeys.getTimeZone(new RAccuCity("k", "K")).getID());
    }

    @Test
    public void todaysForecastIsTheDayOfTheCitysZone() {
        RDailyForecasts first = new RDailyForecasts();
        first.epochDate = 1797377400000L;   // 2026-12-15 23:30 UTC, 12-16 08:30 in Tokyo
        RDailyForecasts second = new RDailyForecasts();
        second.epochDate = first.epochDate + 86400000L;
        List<RDailyForecasts> days = Arrays.asList(first, second);
        long now = 1797381000000L;          // 2026-12-16 00:30 UTC, 12-16 09:30 in Tokyo

        // In Tokyo, now already falls on the first forecast's day; in UTC the first forecast lies
        // on the previous day, so the second is today's; three days on, neither matches and null
        // comes back.
        assertSame(first, TimeFormatter.findTodayForecast(TimeZone.getTimeZone("Asia/Tokyo"), days, now));
        assertSame(second, TimeFormatter.findTodayForecast(TimeZone.getTimeZone("UTC"), days, now));
        assertNull(TimeFormatter.findTodayForecast(TimeZone.getTimeZone("UTC"), days, now + 3 * 86400000L));
    }

    @Test
    public void dressAndUvBands() {
        // Dress: below 15 is cold, 15 to 25 inclusive comfortable, above 25 hot. UV: -1 gives -1
        // instead of a string, up to 2 weakest, 3 to 5 fair, 6 medium.
        assertEquals(R.string.tips_dress_cold, TipsWeatherCardView.getDressStatus(14.9f));
        assertEquals(R.string.tips_dress_comfortable, TipsWeatherCardView.getDressStatus(15f));
        assertEquals(R.string.tips_dress_comfortable, TipsWeatherCardView.getDressStatus(25f));
        assertEquals(R.string.tips_dress_hot, TipsWeatherCardView.getDressStatus(25.1f));
        assertEquals(-1, TipsWeatherCardView.getUvLevel(-1));
        assertEquals(R.string.tips_uv_weakest, TipsWeatherCardView.getUvLevel(2));
        assertEquals(R.string.tips_fair, TipsWeatherCardView.getUvLevel(3));
        assertEquals(R.string.tips_fair, TipsWeatherCardView.getUvLevel(5));
        assertEquals(R.string.tips_uv_medium, TipsWeatherCardView.getUvLevel(6));
    }
}
