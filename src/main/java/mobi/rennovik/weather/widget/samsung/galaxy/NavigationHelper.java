/*
 * Builds intents for the app's screens and starts them, sending every launch through start so that
 * a context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK. The hourly and daily pages open
 * through the SplashActivity entry intent with a to_page extra naming the page; the daily page
 * also carries the city and an epoch time.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import base.aidl.RAccuCity;

/**
 * Opens the app's screens.
 */
public class NavigationHelper {
    public static final String PAGE_HOURLY = "hourly";
    public static final String PAGE_DAILY = "daily";

    /**
     * Adds the new-task flag only for a non-Activity context, since startActivity from such a
     * context needs a task to start into.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSettings(Context context) {
        start(context, new Intent(context, SettingsActivity.class));
    }

    /**
     * firstRun: no city is saved yet, and the main screen opens once one is.
     */
    public static void openAddCity(Context context, boolean firstRun) {
        start(context, new Intent(context, AppEnterActivity.class).putExtra(AppEnterActivity.EXTRA_FIRST_RUN, firstRun));
    }

    /**
     * The app's entry, which opens the main screen.
     */
    public static Intent getMainIntent(Context context) {
        return new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void openHourlyWeather(Context context) {
        start(context, getMainIntent(context).putExtra("to_page", PAGE_HOURLY));
    }

    public static void openDailyWeather(Context context, RAccuCity city, long epochTime) {
        start(context, getMainIntent(context).putExtra("to_page", PAGE_DAILY).putExtra("city", city)
                .putExtra("epoch_time", epochTime));
    }
}
