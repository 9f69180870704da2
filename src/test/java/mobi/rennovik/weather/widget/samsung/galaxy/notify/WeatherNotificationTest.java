/*
 * Checks the weather notification posted under id 257 for the current city. Before each test,
 * London is saved, a current-city data-changed broadcast is sent through BroadcastRegistry, and
 * the test waits until the title begins with London's temperature. Text is read by inflating the
 * notification's big RemoteViews against the application. The tests cover the fields shown,
 * redraws after a city switch or a unit-change broadcast, and the content intent opening
 * MainActivity.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.rennovik.weather.widget.samsung.galaxy.MainActivity;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.broadcast.BroadcastRegistry;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DegreeType;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {
    @Before
    public void fetchTheCurrentCity() throws Exception {
        StandIn.saveCity("2100001", "London");
        // Setup sends the data-changed broadcast itself and then polls the title, because the
        // notification text appears asynchronously.
        BroadcastRegistry.getInstance().sendBroadcast(new Intent("action_current_city_data_changed"));
        StandIn.await(() -> title().startsWith("9°C"));
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(257);
    }

    private static String text(int id) {
        Notification notification = notification();
        // Returns an empty string while nothing is posted or there is no big view yet, so the
        // polling in setup can keep calling this without a NullPointerException.
        if (notification == null || notification.bigContentView == null) {
            return "";
        }
        // apply inflates the RemoteViews into a real view tree; a null parent is enough for
        // reading the text.
        View view = notification.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String title() {
        return text(R.id.notify_title);
    }

    @Test
    public void theNotificationShowsTheCurrentCitysWeather() {
        assertEquals("9°C Cloudy", title());
        // The range separator is a full-width tilde, not the ASCII one, and the expected strings
        // must keep it.
        assertEquals("5°C～10°C", text(R.id.notify_title_right));
        assertEquals("London", text(R.id.notify_subtitle));
        assertTrue(text(R.id.notify_tomorrow_t).matches("\\d+°C～\\d+°C"));
        assertEquals("40%", text(R.id.notify_rainfall_probability_text));
    }

    @Test
    public void aNewCityOrUnitRedrawsIt() throws Exception {
        // No broadcast is sent for the city switch; setCurrentCity alone leads to the new
        // subtitle.
        AccuWeatherManager.getInstance().setCurrentCity(StandIn.saveCity("2100004", "Tokyo"));
        StandIn.await(() -> text(R.id.notify_subtitle).equals("Tokyo"));

        TemperatureFormatter.setDegreeType(DegreeType.Fahrenheit);
        // The unit switch, unlike the city switch, is followed by an explicit
        // action_change_temp_unit broadcast before the test waits for the Fahrenheit title.
        BroadcastRegistry.getInstance().sendBroadcast(new Intent("action_change_temp_unit"));
        StandIn.await(() -> title().equals("52°F Partly sunny"));
    }

    @Test
    public void itsTapOpensTheApp() throws Exception {
        notification().contentIntent.send();
        // Sending the PendingIntent only records a started activity; follow turns that intent into
        // the running activity checked below.
        Activity opened = StandIn.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(opened instanceof MainActivity);
    }
}
