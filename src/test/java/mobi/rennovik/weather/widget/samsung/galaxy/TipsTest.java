/*
 * Checks the tips lists for a city: the screen the tips card opens, the tips page of the main
 * screen's pager, and how that page follows a city switch. It also checks the empty view after a
 * failed request and its retry, and that leaving the tips screen unbinds its service. rows creates
 * and binds one view holder per adapter position itself, so its result does not depend on which
 * rows are laid out. The expected lists hold the name and status texts the service's data gives
 * London and Tokyo.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.view.TipsFragmentView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    /**
     * London's tips, each "name: status", as the stand-in's data and the status bands give them;
     * its unsupported index (Running Forecast) is left out.
     */
    private static final List<String> LONDON = Arrays.asList(
            "Dressing: Cold", "UV index: WEAK",
            "Outdoor Activity Forecast: Fair", "Driving Travel Index: FAIR", "Soil Moisture Forecast: GOOD",
            "Astronomy Forecast: Poor", "Common Cold Forecast: AT RISK");

    private static Activity launchMain() throws Exception {
        StandIn.saveCity("2100001", "London");
        return StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * The rows of a tips list as its adapter binds them, the footer left out.
     */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        // The raw adapter type lets a holder of any view type be created and bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView name = (TextView) holder.itemView.findViewById(R.id.tips_name);
            // Rows without a tips_name view, such as the footer, are skipped.
            if (name != null) {
                rows.add(name.getText() + ": " + ((TextView) holder.itemView.findViewById(R.id.tips_status)).getText());
            }
        }
        return rows;
    }

    @Test
    public void theTipsCardOpensTheTipsOfItsCity() throws Exception {
        Activity main = launchMain();
        main.findViewById(R.id.tips_card_view).performClick();
        Activity tips = StandIn.follow(shadowOf(main).getNextStartedActivity());

        assertEquals(LONDON, rows((RecyclerView) tips.findViewById(R.id.recycler_view)));
    }

    /**
     * The rows of the main screen's tips page, swiped to.
     */
    private static List<String> tipsPage(Activity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Position 2 is selected without smooth scrolling, so the page is in place at once, and
        // the settle lets it load its data.
        StandIn.settle();
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.pager);
        TipsFragmentView page = null;
        // The page is found by type rather than by child index. If no child is a TipsFragmentView,
        // page stays null and the lookup below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof TipsFragmentView) {
                page = (TipsFragmentView) pager.getChildAt(i);
            }
        }
        return rows((RecyclerView) page.findViewById(R.id.recycler_view));
    }

    @Test
    public void theTipsPageShowsTheCurrentCitysTips() throws Exception {
        assertEquals(LONDON, tipsPage(launchMain()));
    }

    @Test
    public void theTipsPageFollowsACitySwitchInTheDrawer() throws Exception {
        // Saving London then Tokyo puts Tokyo at drawer row 1.
        StandIn.saveCity("2100001", "London");
        StandIn.saveCity("2100004", "Tokyo");
        Activity main = StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(LONDON, tipsPage(main));
        ListView drawer = (ListView) main.findViewById(R.id.list_view);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        StandIn.settle();

        // After the switch the same page shows Tokyo's four rows with their own statuses.
        assertEquals(Arrays.asList("Dressing: Cold", "UV index: FAIR",
                "Outdoor Activity Forecast: Good", "Soil Moisture Forecast: POOR"), tipsPage(main));
    }

    @Test
    public void aFailedRequestShowsTheEmptyViewWhoseTapAsksAgain() throws Exception {
        StandIn.start();
        // The request for this location key fails, so the empty view is visible once follow has
        // settled.
        Activity tips = StandIn.follow(new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class)
                .putExtra("locationKey", "404").putExtra("uv_index", 2).putExtra("max_temp", 20));
        View empty = tips.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The tap hides the empty view and shows progress at once, before any reply. After the
        // settle, the same failure brings the empty view back.
        empty.performClick();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        StandIn.settle();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void closingTheTipsScreenUnbindsTheService() throws Exception {
        StandIn.start();
        // Built and destroyed directly rather than through follow, so nothing else is started or
        // settled. After destroy, Robolectric's record of bound connections must be empty.
        Robolectric.buildActivity(TipsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class)
                .putExtra("locationKey", "2100001")).setup().destroy();

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
