package mobi.rennovik.weather.widget.samsung.galaxy;

import base.aidl.RAccuCity;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.CityStorage;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.RequestParamsProvider;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.UiMessage;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache.DiskCache;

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
     * The actions the weather manager notifies from now on.
     */
    public static List<Integer> actions() {
        List<Integer> actions = new ArrayList<>();
        AccuWeatherManager.getInstance().addObserver((o, message) -> actions.add(((UiMessage) message).action));
        return actions;
    }

    /**
     * Adds a city as the city-entry screen does, and waits until it and its weather are stored.
     */
    public static RAccuCity saveCity(String key, String name) throws Exception {
        return saveCity(new RAccuCity(key, name));
    }

    public static RAccuCity saveCity(RAccuCity city) throws Exception {
        start();
        String key = city.key;
        AccuWeatherManager manager = AccuWeatherManager.getInstance();
        await(manager::isServiceConnected);
        List<Integer> actions = actions();
        manager.refreshCity(city);
        await(() -> actions.contains(5) && CityStorage.loadCity(key) != null
                && DiskCache.readCurrentConditions(RequestParamsProvider.currentRequest(key)) != null);
        return city;
    }

    /**
     * Runs the main looper, its clock going with the wall clock, until the condition holds, for at
     * most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }
}
