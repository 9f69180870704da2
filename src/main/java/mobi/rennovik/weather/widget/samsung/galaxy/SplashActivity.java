/*
 * Shows a splash screen, then forwards to MainActivity with the extras it was launched with, or to
 * the add-city screen when no city is stored. onCreate reads the incoming extras only when
 * CityStore reports a city. SplashView later calls onProceed to launch MainActivity, or onFinished
 * to simply close.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import base.aidl.RAccuCity;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;
import mobi.rennovik.weather.widget.samsung.galaxy.splash.SplashView;

public class SplashActivity extends Activity implements SplashView.SplashListener {

    private SplashView splashView;
    private long epochTime;
    private AccuWeather weather;
    private RAccuCity city;
    private AccuWeatherManager weatherManager;
    private int dailyPosition;
    private String pageName;

    public SplashActivity() {
        weatherManager = AccuWeatherManager.getInstance();
    }

    /**
     * Passes the extras on under the same keys onCreate reads, so both sides must keep those
     * spellings identical.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("to_page", pageName);
        intent.putExtra("city", city);
        intent.putExtra("epoch_time", epochTime);
        intent.putExtra("dayly_postion", dailyPosition);
        intent.putExtra("accweather", weather);
        startActivity(intent);
    }

    @Override
    public void onFinished() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashView = new SplashView(this);
        splashView.setListener(this);
        setContentView(splashView);

        pageName = getIntent().getStringExtra("to_page");

        if (CityStore.hasAnyCity(this))
        {
            city = getIntent().getParcelableExtra("city");
            epochTime = getIntent().getLongExtra("epoch_time", 0);
            // Missing extras default to 0 for the time and -1 for the daily position.
            dailyPosition = getIntent().getIntExtra("dayly_postion", -1);
            weather = getIntent().getParcelableExtra("accweather");
        } else {
            NavigationHelper.openAddCity(this, true);
            finish();
        }
    }

    @Override
    public void onProceed(Runnable runnable) {
        openMainActivity();

        if (runnable != null)
            runnable.run();

        splashView.setListener(null);
        finish();
    }
}
