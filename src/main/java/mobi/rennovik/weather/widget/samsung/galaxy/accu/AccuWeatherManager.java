/*
 * Process-wide holder of the city list, the latest weather per city, and the selected and default
 * cities; changes go out to Observers as UiMessage objects and to BroadcastRegistry as intents.
 * start binds CoreService; the RAccuService binder is stored on connection, handed to existing
 * refreshers and announced with action 101 (102 on disconnect). WeatherRefresher objects call back
 * into onWeatherResult, which routes each result by checking, in order, lastRequestKey,
 * pendingTags, pendingCity, failedTags, locationKey and firstCityKey. Location lookups return
 * through the AIDL callback to onLocationResult, which may start a refresh of the located city.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import base.aidl.RAccuCallback;
import base.aidl.RAccuCity;
import base.aidl.RAccuCurrParams;
import base.aidl.RAccuCurrentWeather;
import base.aidl.RAccuDailyParams;
import base.aidl.RAccuDailyWeather;
import base.aidl.RAccuHourWeather;
import base.aidl.RAccuHourlyParams;
import base.aidl.RAccuIndices;
import base.aidl.RAccuIndicesParams;
import base.aidl.RAccuLocationParams;
import base.aidl.RAccuRadar;
import base.aidl.RAccuRadarParams;
import base.aidl.RAccuSearchParams;
import base.aidl.RAccuService;
import base.aidl.RAccuTopCityParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.beautywidget.WidgetUpdater;
import mobi.rennovik.weather.widget.samsung.galaxy.broadcast.BroadcastRegistry;
import mobi.rennovik.weather.widget.samsung.galaxy.service.CoreService;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityUpdater;

public class AccuWeatherManager extends Observable implements Handler.Callback, WeatherRefresher.WeatherCallback {
    private static AccuWeatherManager instance;

    private CityUpdater cityUpdater = CityUpdater.getInstance();
    /**
     * Keyed by RAccuCity, so lookups depend on its equals and hashCode.
     */
    private Map<RAccuCity, AccuWeather> weatherMap = new HashMap<>();
    /**
     * Refreshers reused by refreshAllCities; an entry is released and removed when its city is
     * removed, or when it is a locating city displaced from index 0 by moveToFront.
     */
    private Map<RAccuCity, WeatherRefresher> taskMap = new HashMap<>();
    /**
     * Order matters: removeCity falls back to index 0, and moveToFront treats index 0 as the slot
     * of a locating city.
     */
    private List<RAccuCity> cityList = new LinkedList<>();

    //如果有选中的城市,这个字段有值,否则为null
    private RAccuCity currentCity;
    //可能是选中的,可能是默认第一个定位城市,该城市天气显示在widget上
    private RAccuCity defaultCity;
    /**
     * Set by refreshCity; the next result for this city is handled as an add-city result and
     * clears it.
     */
    private RAccuCity pendingCity;
    /**
     * Held together with pendingTag when a located city differs from a stored locating city and
     * action 14 is sent.
     */
    private AccuWeather pendingWeather;
    private String pendingTag;
    //locating city request key
    private String locationKey;
    /**
     * Tag of the latest location request; onLocationResult drops answers carrying any other tag,
     * so only the newest request counts.
     */
    private String requestTag;
    /**
     * Key of the first city added or of a locating city; finished results for it trigger the
     * default-city broadcast and the widget update.
     */
    private String firstCityKey;
    /**
     * Key of the refresh started by the current-city-data-changed broadcast; the first matching
     * result consumes it.
     */
    private String lastRequestKey;
    /**
     * Set true by requestByLocation and never cleared in this class; it gates location results
     * when cities are already stored.
     */
    private boolean needsUiRefresh;
    private RAccuService service;
    private Context appContext;
    private Handler handler;
    private List<String> pendingTags = new ArrayList<>();
    /**
     * Tags of refreshDefault calls made by refreshAllCities; each is removed when its result
     * arrives, which is reported with action 17.
     */
    private List<String> failedTags = new ArrayList<>();
    private final BroadcastRegistry broadcastHub;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AccuWeatherManager getInstance() {
        if (instance == null) {
            instance = new AccuWeatherManager();
        }

        return instance;
    }

    public AccuWeatherManager() {
        appContext = App.getAppContext();
        // Posts run on the main thread; handleMessage returns false, so sent Message objects get
        // no handling here.
        handler = new Handler(Looper.getMainLooper(), this);
        List<String> actions = new ArrayList<>();
        actions.add("action_current_city_data_changed");

        broadcastHub = BroadcastRegistry.getInstance();
        broadcastHub.register(new BroadcastRegistry.ReceiverCallback() {
            @Override
            public List<String> getActions() {
                return actions;
            }

            @Override
            public void onBroadcast(Intent intent) {
                String action = intent.getAction();
                if ("action_current_city_data_changed".equals(action)) {
                    // A missing extra counts as the default city; changes to other cities are
                    // ignored.
                    boolean isDefaultCity = intent.getBooleanExtra("is_default_city", true);
                    if (!isDefaultCity) {
                        return;
                    }
                    // The broadcast does nothing without a default city or a bound service; on
                    // RemoteException lastRequestKey keeps its old value.
                    if (defaultCity != null && service != null) {
                        WeatherRefresher refresher = new WeatherRefresher(defaultCity, AccuWeatherManager.this, service);
                        try {
                            String key = refresher.requestAll();
                            lastRequestKey = key;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public boolean isImmediate() {
                return true;
            }
        });
    }

    private void onLocationResult(final RAccuLocationParams params, final List<RAccuCity> cityList, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Answers to an older location request carry another tag and are dropped.
                if (!TextUtils.equals(requestTag, params.mRequestTag)) {
                    return;
                }
                if (cityList != null && cityList.size() > 0 && cityList.get(0) != null) {
                    RAccuCity locatingCity = CityStore.getLocatingCity(appContext);
                    // A location that equals the stored locating city needs no refresh.
                    if (cityList.get(0).equals(locatingCity)) {
                        return;
                    }
                    final String key = cityList.get(0).key;
                    WeatherRefresher refresher = new WeatherRefresher(cityList.get(0), AccuWeatherManager.this, service);
                    // Recorded before the refresh so its result takes the location branch of
                    // onWeatherResult.
                    locationKey = key;
                    refresher.refresh(true);
                }
            }
        });

    }

    private static void broadcastRemoveCity(String cityId) {
        Intent intent = new Intent("action_remove_city");
        intent.putExtra("city_id", cityId);
        BroadcastRegistry.getInstance().sendBroadcast(intent);
    }

    /**
     * Makes the city both current and default, caches its weather, puts it at index 0 and sends
     * msg to observers. It is called only from the location branch of onWeatherResult.
     */
    private void applyWeather(String key, AccuWeather weather, UiMessage msg) {
        currentCity = weather.mRAccuCity;
        setDefaultCity(weather.mRAccuCity);
        weatherMap.put(weather.mRAccuCity, weather);
        moveToFront(weather.mRAccuCity);
        cityUpdater.requestUpdate(weather.mRAccuCity);
        broadcastDefaultCity(weather);
        setChanged();
        notifyObservers(msg);
    }

    private void broadcastDefaultCity(AccuWeather weather) {
        // Sent only when current conditions are present, so a result without them announces no
        // city.
        if (weather != null
                && weather.mRAccuCity != null
                && weather.mRAccuCurrentWeather != null) {
            Intent intent = new Intent("action_default_city_change");
            intent.putExtra("city", weather.mRAccuCity);
            BroadcastRegistry.getInstance().sendBroadcast(intent);
        }
    }

    private void addOrMoveCity(RAccuCity city) {
        if(city != null) {
            // An existing city is replaced at the same position with the new instance; an unknown
            // city goes to the end.
            int index = cityList.indexOf(city);
            if (index >= 0) {
                cityList.remove(index);
                cityList.add(index, city);
            } else {
                cityList.add(city);
            }
        }
    }

    private void bindCoreService() {
        Intent intent = new Intent(appContext, CoreService.class);
        intent.setAction(AppEnv.accuDataAction);
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void moveToFront(RAccuCity city) {
        // A locating city at index 0 is dropped and its refresher released before the new city
        // takes that slot; any other first city just shifts to index 1.
        if (cityList.size() > 0 && cityList.get(0).cityType == RAccuCity.CityType.LOCATING) {
            RAccuCity locationCity = cityList.remove(0);
            if (locationCity != null && taskMap.containsKey(locationCity)) {
                WeatherRefresher refresher = taskMap.get(locationCity);
                refresher.release();
                taskMap.remove(locationCity);
            }
        }
        cityList.add(0, city);
    }

    private static void broadcastAddCity(RAccuCity city) {
        Intent intent = new Intent("action_add_city");
        intent.putExtra("city", city);
        BroadcastRegistry.getInstance().sendBroadcast(intent);
    }

    public AccuWeather getCachedWeather(RAccuCity city) {
        if (weatherMap.containsKey(city)) {
            return weatherMap.get(city);
        }

        return null;
    }

    public void requestByLocation(float latitude, float longitude, final String cityName) {
        // The tag made here becomes requestTag, so only the answer to this request passes
        // onLocationResult.
        String key = WeatherCacheKeys.keyForNow("", 0);
        RAccuLocationParams params = new RAccuLocationParams();
        params.mRequestTag = key;
        params.latitude = latitude;
        params.longitude = longitude;
        params.languageCode = LocaleUtils.getDefaultLocale();
        requestTag = key;
        needsUiRefresh = true;

        try {
            // service is null before binding; the resulting exception, like any other failure, is
            // swallowed and no answer comes.
            service.getLocation(params, callback);
        } catch (Throwable ignored) {
        }
    }

    public void cacheWeather(final String key, final AccuWeather weather) {
        // Plain overwrite with no merge and no notification; key is unused.
        weatherMap.put(weather.mRAccuCity, weather);
    }

    @Override
    public void onWeatherResult(final AccuWeather weather, final String key,
                                final String refreshKey, final ResponseCodes response) {
        // Sections missing from a partial result are filled from the cached one, so a refresh that
        // returned only some sections keeps the older data for the rest.
        AccuWeather old = getCachedWeather(weather.mRAccuCity);
        if (old != null) {
            if (weather.mRAccuCurrentWeather == null) {
                weather.mRAccuCurrentWeather = old.mRAccuCurrentWeather;
            }
            if (weather.mRAccuHourWeathers == null) {
                weather.mRAccuHourWeathers = old.mRAccuHourWeathers;
            }
            if (weather.mRAccuDailyWeather == null) {
                weather.mRAccuDailyWeather = old.mRAccuDailyWeather;
            }
        }

        // Matching is by refresh key, and the key is cleared so only one result consumes it.
        // Invalid data is dropped without any notification.
        if (TextUtils.equals(lastRequestKey, refreshKey)) {
            lastRequestKey = null;
            if (weather.isDataValid()) {
                weatherMap.put(weather.mRAccuCity, weather);
                setChanged();
                notifyObservers(new UiMessage(60, weather.mRAccuCity));
            }

            return;
        }

        // Each branch below returns, or ends the method, so a result is handled only by the first
        // check it matches.
        if (pendingTags.contains(refreshKey)) {
            pendingTags.remove(refreshKey);
            if (weather != null && response.isSuccess()) {
                weatherMap.put(weather.mRAccuCity, weather);
            }
            setChanged();
            notifyObservers(new UiMessage(51, response));
            // The default-city broadcast and the widget update are sent only when the refresh of
            // firstCityKey's city has finished.
            if (response.isFinished()
                    && TextUtils.equals(key, firstCityKey)) {
                broadcastDefaultCity(getDefaultWeather());
                WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);
            }
            return;
        }

        // Result of refreshCity: valid data adds or updates the city, caches it, reports action 5
        // and broadcasts the added city; invalid data reports action 54.
        if (weather.mRAccuCity.equals(pendingCity)) {
            pendingCity = null;
            if (AccuWeather.checkValidation(weather)) {
                if (currentCity == null) {
                    setCurrentCity(weather.mRAccuCity);
                }
                RAccuCity city = weather.mRAccuCity;
                // Checked before requestUpdate; if the store had no city, this city also becomes
                // the default.
                boolean isEmpty = !CityStore.hasAnyCity(appContext);
                CityUpdater.getInstance().requestUpdate(city);
                addOrMoveCity(city);
                weatherMap.put(city, weather);
                setChanged();
                notifyObservers(new UiMessage(5));
                broadcastAddCity(city);
                if (isEmpty) {
                    setDefaultCity(city);
                    setChanged();
                    broadcastDefaultCity(weather);
                }
            } else {
                setChanged();
                notifyObservers(new UiMessage(54));
            }

            return;
        }

        if (failedTags.contains(refreshKey)) {
            failedTags.remove(refreshKey);
            if (weather != null && response.isSuccess()) {
                weatherMap.put(weather.mRAccuCity, weather);
            }
            setChanged();
            notifyObservers(new UiMessage(17, weather.mRAccuCity));
            if (response.isFinished()
                    && TextUtils.equals(key, firstCityKey)) {
                broadcastDefaultCity(getDefaultWeather());
                WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);
            }
            return;
        }

        // Location result: with no stored cities it becomes the first city and is applied at once.
        // Otherwise it is applied only when no locating city is stored. If CityStore reports
        // another locating city, it is held for confirmation with action 14.
        if (TextUtils.equals(locationKey, key)) {
            if (!AccuWeather.checkValidation(weather)) {
                return;
            }

            List<RAccuCity> list = CityStore.getAllCities(appContext);
            if (list.isEmpty()) {
                firstCityKey = locationKey;
                applyWeather(key, weather, new UiMessage(4, key));
            } else {
                if (!needsUiRefresh) {
                    return;
                }
                RAccuCity locatingCity = CityStore.getLocatingCity(appContext);
                if (locatingCity == null) {
                    applyWeather(key, weather, new UiMessage(5));
                } else {
                    if (!CityStore.hasOtherLocatingCity(appContext, key)) {
                        return;
                    }
                    pendingTag = key;
                    pendingWeather = weather;
                    setChanged();
                    notifyObservers(new UiMessage(14));
                }
            }
        } else if (TextUtils.equals(firstCityKey, key)) {
            // The first city's ordinary refresh is reported as action 2 with its key; any other
            // result is cached and reported as action 53.
            weatherMap.put(weather.mRAccuCity, weather);
            setChanged();
            notifyObservers(new UiMessage(2, key));
        } else {
            weatherMap.put(weather.mRAccuCity, weather);
            setChanged();
            notifyObservers(new UiMessage(53));
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    public void start() {
        bindCoreService();
    }

    /**
     * city must be non-null; the choice is stored and CoreService is told before observers receive
     * action 6.
     */
    public void setCurrentCity(RAccuCity city) {
        this.currentCity = city;
        CityStore.setCurrentCity(appContext, city.key, city.localizedName);
        CoreService.onCurrentCityChanged(appContext);
        setChanged();
        notifyObservers(new UiMessage(6));
    }

    public RAccuCity getCurrentCity() {
        return currentCity;
    }

    public void setDefaultCity(RAccuCity defaultCity) {
        this.defaultCity = defaultCity;
    }

    /**
     * Null when no default city is set or its weather is not cached yet.
     */
    public AccuWeather getDefaultWeather() {
        if (defaultCity != null) {
            return weatherMap.get(defaultCity);
        }

        return null;
    }

    public void removeCity(RAccuCity city) {
        if (city == null) {
            return;
        }
        cityList.remove(city);
        cityUpdater.requestDelete(city);
        if (taskMap.containsKey(city)) {
            WeatherRefresher refresher = taskMap.remove(city);
            refresher.release();
        }
        RAccuCity locationCity = CityStore.getLocatingCity(appContext);
        // Weather is kept and no remove broadcast is sent when the removed city is the stored
        // locating city, or when no locating city is stored.
        if (locationCity != null && !TextUtils.equals(locationCity.key, city.key)) {
            weatherMap.remove(city);
            broadcastRemoveCity(city.key);
        }
        if (city.equals(currentCity)) {
            // Removing the current city makes whatever is now at index 0 both current and default.
            setCurrentCity(cityList.get(0));
            setDefaultCity(cityList.get(0));
        }
        setChanged();
        notifyObservers(new UiMessage(5));
    }

    public boolean hasCities() {
        return cityList != null && !cityList.isEmpty();
    }

    public boolean containsCity(RAccuCity city) {
        for (RAccuCity rAccuCity : cityList) {
            if (rAccuCity.equals(city)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends without a duplicate check. A locating city, or the first city in an empty list, sets
     * firstCityKey, so a locating city added later takes over that role.
     */
    public void addCity(RAccuCity city) {
        cityList.add(city);
        if (city.cityType == RAccuCity.CityType.LOCATING
                || cityList.size() == 1) {
            firstCityKey = city.key;
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Existing refreshers receive the new binder so their later requests use it.
            service = RAccuService.Stub.asInterface(binder);
            for (Map.Entry<RAccuCity, WeatherRefresher> entry : taskMap.entrySet()) {
                entry.getValue().setService(service);
            }
            setChanged();
            // AccuWeatherLoader starts its parked load on this action.
            notifyObservers(new UiMessage(101, null));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later requests see a null service until the next connection.
            service = null;
            setChanged();
            notifyObservers(new UiMessage(102, null));
        }
    };

    public boolean isServiceConnected() {
        return service != null;
    }

    public RAccuService getService() {
        return service;
    }

    public void refreshCity(RAccuCity city) {
        if (city == null) {
            return;
        }
        // Tells onWeatherResult to treat this city's next result as an add-city result.
        pendingCity = city;
        WeatherRefresher refresher = new WeatherRefresher(city, this, service);
        refresher.refresh(true);
    }

    public void refreshAllCities() {
        // Runs on the main thread after one second and iterates cityList directly, so the list
        // must not change during the loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (RAccuCity city : cityList) {
                    WeatherRefresher refresher;
                    if (taskMap.containsKey(city)) {
                        refresher = taskMap.get(city);
                    } else {
                        refresher = new WeatherRefresher(city, AccuWeatherManager.this, service);
                        taskMap.put(city, refresher);
                    }

                    // Skipped when isAllPending is true; refreshDefault is issued only when
                    // hasPartialCache is true, and its tag is tracked in failedTags and announced
                    // with action 16.
                    if (refresher.isAllPending()) {
                        continue;
                    }
                    if (refresher.hasPartialCache()) {
                        String tag = refresher.refreshDefault();
                        failedTags.add(tag);
                        setChanged();
                        notifyObservers(new UiMessage(16, city));
                    }
                }
            }
        }, 1000);
    }

    public void selectCity(RAccuCity city) {
        // Unlike setCurrentCity, nothing is stored and no observer is notified.
        currentCity = city;
        setDefaultCity(city);
    }

    /**
     * Only onLocation is forwarded; the other callbacks do nothing.
     */
    private RAccuCallback callback = new RAccuCallback.Stub() {
        @Override
        public void onHourlyWeather(RAccuHourlyParams rAccuHourlyParams, List<RAccuHourWeather> list, int i) throws RemoteException {

        }

        @Override
        public void onDailyWeather(RAccuDailyParams rAccuDailyParams, RAccuDailyWeather rAccuDailyWeathers, int i) throws RemoteException {

        }

        @Override
        public void onCurrentWeather(RAccuCurrParams rAccuCurrParams, RAccuCurrentWeather rAccuCurrentWeathers, int i) throws RemoteException {

        }

        @Override
        public void onLocation(RAccuLocationParams params, List<RAccuCity> cities, int errorCode) throws RemoteException {
            // onLocationResult posts to the main handler before touching any state.
            AccuWeatherManager.this.onLocationResult(params, cities, errorCode);
        }

        @Override
        public void onTopCities(RAccuTopCityParams rAccuTopCityParams, List<RAccuCity> cities, int i) throws RemoteException {

        }

        @Override
        public void onSearchCities(RAccuSearchParams rAccuSearchParams, List<RAccuCity> cities, int i) throws RemoteException {

        }

        @Override
        public void onIndices(RAccuIndicesParams rAccuIndicesParams, List<RAccuIndices> indices, int i) throws RemoteException {

        }

        @Override
        public void onRadar(RAccuRadarParams rAccuRadarParams, RAccuRadar rAccuRadars, int i) throws RemoteException {

        }
    };

    public List<RAccuCity> getCityList() {
        // Returns the live list, so changes made by callers alter this manager's order.
        return cityList;
    }
}
