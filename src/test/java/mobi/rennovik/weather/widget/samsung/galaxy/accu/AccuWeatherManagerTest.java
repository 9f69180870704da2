/*
 * Exercises AccuWeatherManager against two cities that setup saves through StandIn, London then
 * Tokyo. The tests cover a relaunch gated by SplashGate that reloads the cities and their cached
 * weather, adding one city whose fetch succeeds and one whose fetch fails, refreshing only overdue
 * parts, and switching or removing the current city. Progress is observed through the integer
 * action list from StandIn.actions(). Results are checked in CityStore and CityStorage, the two
 * persisted views of the city list that the manager keeps in step.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import base.aidl.RAccuCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;
import mobi.rennovik.weather.widget.samsung.galaxy.TestApp;
import mobi.rennovik.weather.widget.samsung.galaxy.splash.SplashGate;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccuWeatherManagerTest {
    private RAccuCity london;
    private RAccuCity tokyo;

    @Before
    public void saveCities() throws Exception {
        // Saved in this order, which is why the list assertions expect London before Tokyo and
        // London as the current city.
        london = StandIn.saveCity("2100001", "London");
        tokyo = StandIn.saveCity("2100004", "Tokyo");
    }

    private static AccuWeatherManager manager() {
        return AccuWeatherManager.getInstance();
    }

    @Test
    public void launchLoadsEverySavedCityFromTheDiskCache() throws Exception {
        TestApp.relaunch();
        boolean[] accepted = new boolean[1];
        new SplashGate(RuntimeEnvironment.getApplication(), new SplashGate.GateCallback() {
            public void onAccepted() {
                accepted[0] = true;
            }

            public void onRejected() {
            }
        });
        // The manager is only inspected after onAccepted fires. onRejected does nothing, so a
        // rejection would never satisfy this await.
        StandIn.await(() -> accepted[0]);

        assertEquals(Arrays.asList(london, tokyo), manager().getCityList());
        assertTrue(manager().getCachedWeather(london).isDataValid());
        assertEquals("Partly sunny", manager().getCachedWeather(tokyo).mRAccuCurrentWeather.weatherText);
        assertEquals(london, manager().getCurrentCity());
    }

    @Test
    public void addingACityStoresItOnlyWhenItsWeatherIsValid() throws Exception {
        List<Integer> actions = StandIn.actions();
        // The test waits for action 5 after this valid key, and for action 54 after the key 404,
        // before it inspects storage.
        manager().refreshCity(new RAccuCity("2100003", "New York"));
        StandIn.await(() -> actions.contains(5));
        manager().refreshCity(new RAccuCity("404", "Nowhere"));
        StandIn.await(() -> actions.contains(54));

        // New York is appended after the two setup cities, and the failed key appears in neither
        // CityStore nor CityStorage.
        assertEquals(Arrays.asList("2100001", "2100004", "2100003"), keys(CityStore.getAllCities(RuntimeEnvironment.getApplication())));
        assertEquals("New York", CityStorage.loadCity("2100003").localizedName);
        assertNull(CityStorage.loadCity("404"));
    }

    @Test
    public void refreshAllRefreshesTheStaleCities() throws Exception {
        OverdueCache.saveTimestamp("2100004", WeatherCacheKeys.CURRENT, System.currentTimeMillis() - 2 * 3600000L);
        List<Integer> actions = StandIn.actions();
        manager().refreshAllCities();
        StandIn.await(() -> actions.contains(17));

        assertEquals(Arrays.asList(16, 17), actions);
        assertFalse(OverdueCache.hasFlag(OverdueCache.getCacheFlags("2100004"), WeatherCacheKeys.CURRENT));
    }

    @Test
    public void switchingAndRemovingCities() throws Exception {
        List<Integer> actions = StandIn.actions();
        manager().setCurrentCity(tokyo);
        // No await is needed here: action 6 is already first in the list, and CityStore is updated
        // within the same call.
        assertEquals(6, (int) actions.get(0));
        assertEquals("2100004", CityStore.getCurrentCity(RuntimeEnvironment.getApplication()).key);

        // Removal completes asynchronously, so the test waits for the disk record to disappear
        // before checking that London is left as the only and current city.
        manager().removeCity(tokyo);
        StandIn.await(() -> CityStorage.loadCity("2100004") == null);

        assertEquals(Arrays.asList(london), manager().getCityList());
        assertEquals(london, manager().getCurrentCity());
        assertEquals(Arrays.asList("2100001"), keys(CityStore.getAllCities(RuntimeEnvironment.getApplication())));
    }

    private static List<String> keys(List<RAccuCity> cities) {
        String[] keys = new String[cities.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = cities.get(i).key;
        }
        return Arrays.asList(keys);
    }
}
