/*
 * Places a 4x2 BeautyWidget through Robolectric's AppWidgetManager shadow and reads five text
 * views from its rendered layout. Before any city is saved, all five show "--". After a city is
 * saved, the widget redraws with that city's name, temperature, description and two day ranges.
 * The refresh button redraws it in a newly chosen unit, and a tap on the container starts
 * SplashActivity. Updates arrive asynchronously, so every check settles or awaits the expected
 * text first.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.beautywidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.SplashActivity;
import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DegreeType;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * texts() returns values in this order: index 0 is location, 1 the current temperature, 2 the
     * description, and 3 and 4 the two day ranges.
     */
    private static final int[] TEXTS = {R.id.curr_location_tv, R.id.curr_weather_temp_tv, R.id.curr_weather_desc,
            R.id.second_day_temp, R.id.third_day_temp};

    private AppWidgetManager widgets;
    private int id;

    @Before
    public void placeWidget() throws Exception {
        // Runs before createWidget. settle afterwards lets the first update finish before any test
        // reads the views.
        StandIn.start();
        widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        id = shadowOf(widgets).createWidget(BeautyWidget4x2ProviderA.class, R.layout.beauty_widget_4x2a);
        StandIn.settle();
    }

    private View widget() {
        return shadowOf(widgets).getViewFor(id);
    }

    private List<String> texts() {
        String[] texts = new String[TEXTS.length];
        for (int i = 0; i < TEXTS.length; i++) {
            // Each read goes through widget() again, so it sees the latest view the shadow holds
            // rather than an earlier copy.
            texts[i] = ((TextView) widget().findViewById(TEXTS[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    @Test
    public void theWidgetShowsTheCurrentCitysCachedWeather() throws Exception {
        assertEquals(Arrays.asList("--", "--", "--", "--", "--"), texts());

        StandIn.saveCity("2100004", "Tokyo");
        StandIn.await(() -> texts().get(0).equals("Tokyo"));

        assertEquals(Arrays.asList("Tokyo", "11°C", "Partly sunny"), texts().subList(0, 3));
        // Only the shape of the day ranges is checked; a text such as 12°C/18°C would match.
        assertEquals(true, texts().get(3).matches("\\d+°C/\\d+°C") && texts().get(4).matches("\\d+°C/\\d+°C"));
    }

    @Test
    public void theRefreshButtonReloadsTheWidget() throws Exception {
        StandIn.saveCity("2100001", "London");
        StandIn.await(() -> texts().get(1).equals("9°C"));
        // The unit is switched after the widget shows 9°C. The update_view click then leads to the
        // 47°F the test waits for.
        TemperatureFormatter.setDegreeType(DegreeType.Fahrenheit);

        widget().findViewById(R.id.update_view).performClick();
        StandIn.await(() -> texts().get(1).equals("47°F"));
    }

    @Test
    public void theWidgetOpensTheApp() throws Exception {
        widget().findViewById(R.id.widget_container).performClick();
        StandIn.settle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // The container click is expected to start SplashActivity, not the main screen directly.
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
