/*
 * A long-running service that binds the AccuWeatherStub binder for clients and refreshes the
 * notification and weather when the current city changes. onCreate builds both and refreshes once.
 * Later refreshes come only through onCurrentCityChanged, whose intent is handled in
 * onStartCommand.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import base.aidl.AccuWeatherStub;

import mobi.rennovik.weather.widget.samsung.galaxy.WeatherRefresher;
import mobi.rennovik.weather.widget.samsung.galaxy.notify.WeatherNotification;

/**
 * The weather service the screens bind: it serves RAccuService, refreshes the active city in the
 * background and keeps the ongoing weather notification.
 */
public class CoreService extends Service {
    /**
     * Private, so onCurrentCityChanged is the only way to send this action.
     */
    private static final String ACTION_CURRENT_CITY_CHANGED = "action_core_current_city_changed";

    private AccuWeatherStub stub;
    private WeatherNotification notification;

    /**
     * Called after a new current city is stored: the service's own work reloads for it.
     */
    public static void onCurrentCityChanged(Context context) {
        // If the service is not running, it is first created, so onCreate refreshes and then
        // onStartCommand refreshes again.
        context.startService(new Intent(context, CoreService.class).setAction(ACTION_CURRENT_CITY_CHANGED));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stub = new AccuWeatherStub(this);
        notification = new WeatherNotification(this, null);
        notification.refresh();
        WeatherRefresher.getInstance().refresh();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service; that case and any other
        // action do no work beyond onCreate.
        if (intent != null && ACTION_CURRENT_CITY_CHANGED.equals(intent.getAction())) {
            notification.refresh();
            WeatherRefresher.getInstance().refresh();
        }
        // Asks the system to recreate the service after it is killed, which runs onCreate and its
        // refresh again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the notification's registration before the service goes away, so it does not
        // outlive the service.
        notification.unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub.getBinder();
    }
}
