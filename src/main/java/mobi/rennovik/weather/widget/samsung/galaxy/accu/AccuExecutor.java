/*
 * Wraps one static Handler on the main looper, so every posted or delayed Runnable runs on the
 * main thread in posting order. execute is the same as post, and remove cancels pending runs of
 * that same Runnable instance.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the weather updates on the main looper, where the views and the manager live.
 */
public class AccuExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static void execute(Runnable runnable) {
        post(runnable);
    }
}
