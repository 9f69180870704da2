/*
 * Shared by all tests and by Start. It runs one WeatherService for the whole JVM and points the
 * weather.service.url system property at it. It saves and finds cities through
 * AccuWeatherManager's bound service, follows chains of started activities, and runs the main
 * looper until posted work has been done. settle and await both feed
 * TestApp.deliverStartedServices and the Robolectric main looper in small steps with short sleeps,
 * so replies coming from other threads can be posted and then run.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.content.Intent;

import base.aidl.RAccuCallback;
import base.aidl.RAccuCity;
import base.aidl.RAccuSearchParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
    /**
     * One service per JVM, created on the first start and then kept. Port 0 lets the system choose
     * a free port.
     */
    private static WeatherService service;

    public static synchronized void start() throws Exception {
        if (service == null) {
            service = WeatherService.start(0, Paths.get("stubs/weather-service"));
        }
        // The property is set on every call, even when the service is already running, which is
        // how a test that pointed it elsewhere restores it.
        System.setProperty("weather.service.url", service.url());
    }

    /**
     * The actions the weather manager notifies from now on.
     */
    public static List<Integer> actions() {
        List<Integer> actions = new ArrayList<>();
        // The observer is added to the manager instance of this moment. After TestApp renews the
        // singletons, an earlier list no longer receives actions.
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
        // The connection is posted to the main looper by TestApp, so await's idling is what
        // delivers it.
        await(manager::isServiceConnected);
        // The observer is attached before refreshCity so no notification is missed. The wait ends
        // once action 5 has been seen, the city is in CityStorage, and its current conditions are
        // in the disk cache.
        List<Integer> actions = actions();
        manager.refreshCity(city);
        await(() -> actions.contains(5) && CityStorage.loadCity(key) != null
                && DiskCache.readCurrentConditions(RequestParamsProvider.currentRequest(key)) != null);
        return city;
    }

    /**
     * The stand-in service's first city whose name matches, as the city search finds it.
     */
    public static RAccuCity findCity(String name) throws Exception {
        start();
        RAccuSearchParams params = new RAccuSearchParams();
        params.searchWord = name;
        params.requestCode = 2;
        List<RAccuCity> found = new ArrayList<>();
        await(() -> AccuWeatherManager.getInstance().isServiceConnected());
        AccuWeatherManager.getInstance().getService().searchCities(params, new RAccuCallback.Default() {
            @Override
            public void onSearchCities(RAccuSearchParams p, List<RAccuCity> cities, int code) {
                // A null city list becomes a single null element. The wait below then still ends,
                // and findCity returns null instead of timing out.
                found.addAll(cities == null ? Collections.singletonList(null) : cities);
            }
        });
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    /**
     * Opens the intent's activity as Android would, then each activity it opens in turn; returns
     * the last one, or null when the first is not built.
     */
    public static Activity follow(Intent intent) throws Exception {
        Activity top = null;
        // getNextStartedActivity returns null once nothing more was started, which ends the loop.
        // A component-less intent also ends it.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Activity " + intent.getComponent().getClassName() + " is not built yet");
                break;
            }
            // setup runs create, start, postCreate, resume and visible, as a launch on a device
            // would. The settle lets the new activity's posted work run and start its next
            // activity, if any.
            top = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return top;
    }

    /**
     * Lets the app settle: the main looper runs for two seconds of its clock while network answers
     * come in.
     */
    public static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms give two seconds on the looper clock. Each round also sleeps 50
        // ms, so one settle costs about one second of wall time.
        for (int i = 0; i < 20; i++) {
            ((TestApp) RuntimeEnvironment.getApplication()).deliverStartedServices();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Runs the main looper, its clock going with the wall clock, until the condition holds, for at
     * most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each round idles the looper 20 ms and sleeps 20 ms, so the looper clock roughly keeps
        // pace with the wall clock. After ten seconds of wall time an AssertionError fails the
        // test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ((TestApp) RuntimeEnvironment.getApplication()).deliverStartedServices();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Once the condition holds, a final idle runs whatever is already due, so callers see the
        // effects of the reply that satisfied it.
        shadowOf(getMainLooper()).idle();
    }
}
