/*
 * Pins down three bookkeeping rules. OverdueCache flags each weather part of a key that is stale
 * or was never saved. ResponseCodes reports finished only after current, hours and days codes have
 * all been set, and reports success only when all three are 0. CityStore keeps a locating city at
 * the head of the list and moves the current city to another one when the current city is removed.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    @Test
    public void overdueFlagsMarkStaleAndMissingParts() {
        long now = System.currentTimeMillis();
        // Current is two hours old, daily is fresh and hourly has no timestamp at all, so current
        // and hourly are flagged but daily is not.
        OverdueCache.saveTimestamp("k", WeatherCacheKeys.CURRENT, now - 2 * 3600000L);
        OverdueCache.saveTimestamp("k", WeatherCacheKeys.DAILY, now);
        int flags = OverdueCache.getCacheFlags("k");

        assertTrue(OverdueCache.hasFlag(flags, WeatherCacheKeys.CURRENT));
        assertFalse(OverdueCache.hasFlag(flags, WeatherCacheKeys.DAILY));
        assertTrue(OverdueCache.hasFlag(flags, WeatherCacheKeys.HOURLY));
        // A key that was never saved yields 7.
        assertEquals(7, OverdueCache.getCacheFlags("never-saved"));
    }

    @Test
    public void responseCodesSucceedAndFinishByTheirParts() {
        ResponseCodes codes = new ResponseCodes(null);
        // After reset, isFinished stays false with only current and hours set, and turns true once
        // days is set.
        codes.reset();
        codes.setCurrentCode(0);
        codes.setHoursCode(2);
        assertFalse(codes.isFinished());
        codes.setDaysCode(0);
        assertTrue(codes.isFinished());
        assertTrue(codes.isSuccess());
        // One nonzero part code is enough to make isSuccess false while all parts are finished:
        // first current = 1, then days = 1.
        codes.setCurrentCode(1);
        assertFalse(codes.isSuccess());
        codes.setCurrentCode(2);
        codes.setHoursCode(0);
        codes.setDaysCode(1);
        assertFalse(codes.isSuccess());
    }

    @Test
    public void cityStoreKeepsTheLocatingCityFirstAndMovesCurrentOnRemoval() {
        Context context = RuntimeEnvironment.getApplication();
        CityStore.addRecentCity(context, "a", "A");
        CityStore.addRecentCity(context, "b", "B");
        // After adding a and then b, a is the current city.
        assertEquals("a", CityStore.getCurrentCity(context).key);
        CityStore.setLocatingCity(context, "l", "L");

        // setLocatingCity puts l first in the list and makes it the active city, while the current
        // city stays a.
        assertEquals("l", CityStore.getAllCities(context).get(0).key);
        assertEquals("l", CityStore.getActiveCity(context).key);
        // Removing the current city a leaves l and b in the list, and b becomes current.
        CityStore.removeRecentCity(context, "a");
        assertEquals(2, CityStore.getAllCities(context).size());
        assertEquals("b", CityStore.getCurrentCity(context).key);

        // With the current city blanked, removing b leaves only the locating city.
        CityStore.setCurrentCity(context, "", "");
        CityStore.removeRecentCity(context, "b");
        assertEquals(1, CityStore.getAllCities(context).size());
    }
}
