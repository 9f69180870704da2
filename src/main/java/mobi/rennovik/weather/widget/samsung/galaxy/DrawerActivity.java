/*
 * Abstract base for screens with a navigation drawer beside the weather content. onCreate
 * refreshes all cities. When no city exists, it sends the user to AppEnterActivity. Otherwise it
 * registers as an observer of the weather manager, inflates the drawer layout with the subclass's
 * content, wires the drawer toggle and adds DrawerFragment to the drawer. Manager notifications
 * with certain actions reload the current city's cached weather and call onWeatherChanged, and
 * drawerReady records that setup finished so onDestroy only unregisters what was registered.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Observable;
import java.util.Observer;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.UiMessage;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindUnitReceiver;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.AdHelper;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.DrawerToggleListener;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.MaterialMenuView;

public abstract class DrawerActivity extends AppCompatActivity
        implements Observer, MainActionBar2.OnMenuClickListener, WindUnitReceiver.WindUnitListener,
                DrawerFragment.CityChangeListener, AdHelper.AdListener {

    private FrameLayout coreLayout;
    private DrawerLayout drawerLayout;
    private View drawerView;

    private DrawerToggleListener drawerToggle;
    /**
     * 侧滑栏Fragment
     */
    private DrawerFragment navFragment;
    protected AccuWeather weather;
    /**
     * 天气管理
     */
    protected AccuWeatherManager weatherManager;

    protected WindUnitReceiver windUnitReceiver;
    protected AdHelper adHelper;

    private boolean drawerReady;

    public DrawerActivity() {
        weatherManager = AccuWeatherManager.getInstance();
        windUnitReceiver = new WindUnitReceiver(this);
        adHelper = new AdHelper(this);
    }

    private void initViews() {
        // initViews relies on getDefaultWeather returning a weather with a city, since the log
        // line below dereferences both.
        weather = weatherManager.getDefaultWeather();
        drawerView = findViewById(R.id.left_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        coreLayout = (FrameLayout) findViewById(R.id.core_layout);

        int resId = getContentLayoutId();
        // A subclass returns 0 or less to skip inflating its own content into core_layout.
        if (resId > 0) {
            LayoutInflater.from(this).inflate(resId, coreLayout);
        }
        Log.d("DrawerActivity", "initViews: " + weather.mRAccuCity.localizedName);

        // Runs after the subclass content is inflated and before createMenuView is asked for the
        // view the drawer toggle drives.
        onViewsInitialized();

        drawerToggle = new DrawerToggleListener(createMenuView()) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // postNotifi comes from DrawerToggleListener; opening the drawer clears it and
                // closing sets it.
                super.onDrawerOpened(drawerView);
                postNotifi = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                postNotifi = true;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if(slideOffset == 0) {
                    postNotifi  = true;
                }

                if (postNotifi || (slideOffset > 0f && slideOffset < .1f)) {
                    postNotifi = false;
                    return;
                }
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        windUnitReceiver.register(this);
        adHelper.setListener(this);
        // Set last, so onDestroy removes the observer, ad and receiver registrations only when
        // initViews finished.
        drawerReady = true;
    }

    private void initNavigationFragment() {
        navFragment = new DrawerFragment();
        Bundle args = new Bundle();
        // The drawer fragment gets an empty argument bundle and reports city changes back through
        // onCityChanged.
        navFragment.setArguments(args);
        navFragment.setListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.left_drawer, navFragment);
        ft.commit();
    }

    protected abstract int getContentLayoutId();

    protected void onViewsInitialized() {

    }

    @Override
    public void onMenuClick() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    protected abstract MaterialMenuView createMenuView();

    protected void onWeatherChanged() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the city refresh is requested even when this activity is
        // about to hand off to AppEnterActivity.
        weatherManager.refreshAllCities();
        super.onCreate(savedInstanceState);

        // With no cities the activity finishes without initViews, so drawerReady stays false and
        // onDestroy skips unregistering.
        if (!AccuWeatherManager.getInstance().hasCities()) {
            startActivity(new Intent(this, AppEnterActivity.class));
            finish();
        } else {
            weatherManager.addObserver(this);
            setContentView(R.layout.activity_main2);
            initViews();
            initNavigationFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (drawerReady) {
            weatherManager.deleteObserver(this);
            adHelper.onDestroy();
            windUnitReceiver.unregister();
        }
    }

    @Override
    public void onCityChanged() {
        // Picking a city in the drawer closes the drawer if it is open.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The manager is expected to pass a UiMessage, and other data would fail this cast. Only
        // actions 60, 5 and 6 reload weather; any other action is ignored.
        UiMessage m = (UiMessage) data;
        switch (m.action) {
            case 60:
            case 5:
            case 6:
                // Reads the manager's cache for the current city instead of fetching, then lets
                // the subclass redraw.
                weather = weatherManager.getCachedWeather(weatherManager.getCurrentCity());
                onWeatherChanged();
                break;
        }
    }
}
