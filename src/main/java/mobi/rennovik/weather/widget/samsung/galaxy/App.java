/*
 * Keeps a static application context and records the first start time once, then starts the
 * weather library and the manager.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Application;
import android.content.Context;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.AccuWeatherSdk;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

/**
 * The application: starts the weather library and the weather manager before any screen.
 */
public class App extends Application {
    private static Context appContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached from the calls below can already use getAppContext.
        appContext = this;
        // The time of the first start, which the rating prompt waits on.
        if (PrefHelper.getLong(this, "app_started", 0) == 0) {
            PrefHelper.putLong(this, "app_started", System.currentTimeMillis());
        }
        AccuWeatherSdk.init(this);
        AccuWeatherManager.getInstance().start();
    }
}
