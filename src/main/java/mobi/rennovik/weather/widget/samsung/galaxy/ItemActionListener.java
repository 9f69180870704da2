/*
 * Callback reporting an action on a list item's view at a given position.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.view.View;

public interface ItemActionListener {
    void onAction(View itemView, int position);
}
