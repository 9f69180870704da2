/*
 * Launches the app's main activity with Tokyo saved as the city and checks what the pager's pages
 * show. Covered are the current conditions, the day cards with sunrise and the tips card, the
 * radar page's map, and wind values redrawn after a unit change. Pages are looked up among the
 * pager's children by class, so a page exists only once the pager has created it.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;
import mobi.rennovik.weather.widget.samsung.galaxy.TipsActivity;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindSpeedView;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindType;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindUnitPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private Activity main;

    @Before
    public void launch() throws Exception {
        // The city is saved before the launch intent is followed, so the pages come up for Tokyo,
        // whose key 2100004 the tips intent later carries.
        StandIn.saveCity(StandIn.findCity("Tokyo"));
        main = StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if parent
     * lacks it.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Scans only the pager's direct children and returns the first of the type; a ViewPager keeps
     * only pages near the current one as children, so far pages need setCurrentItem first.
     */
    private <T extends View> T page(Class<T> type) {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError(type + " is not in the pager");
    }

    @Test
    public void detailsPageShowsTheCurrentConditions() {
        DetailsView details = page(DetailsView.class);

        assertEquals("Partly sunny", text(details, R.id.desc_tv));
        assertEquals("11°C", text(details, R.id.curr_temp_tv));
        assertEquals("12°C", text(details, R.id.highest_temp_tv));
        assertEquals("4°C", text(details, R.id.lowest_temp_tv));
        assertEquals("Wind N", text(details, R.id.wind_title_text));
        assertEquals("4.1m/s", text(details, R.id.wind_tv));
        assertEquals("10%", text(details, R.id.precipitation_tv));
        assertEquals("1018.0hPa", text(details, R.id.pressure_tv));
        assertEquals("52%", text(details, R.id.humidity_tv));
        assertEquals("9h50m", text(details, R.id.day_length_tv));
        assertEquals("16.1km", text(details, R.id.visible_tv));
        assertEquals(24, ((ViewGroup) ((ViewGroup) details.findViewById(R.id.weather_scan_view)).getChildAt(0)).getChildCount());
        assertEquals("North", text(details, R.id.card_direction_title));
        assertEquals("Rain 10% · Snow 0%", ((TextView) ((ViewGroup) details.findViewById(R.id.rain_probablity_card_view)).getChildAt(0)).getText().toString());
    }

    @Test
    public void dailyPageShowsTheDaysTheSunAndTheTipsCard() {
        DailyCardsView daily = page(DailyCardsView.class);

        View today = daily.findViewById(R.id.today_card_view);
        // The today card can be hidden, in which case the tomorrow card carries the range instead.
        View shownDay = today.getVisibility() == View.VISIBLE ? today : daily.findViewById(R.id.tomorrow_card_view);
        // The range uses a full-width tilde between the two temperatures.
        assertTrue(text(shownDay, R.id.tempValue).matches("\\d+°C～\\d+°C"));
        RecyclerView days = (RecyclerView) ((ViewGroup) daily.findViewById(R.id.daily_forecast_weather_card_view)).getChildAt(0);
        assertEquals(10, days.getAdapter().getItemCount());
        assertTrue(text(daily, R.id.sun_time_desc_textView).contains("Sunrise: 06:40"));

        daily.findViewById(R.id.tips_card_view).performClick();
        // Robolectric records started activities instead of launching them, so the click's intent
        // is read back from the shadow.
        Intent tips = shadowOf(main).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("2100004", tips.getStringExtra("locationKey"));
        // Defaults of -1 and 0 make a missing extra fail; max_temp 12 matches the highest
        // temperature on the details page.
        assertEquals(3, tips.getIntExtra("uv_index", -1));
        assertEquals(12, tips.getIntExtra("max_temp", 0));
    }

    @Test
    public void radarPageLoadsItsMap() {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Moving to index 3 makes the pager create the radar page so page() can find it; false
        // skips the scroll animation.
        WebView map = (WebView) page(RadarMapView.class).getChildAt(0);

        assertEquals("https://www.windy.com", shadowOf(map).getLastLoadedUrl());
    }

    @Test
    public void aNewWindUnitRedrawsTheWindValues() throws Exception {
        // The animator is taken by reflection before the unit changes; renaming the private
        // fanAnimator field makes this throw NoSuchFieldException.
        Field fan = WindSpeedView.class.getDeclaredField("fanAnimator");
        fan.setAccessible(true);
        ValueAnimator turning = (ValueAnimator) fan.get(main.findViewById(R.id.wind_speed_view));
        WindUnitPrefs.saveUnit(WindType.KmPerH);
        WindUnitPrefs.broadcastUnit(WindType.KmPerH);
        StandIn.settle();

        // 4.1 m/s × 3.6 = 14.76 km/h, shown with one decimal as 14.8.
        assertEquals("14.8km/h", text(page(DetailsView.class), R.id.wind_tv));
        // The wind card's fan restarts in place of the one it turned before.
        assertFalse(turning.isRunning());
    }
}
