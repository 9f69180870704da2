package mobi.rennovik.weather.widget.samsung.galaxy;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stub.weather.WeatherService;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the tests: the weather service stand-in on 127.0.0.1, to which the app's
 * service-address setting points, and waiting for what the app posts.
 */
public final class StandIn {
    private static WeatherService service;

    public static synchronized void start() throws Exception {
        if (service == null) {
            service = WeatherService.start(0, Paths.get("stubs/weather-service"));
        }
        System.setProperty("weather.service.url", service.url());
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }
}
