package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * Defines a GridLayoutManager that is scrollable/non-scrollable
 */
public class ScrollableGridLayoutManager extends GridLayoutManager {
    /**
     * Scrolling follows the layout manager's own rules until setScrollEnabled(false).
     */
    private boolean scrollEnabled = true;

    public ScrollableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollableGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollableGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * Returns false whenever the flag is cleared, whatever super.canScrollVertically() would say.
     */
    @Override
    public boolean canScrollVertically() {
        // Scrolling is only allowed while enabled
        return scrollEnabled && super.canScrollVertically();
    }
}
