/*
 * Builds the main title bar from a layout inflated into itself, and exposes its menu icon and
 * title to the main screen.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.rennovik.weather.widget.samsung.galaxy.widget.MaterialMenuView;

/**
 * The main screen's title bar: the menu icon, which opens and closes the drawer, and the title.
 */
public class MainActionBar2 extends FrameLayout {
    private final MaterialMenuView menuView;
    private final TextView titleView;

    public MainActionBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_ationbar_home_layout, this);
        menuView = (MaterialMenuView) findViewById(R.id.home_meun);
        titleView = (TextView) findViewById(R.id.home_title);
        // The bar always hides the custom menu slot, leaving only the standard icon.
        findViewById(R.id.home_meun_custom).setVisibility(GONE);
    }

    /**
     * Each call replaces the earlier listener, since the icon holds one click listener.
     */
    public void setOnMenuClickListener(final OnMenuClickListener listener) {
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick();
            }
        });
    }

    /**
     * Lets the drawer screen drive the same icon that clicks report from.
     */
    public MaterialMenuView getMenuView() {
        return menuView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }
}
