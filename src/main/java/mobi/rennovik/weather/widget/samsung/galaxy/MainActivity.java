/*
 * Fills the main screen once the base drawer screen has built its views. Four page views are
 * created once and put in a pager, the page and city named in the launch intent are applied, and
 * every page is then given the current weather. weatherManager and weather come from the base
 * class. Changing the city here replaces weather with the cached copy before the pages are drawn.
 * Later weather, unit and ad changes are pushed to the pages through the overridden callbacks.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import base.aidl.RAccuCity;

import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindType;
import mobi.rennovik.weather.widget.samsung.galaxy.rate.RateManager;
import mobi.rennovik.weather.widget.samsung.galaxy.view.DailyCardsView;
import mobi.rennovik.weather.widget.samsung.galaxy.view.DetailsView;
import mobi.rennovik.weather.widget.samsung.galaxy.view.RadarMapView;
import mobi.rennovik.weather.widget.samsung.galaxy.view.TipsFragmentView;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.MaterialMenuView;

/**
 * The main screen: the current city's weather in four pages (details, daily, tips, radar) under a
 * title bar whose menu opens the drawer of saved cities.
 */
public class MainActivity extends DrawerActivity {
    /**
     * Pager indices; they follow the order of the pages array below.
     */
    public static final int PAGE_DETAILS = 0;
    public static final int PAGE_DAILY = 1;

    private MainActionBar2 actionBar;
    private ViewPager pager;
    private DetailsView detailsView;
    private DailyCardsView dailyCardsView;
    private TipsFragmentView tipsView;
    private RadarMapView radarView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onViewsInitialized() {
        actionBar = (MainActionBar2) findViewById(R.id.main_action_bar);
        actionBar.setOnMenuClickListener(this);
        detailsView = new DetailsView(this);
        dailyCardsView = new DailyCardsView(this);
        tipsView = new TipsFragmentView(this);
        radarView = new RadarMapView(this);
        // The same four view instances are reused: the adapter adds and removes them, and matches
        // a view to its item by identity.
        final View[] pages = {detailsView, dailyCardsView, tipsView, radarView};
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs before onWeatherChanged, so the pages are drawn for the requested city.
        openRequestedPage(getIntent());
        onWeatherChanged();
    }

    /**
     * The page, and the city, that the app was opened at.
     */
    private void openRequestedPage(Intent intent) {
        RAccuCity city = intent.getParcelableExtra("city");
        // The city switches only when it is saved and not already current; otherwise the existing
        // weather is kept.
        if (city != null && weatherManager.containsCity(city) && !city.equals(weatherManager.getCurrentCity())) {
            weatherManager.setCurrentCity(city);
            weather = weatherManager.getCachedWeather(city);
        }
        String page = intent.getStringExtra("to_page");
        if (NavigationHelper.PAGE_DAILY.equals(page)) {
            pager.setCurrentItem(PAGE_DAILY);
        } else if (NavigationHelper.PAGE_HOURLY.equals(page)) {
            pager.setCurrentItem(PAGE_DETAILS);
        }
    }

    @Override
    protected MaterialMenuView createMenuView() {
        // Returns the title bar's icon, which is found in onViewsInitialized.
        return actionBar.getMenuView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Units chosen in settings show when the screen comes back.
        onWeatherChanged();
        new RateManager(this).showRateDialog();
    }

    @Override
    protected void onWeatherChanged() {
        // With no weather yet, the pages and title keep whatever they showed.
        if (weather == null) {
            return;
        }
        // A city without a name leaves the previous title.
        if (weather.mRAccuCity != null && !TextUtils.isEmpty(weather.mRAccuCity.localizedName)) {
            actionBar.setTitle(weather.mRAccuCity.localizedName);
        }
        detailsView.setData(weather);
        dailyCardsView.setData(weather);
        tipsView.setData(weather);
        radarView.setData(weather);
    }

    @Override
    public void onWindUnitChanged(WindType unit) {
        detailsView.setData(weather);
        dailyCardsView.setData(weather);
    }

    @Override
    public void onAdBorder(int border) {
        detailsView.setAdBorder(border);
        dailyCardsView.setAdBorder(border);
        tipsView.setAdBorder(border);
    }
}
