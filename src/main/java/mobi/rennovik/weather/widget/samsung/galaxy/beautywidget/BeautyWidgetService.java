/*
 * Unbound, sticky service that carries out widget actions. Each intent carries an int extra stored
 * under the same key as its action string. Code 2 opens the app. Any other code, including the
 * default -1 when the extra is absent, starts a weather refresh through the WidgetUpdater created
 * in onCreate.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.beautywidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

public class BeautyWidgetService extends Service {
    private WidgetUpdater updater;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Built from the application context, because the updater outlives any single start
        // command and uses the context from its background thread.
        updater = new WidgetUpdater(getApplicationContext());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The updater is set in onCreate, which the system runs before any onStartCommand.
        if(updater == null) return START_STICKY;
        if (intent != null) {
            String action = intent.getAction();
            if(TextUtils.isEmpty(action)) return START_STICKY;
            int act = intent.getExtras().getInt("mobi.rennovik.weather.widget.samsung.galaxy.ACTION_WIDGET", -1);
            if("mobi.rennovik.weather.widget.samsung.galaxy.ACTION_WIDGET".equals(action)) {
                // action 2 comes from a tap on the widget container and opens the app
                if(act == 2) {
                    updater.openApp();
                } else {
                    updater.refreshWeather(act);
                }
            }
        }
        // START_STICKY lets the system restart the service after killing it, with a null intent,
        // which the check above skips.
        return START_STICKY;
    }


}
