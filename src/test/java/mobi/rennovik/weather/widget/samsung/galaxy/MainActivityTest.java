/*
 * Exercises MainActivity with two saved cities, London then Tokyo. It covers the first screen,
 * switching the current city from the drawer list, the drawer's edit mode, and the screens its
 * add-city and settings controls start. launch runs before every test. StandIn.saveCity waits
 * until each city's weather is stored, so the main screen has data when it is first laid out.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Activity main;

    @Before
    public void launch() throws Exception {
        StandIn.saveCity("2100001", "London");
        StandIn.saveCity("2100004", "Tokyo");
        main = StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new row view from the adapter, with no view to recycle, so the row reflects the
     * adapter's current state, such as edit mode, without a layout pass.
     */
    private View drawerRow(int position) {
        ListView list = (ListView) main.findViewById(R.id.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void launchShowsTheCurrentCityAndItsWeather() {
        assertTrue(main instanceof MainActivity);
        assertEquals("London", text(R.id.home_title));
        assertEquals("Cloudy", text(R.id.desc_tv));
        assertEquals("9°C", text(R.id.curr_temp_tv));
    }

    @Test
    public void tappingACityInTheDrawerMakesItCurrent() throws Exception {
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // One row per saved city, in save order, so Tokyo is row 1.
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(drawerRow(1), 1, 1);
        // The settle lets the switched city's weather reach the views before their texts are read.
        StandIn.settle();

        assertEquals("Tokyo", text(R.id.home_title));
        assertEquals("Partly sunny", text(R.id.desc_tv));
        assertEquals("2100004", AccuWeatherManager.getInstance().getCurrentCity().key);
    }

    @Test
    public void editModeDeletesCitiesButNotTheLastOne() throws Exception {
        // Delete controls stay hidden until the edit control is clicked, and drawerRow must be
        // rebuilt to see the change.
        assertEquals(View.INVISIBLE, drawerRow(0).findViewById(R.id.delete_container).getVisibility());
        main.findViewById(R.id.edit_container).performClick();
        assertEquals(View.VISIBLE, drawerRow(0).findViewById(R.id.delete_container).getVisibility());

        // Deleting Tokyo leaves one row and one city in the manager.
        drawerRow(1).findViewById(R.id.delete_container).performClick();
        StandIn.settle();
        assertEquals(1, ((ListView) main.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(1, AccuWeatherManager.getInstance().getCityList().size());

        // Deleting the only remaining city is refused with a toast, and the manager keeps its
        // single city.
        drawerRow(0).findViewById(R.id.delete_container).performClick();
        assertEquals(main.getString(R.string.delete_city_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AccuWeatherManager.getInstance().getCityList().size());
    }

    @Test
    public void addCityAndSettingsOpenTheirScreens() {
        main.findViewById(R.id.add_city_container).performClick();
        Intent addCity = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.setting_container).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();

        assertEquals(AppEnterActivity.class.getName(), addCity.getComponent().getClassName());
        // Because the default passed to getBooleanExtra is true, this check fails unless the
        // drawer's intent carries an explicit false.
        assertFalse(addCity.getBooleanExtra(AppEnterActivity.EXTRA_FIRST_RUN, true));
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }
}
