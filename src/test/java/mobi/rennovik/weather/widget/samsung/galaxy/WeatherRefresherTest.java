/*
 * Runs a background weather refresh under Robolectric. A saved city is given timestamps five hours
 * old for all three weather parts, and the device zone is shifted so that local time is noon.
 * WeatherRefresher is then asked to refresh. The test waits until the city's overdue flags clear
 * and a current-city data-changed broadcast has gone out, then checks that the daily timestamp
 * moved forward. Because setNoon changes the JVM default zone, restoreZone puts the captured zone
 * back after every test.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.OverdueCache;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.WeatherCacheKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherRefresherTest {
    /**
     * Captured when the test instance is built, before any test changes the default zone, so
     * restoreZone can put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * A device zone in which it is now noon, inside the refresh hours.
     */
    private static void setNoon() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Etc/GMT zone signs are inverted, so Etc/GMT+5 is five hours behind UTC. At UTC hour 17,
        // hour - 12 = 5 gives Etc/GMT+5, where the local hour is 12. At UTC hour 3 it gives
        // Etc/GMT-9, also hour 12. %+d always prints the sign, and minutes are not adjusted.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("Etc/GMT%+d", hour - 12)));
    }

    @Test
    public void backgroundRefreshFetchesTheActiveCityAndAnnouncesIt() throws Exception {
        StandIn.saveCity("2100005", "Sydney");
        long stale = System.currentTimeMillis() - 5 * 3600000L;
        for (int type : new int[]{WeatherCacheKeys.CURRENT, WeatherCacheKeys.HOURLY, WeatherCacheKeys.DAILY}) {
            OverdueCache.saveTimestamp("2100005", type, stale);
        }
        setNoon();

        WeatherRefresher.getInstance().refresh();
        // A flags value of 0 means no part is overdue, so current, hourly and daily have all been
        // fetched again.
        StandIn.await(() -> OverdueCache.getCacheFlags("2100005") == 0);
        StandIn.await(() -> {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("action_current_city_data_changed".equals(intent.getAction())) {
                    return true;
                }
            }
            return false;
        });

        assertTrue(OverdueCache.getCachedTimestamp("2100005", WeatherCacheKeys.DAILY) > stale);
        assertEquals(0, OverdueCache.getCacheFlags("2100005"));
    }
}
