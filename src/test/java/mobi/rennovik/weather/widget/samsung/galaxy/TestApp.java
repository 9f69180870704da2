/*
 * Replaces the application object in Robolectric runs so each test starts like a fresh process.
 * onCreate nulls or rebuilds the app's static singletons by reflection before App.onCreate, and
 * gives the location helper this process's location manager. For the app's own services it keeps
 * one instance per class. Binds are answered by posting onServiceConnected to the main looper, and
 * starts are posted as onStartCommand calls with rising ids. deliverStartedServices passes on the
 * starts Robolectric only records, and StandIn calls it while settling or waiting.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * App as Robolectric hosts it in the tests and the start (Robolectric picks "Test" + the
 * application's name): each test begins as a new process would, with the app's process-wide
 * singletons new, and the host does what Android does for the app's own services: it creates the
 * service a bind or start names, hands its binder to the connection and delivers its starts, on
 * the main looper.
 */
public class TestApp extends App {
    /**
     * Service instances by class name. Each is created on the first bind or start and reused for
     * the rest of the test.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Start ids count up from 1 across all services, one per startService call.
     */
    private int startId;

    @Override
    public void onCreate() {
        // Frames wait for the clock, as on a device, so the app's endless animations (the wind
        // card's fan) leave the main looper idle between frames.
        ShadowChoreographer.setPaused(true);
        // The renewal runs before super.onCreate, so App's start-up meets cleared singletons
        // rather than those left by an earlier test in this JVM.
        renewSingletons();
        super.onCreate();
        try {
            // The location helper asks the new process's location manager.
            set("mobi.rennovik.weather.widget.samsung.galaxy.location.LocationHelper", "locationManager",
                    getSystemService(LOCATION_SERVICE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's process starts anew: new singletons, and the weather manager binds CoreService.
     */
    public static void relaunch() {
        // Only the singletons are renewed. The application's services map stays, so the new bind
        // reaches the service objects created earlier.
        renewSingletons();
        AccuWeatherManager.getInstance().start();
    }

    private static void renewSingletons() {
        try {
            // The first three fields are set to null. The holder's field gets a new object, since
            // nothing here would rebuild it on demand.
            renew("mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager", "instance", false);
            renew("mobi.rennovik.weather.widget.samsung.galaxy.utils.CityUpdater", "instance", false);
            renew("mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.AccuWeatherSdk", "cachePath", false);
            renew("mobi.rennovik.weather.widget.samsung.galaxy.WeatherRefresher$SingletonHolder", "instance", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void renew(String className, String fieldName, boolean create) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        Object value = null;
        if (create) {
            // The field's type must have a no-argument constructor, which is made accessible so a
            // private one works too.
            Constructor<?> constructor = field.getType().getDeclaredConstructor();
            constructor.setAccessible(true);
            value = constructor.newInstance();
        }
        field.set(null, value);
    }

    private static void set(String className, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    private Service service(Intent intent) {
        ComponentName name = intent.getComponent();
        // The intent always names a component here, because isOwn turns away intents without one
        // before this is called.
        Service service = services.get(name.getClassName());
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name.getClassName(), service);
            IBinder binder = service.onBind(intent);
            // The binder is also registered with Robolectric's shadow for this component, so a
            // bind that does reach Robolectric gets the same binder.
            if (binder != null) {
                shadowOf(this).setComponentNameAndServiceForBindService(name, binder);
            }
        }
        return service;
    }

    /**
     * Whether the intent names a service of the app.
     */
    private boolean isOwn(Intent intent) {
        return intent.getComponent() != null && getPackageName().equals(intent.getComponent().getPackageName());
    }

    @Override
    public boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
        if (!isOwn(intent)) {
            return super.bindService(intent, connection, flags);
        }
        final IBinder binder = service(intent).onBind(intent);
        // As on a device, the connection is told on the main looper rather than inside
        // bindService, so callers see it only once the looper runs.
        new Handler(getMainLooper()).post(() -> connection.onServiceConnected(intent.getComponent(), binder));
        return true;
    }

    /**
     * Delivers the starts that other contexts than the application's asked for.
     */
    public void deliverStartedServices() {
        Intent intent;
        // Robolectric records starts made through other contexts, such as an activity, instead of
        // routing them here. Each recorded one is handed to startService until the record is
        // empty.
        while ((intent = shadowOf(this).getNextStartedService()) != null) {
            startService(intent);
        }
    }

    @Override
    public ComponentName startService(final Intent intent) {
        if (!isOwn(intent)) {
            return super.startService(intent);
        }
        // The id is taken when startService is called, so ids follow call order even though
        // onStartCommand runs later, always with flags 0.
        final int id = ++startId;
        new Handler(getMainLooper()).post(() -> service(intent).onStartCommand(intent, 0, id));
        return intent.getComponent();
    }
}
