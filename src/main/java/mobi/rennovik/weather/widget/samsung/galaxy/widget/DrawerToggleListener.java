/*
 * Switches a MaterialMenuView between burger and arrow from drawer events.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.widget;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Turns the menu icon into an arrow while the drawer is open, and back when it closes.
 */
public class DrawerToggleListener implements DrawerLayout.DrawerListener {
    private final MaterialMenuView menuView;
    protected boolean postNotifi;

    public DrawerToggleListener(MaterialMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The icon changes only once the drawer is fully open or fully closed; no state is shown
        // in between.
        menuView.setState(MaterialMenuDrawable.IconState.ARROW);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        menuView.setState(MaterialMenuDrawable.IconState.BURGER);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
