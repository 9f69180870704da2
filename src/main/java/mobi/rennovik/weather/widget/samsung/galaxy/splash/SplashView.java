/*
 * Vertical LinearLayout splash screen that creates a SplashGate for itself. It turns the gate's
 * accept or reject into SplashListener calls: onProceed with a null Runnable, or onFinished.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.splash;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class SplashView extends LinearLayout implements SplashGate.GateCallback {
    private int screenWidth, screenHeight;
    private SplashListener listener;
    private SplashGate gate;

    public SplashView(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        // The gate posts its check, so on the main thread a listener set right after construction
        // is in place when the result arrives. A result with no listener is dropped.
        gate = new SplashGate(context, this);
        setOrientation(LinearLayout.VERTICAL);
        initLayout(context);
    }

    private void initLayout(Context context){
        setBackgroundResource(R.mipmap.splash_bg);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Display size in pixels, read once from the display metrics.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onAccepted() {
        if (this.listener == null) {
            return;
        }
        listener.onProceed(null);
    }

    @Override
    public void onRejected() {
        if (this.listener == null) {
            return;
        }
        this.listener.onFinished();
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    public interface SplashListener {
        void onProceed(Runnable proceed);

        void onFinished();
    }
}
