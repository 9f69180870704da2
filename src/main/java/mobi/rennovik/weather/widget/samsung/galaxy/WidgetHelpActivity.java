/*
 * Shows the widget help screen: onCreate sets its layout and then calls initActionBar, which, when
 * BaseActivity supplies an action bar, sets the help title and a plain colour drawable as the
 * icon.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public class WidgetHelpActivity extends BaseActivity {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (actionBar != null) {
            setTitle(getResources().getString(R.string.widget_help));
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.activity_actionbar));
            setActionBarIcon(dw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_helper_layout);

        initActionBar();
    }
}
