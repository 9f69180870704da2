/*
 * Drives the city-entry screen, AppEnterActivity, end to end under Robolectric. A search fills its
 * city list. A tapped row or a located position then does one of two things: on a first run it
 * opens MainActivity, and when the screen was opened from the main screen's drawer it finishes.
 * The tests then check what CityStore and AccuWeatherManager hold. Each helper ends with
 * StandIn.settle, so service replies posted to the main looper have arrived before views are read.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppEnterActivityTest {
    /**
     * Starts the service before the app launches, so its address property is already set. It then
     * follows the launcher intent through every activity it starts and returns the last one. That
     * is AppEnterActivity when no city is saved, and MainActivity after StandIn.saveCity.
     */
    private static Activity launch() throws Exception {
        StandIn.start();
        return StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Reads rows through the adapter rather than through child views, so rows outside the visible
     * area are counted too. The cast assumes the adapter's items are city names as strings.
     */
    private static List<String> listed(Activity entry) {
        ListView list = (ListView) entry.findViewById(R.id.city_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Types the word and clicks the search button. The settle lets the service's reply reach the
     * list or the status text before either is read.
     */
    private static void search(Activity entry, String word) throws Exception {
        ((EditText) entry.findViewById(R.id.search_text)).setText(word);
        entry.findViewById(R.id.search).performClick();
        StandIn.settle();
    }

    private static Activity pick(Activity entry, int position) throws Exception {
        ListView list = (ListView) entry.findViewById(R.id.city_list);
        // performItemClick needs the row view, the position and an id, and here the id is the
        // position. getChildAt counts visible children, so it matches the adapter position only
        // while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, position);
        StandIn.settle();
        // On a first run the pick starts MainActivity, which is followed and returned. When
        // nothing was started, follow gets null and returns null, as in the drawer tests that
        // ignore the result.
        return StandIn.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.home_title)).getText().toString();
    }

    @Test
    public void firstRunSearchesAndOpensTheMainScreenWithThePickedCity() throws Exception {
        Activity entry = launch();
        assertTrue(entry instanceof AppEnterActivity);
        search(entry, "new");
        // The service answers "new" with these two cities in this order, so New York is position 1
        // for pick.
        assertEquals(List.of("Newcastle upon Tyne", "New York"), listed(entry));

        Activity main = pick(entry, 1);

        assertTrue(main instanceof MainActivity);
        assertEquals("New York", title(main));
        // The picked city is the only saved city, so it sits at index 0 of CityStore's list.
        assertEquals("2100003", CityStore.getAllCities(RuntimeEnvironment.getApplication()).get(0).key);
    }

    @Test
    public void fromTheDrawerATopCityIsAddedToTheSavedCities() throws Exception {
        StandIn.saveCity("2100006", "Paris");
        // A plain intent carries no first-run extra, and in this case the pick finishes the screen
        // instead of opening MainActivity. Without a search, the list shows six cities.
        Activity entry = StandIn.follow(new android.content.Intent(RuntimeEnvironment.getApplication(), AppEnterActivity.class));
        assertEquals(List.of("London", "New York", "Tokyo", "Paris", "Sydney", "Newcastle upon Tyne"), listed(entry));

        pick(entry, 2);

        assertTrue(entry.isFinishing());
        // Tokyo, row 2, is added after the saved Paris, so the manager's list grows to two entries
        // with Tokyo at index 1.
        assertEquals(2, AccuWeatherManager.getInstance().getCityList().size());
        assertEquals("Tokyo", AccuWeatherManager.getInstance().getCityList().get(1).localizedName);
    }

    /**
     * Taps "locate me" and lets the device report a position near Tokyo.
     */
    private static void locateNearTokyo(Activity entry) throws Exception {
        // The permission and the GPS provider are set before the click. The fix is sent only after
        // a settle, because simulateLocation reaches only the listeners already registered with
        // the shadow location manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        entry.findViewById(R.id.locate).performClick();
        StandIn.settle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6);
        fix.setLongitude(139.8);
        shadowOf(locationManager).simulateLocation(fix);
        // The second settle lets the reply for the located city arrive.
        StandIn.settle();
    }

    @Test
    public void locatingFindsTheCityAtTheDevicesPosition() throws Exception {
        locateNearTokyo(launch());

        // On a first run locating opens MainActivity. The test takes that from the application's
        // record of started activities.
        Activity main = StandIn.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertEquals("Tokyo", title(main));
        assertEquals("2100004", CityStore.getLocatingCity(RuntimeEnvironment.getApplication()).key);
    }

    @Test
    public void locatingFromTheDrawerAddsTheLocatedCityBesideTheSavedOne() throws Exception {
        StandIn.saveCity("2100001", "London");
        Activity main = launch();
        main.findViewById(R.id.add_city_container).performClick();
        // The add-city control started this activity from main, so it is taken from main's own
        // shadow.
        Activity entry = StandIn.follow(shadowOf(main).getNextStartedActivity());

        locateNearTokyo(entry);

        assertTrue(entry.isFinishing());
        // The main screen, still alive beneath the finished entry screen, now shows Tokyo. The
        // store holds London and the located Tokyo, and Tokyo is also the locating city.
        assertEquals("Tokyo", title(main));
        assertEquals(2, CityStore.getAllCities(RuntimeEnvironment.getApplication()).size());
        assertEquals("2100004", CityStore.getLocatingCity(RuntimeEnvironment.getApplication()).key);
    }

    @Test
    public void pickingAnAlreadySavedCityEndsTheScreenAndStoresItOnce() throws Exception {
        StandIn.saveCity("2100001", "London");
        Activity entry = StandIn.follow(new android.content.Intent(RuntimeEnvironment.getApplication(), AppEnterActivity.class));

        // London is row 0. Picking a city that is already saved finishes the screen and leaves a
        // single stored entry.
        pick(entry, 0);

        assertTrue(entry.isFinishing());
        assertEquals(1, CityStore.getAllCities(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void noMatchAFailedSearchAndATimedOutLocateTellTheUserAndSaveNothing() throws Exception {
        Activity entry = launch();
        search(entry, "atlantis");
        assertEquals(entry.getString(R.string.enter_no_match), ((TextView) entry.findViewById(R.id.status)).getText().toString());
        // Points the service address at a local port where the search cannot connect. The finally
        // block calls StandIn.start, which sets the property back to the running service, so the
        // locate step and later tests are not left on the bad address.
        System.setProperty("weather.service.url", "http://127.0.0.1:1");
        try {
            search(entry, "tok");
        } finally {
            StandIn.start();
        }
        assertEquals(entry.getString(R.string.enter_failed), ((TextView) entry.findViewById(R.id.status)).getText().toString());

        entry.findViewById(R.id.locate).performClick();
        // No fix is simulated here. Ten settles give about twenty seconds of looper clock (10 × 20
        // × 100 ms), enough for the locate timeout to expire.
        for (int i = 0; i < 10; i++) {
            StandIn.settle();
        }

        assertEquals(entry.getString(R.string.enter_locate_timeout), ((TextView) entry.findViewById(R.id.status)).getText().toString());
        // None of the three failures stored a city.
        assertTrue(CityStore.getAllCities(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
