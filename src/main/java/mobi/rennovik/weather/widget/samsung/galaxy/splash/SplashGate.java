/*
 * Decides whether the splash may continue. The constructor posts a message to a main-looper
 * Handler. When it runs, stored cities mean immediate acceptance; otherwise an AccuWeatherLoader
 * starts, and the result it passes to onFinished picks onAccepted or onRejected.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherLoader;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;

public class SplashGate implements AccuWeatherLoader.LoadListener {
    private Context context;
    private GateCallback callback;
    private AccuWeatherManager manager;
    private AccuWeatherLoader loader;
    private boolean authorized = false;

    public SplashGate(Context context, GateCallback callback) {
        this.manager = AccuWeatherManager.getInstance();
        this.context = context;
        this.callback = callback;
        // handler is already set here, because field initializers run before the constructor body.
        // Posting defers the check until the main thread finishes its current work.
        Message.obtain(handler, 1).sendToTarget();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!manager.hasCities()) {
                        startLoader();
                    } else {
                        callback.onAccepted();
                    }
                    break;
            }
        }
    };

    private void startLoader() {
        loader = new AccuWeatherLoader(this);
        loader.startLoading();
    }

    @Override
    public void onFinished(boolean result) {
        // The loader is stopped before the callback runs. Its result is kept in authorized.
        loader.stop();
        this.authorized = result;
        if (authorized) {
            callback.onAccepted();
        } else {
            callback.onRejected();
        }
    }

    public interface GateCallback {
        void onAccepted();

        void onRejected();
    }
}
