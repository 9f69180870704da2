/*
 * Passes a ScrollView's scroll changes to one listener.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener of its scrolling.
 */
public class ExplicitScrollView extends ScrollView {
    private OnScrollChangeListener listener;

    public ExplicitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first so that the view's own scroll handling is done before the
        // listener reacts.
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            // The listener takes x, oldx, y, oldy, which is a different order from this method's
            // x, y, oldx, oldy.
            listener.onScrollChanged(x, oldx, y, oldy);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int x, int oldx, int y, int oldy);
    }
}
