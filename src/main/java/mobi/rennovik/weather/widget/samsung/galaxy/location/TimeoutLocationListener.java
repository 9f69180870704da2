/*
 * Waits for one location fix or a timeout, whichever comes first, and reports exactly one of them
 * to a TimeoutCallback. Registration, the timeout and incoming fixes all pass through one Handler,
 * so they are handled in order on the thread that built the object.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.location;

import android.os.Handler;
import android.os.Message;

public class TimeoutLocationListener implements LocationHelper.LocationCallback {
    private TimeoutCallback callback;
    private long timeoutMs;
    private boolean timedOut;

    /**
     * Uses the constructing thread's looper, so the object must be created on a thread that has
     * one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Coordinates coordinates;
            switch (msg.what) {

                case 2:
                    LocationHelper.addListener(TimeoutLocationListener.this);
                    break;

                case 1:
                    // Setting the flag means any fix already queued behind the timeout is ignored.
                    timedOut = true;
                    callback.onTimeout();
                    LocationHelper.removeListener(TimeoutLocationListener.this);
                    break;

                case 3:
                    if (!timedOut) {
                        // The first fix ends the wait, so a second queued fix is ignored too.
                        timedOut = true;
                        handler.removeMessages(1);
                        coordinates = (Coordinates) msg.obj;
                        callback.onLocationUpdate(coordinates.latitude, coordinates.longitude);
                        LocationHelper.removeListener(TimeoutLocationListener.this);
                    }
                    break;
            }
        }
    };

    /**
     * Registration is posted as message 2 rather than done here, and message 1 is scheduled to
     * fire after timeoutMs.
     */
    public TimeoutLocationListener(TimeoutCallback callback, long timeoutMs) {
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        timedOut = false;
        Message.obtain(handler, 2).sendToTarget();
        handler.sendEmptyMessageDelayed(1, timeoutMs);
    }

    @Override
    public void onLocation(Coordinates coordinates) {
        // Posting the fix as message 3 moves it onto this handler's thread, so listener removal
        // happens later and not inside LocationHelper's notify loop.
        Message.obtain(handler, 3, coordinates).sendToTarget();
    }

    public interface TimeoutCallback {
        void onLocationUpdate(double lat, double lon);

        void onTimeout();
    }
}
