/*
 * Passes its arguments straight to LinearLayoutManager and changes no behaviour.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MainLinearLayoutManager extends LinearLayoutManager {
    public MainLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
