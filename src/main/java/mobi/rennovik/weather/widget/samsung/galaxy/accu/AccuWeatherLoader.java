/*
 * Loads weather for every stored city once per startLoading call and tells a LoadListener when all
 * cities have reported. The job reads the stored cities on a worker thread. For each one it uses
 * the copy from CityStorage.loadCity when there is one, registers it with the manager and starts a
 * WeatherRefresher. If the manager's service is not bound yet, the job is parked until the manager
 * notifies action 101. Each result comes back through onWeatherResult, is cached in the manager,
 * and decrements pendingCount on the main thread. The listener fires when that count reaches zero,
 * or at once when there are no cities.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import base.aidl.RAccuCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityUpdater;

public class AccuWeatherLoader implements Observer, WeatherRefresher.WeatherCallback {
    private Context appContext = App.getAppContext();
    private boolean waitingForService = false;
    private AccuWeatherManager manager;
    private HashMap<String, AccuWeather> weatherCache = new HashMap<>();
    private int pendingCount;
    private Runnable refreshTask;
    /**
     * The first stored city; a result for it also makes it the manager's selected city.
     */
    private RAccuCity currentCity;
    CityUpdater cityUpdater;
    private Handler handler;

    private LoadListener listener;

    public AccuWeatherLoader(LoadListener listener) {
        this.listener = listener;
        cityUpdater = CityUpdater.getInstance();
        // Main-looper handler through which manager calls and pendingCount changes are funnelled.
        handler = new Handler(Looper.getMainLooper());
        manager = AccuWeatherManager.getInstance();
        // Observation lasts until stop() deletes this observer.
        manager.addObserver(this);
    }

    // 将城市添加请求放到主线程执行
    private void addCityOnMain(final RAccuCity city) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.addCity(city);
            }
        });

    }

    private void onKeyLoaded(String key) {

    }
    private void cacheWeatherOnMain(final String key, final AccuWeather weather) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.cacheWeather(key, weather);
            }
        });
    }

    private void onCityFinished(String key) {
        // Runs on the main thread, so decrements and the zero check happen in posted order. With
        // three cities, the listener fires on the third call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingCount--;
                if (pendingCount == 0) {
                    // finished
                    listener.onFinished(true);
                }
            }
        }, 0);
    }

    public void startLoading() {

        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread started in startLoading or update.
                List<RAccuCity> cityList = CityStore.getAllCities(appContext);
                // Null for an empty list; otherwise index 0 is the city whose result calls
                // manager.selectCity.
                currentCity = cityList.isEmpty() ? null : cityList.get(0);
                List<RAccuCity> loadList = new ArrayList<>();
                for (int i = 0; i < cityList.size(); i++) {
                    RAccuCity city = cityList.get(i);
                    RAccuCity realCity = CityStorage.loadCity(city.key);
                    if (realCity == null) {
                        realCity = city;
                    }
                    // The type always comes from the stored list entry, whichever object is
                    // loaded.
                    realCity.cityType = city.cityType;

                    loadList.add(realCity);
                }

                // Set to the full total before any request is issued, so every result counts down
                // from it.
                pendingCount = loadList.size();
                if (pendingCount == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinished(true);
                        }
                    });
                } else {
                    for (final RAccuCity city : loadList) {
                        addCityOnMain(city);
                        // The service is read per city; the job only starts once
                        // isServiceConnected was true.
                        WeatherRefresher refresher = new WeatherRefresher(city, AccuWeatherLoader.this, manager.getService());
                        try {
                            final String key = refresher.requestAll();
                            onKeyLoaded(key);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // This city's result never comes, so it counts as finished.
                            onCityFinished(null);
                        }
                    }
                }
            }
        };
        // With no bound service the job stays in refreshTask, and update() starts it on action
        // 101.
        if (!manager.isServiceConnected()) {
            // 等待服务连接
            waitingForService = true;
            return;
        }
        new Thread(refreshTask).start();
    }


    @Override
    public void onWeatherResult(final AccuWeather weather, final String key, final String tag,
                                final ResponseCodes response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first stored city's result changes the manager's selection.
                if (currentCity.equals(weather.mRAccuCity)) {
                    manager.selectCity(weather.mRAccuCity);
                }

                // cacheWeatherOnMain posts again, so the cache write runs after this runnable
                // rather than inside it.
                cacheWeatherOnMain(key, weather);
                onCityFinished(tag);
            }
        });
    }

    public void stop() {
        // Clearing the task and the flag stops a later connect notification from starting the job;
        // a job already running continues.
        refreshTask = null;
        waitingForService = false;
        manager.deleteObserver(this);
    }
    public interface LoadListener {
        void onFinished(boolean success);
    }

    @Override
    public void update(Observable observable, Object o) {
        UiMessage msg = (UiMessage) o;
        switch(msg.action) {
            // 服务已连接
            case 101:
                // Starts the parked job at most once per startLoading call, because the flag is
                // cleared before the thread starts. Other actions are ignored here.
                if (waitingForService) {
                    waitingForService = false;
                    new Thread(refreshTask).start();
                }
                break;
        }
    }
}
