/*
 * Keeps an ongoing weather notification for one city in step with app broadcasts. Broadcasts and
 * refresh post loadCity to the handler, and loadCity picks a city and lets requestWeather ask the
 * weather binder for current and daily data. The shared callback forwards each result to the
 * handler as message 1 or 2, and dispatchMessage stores it and sets that result's ready flag.
 * refreshIfReady waits for both flags, checks the data, then builds small and big RemoteViews. The
 * notification goes to the Listener when one is set, otherwise to the notification manager under
 * id 257, and missing or unusable data cancels it.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import base.aidl.AccuWeatherStub;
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
import base.aidl.RAccuTopCityParams;
import base.aidl.RAirAndPollen;
import base.aidl.RDailyForecasts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.LocaleUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.OverdueCache;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.WeatherCacheKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuIconMapper;
import mobi.rennovik.weather.widget.samsung.galaxy.broadcast.BroadcastRegistry;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.tips.TipsWeatherCardView;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityUpdater;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;

public class WeatherNotification extends BaseNotification {
    /**
     * Guards against registering the broadcast callback twice. unregister clears it so that
     * refresh can register again.
     */
    private boolean registered = false;
    /**
     * True after a notification is shown and false after cancel. A show broadcast without a forced
     * refresh is ignored while it is true.
     */
    private boolean visible = false;
    /**
     * Set when a result message arrives, even if that message carried null. Both flags are reset
     * by requestWeather before new requests go out.
     */
    private AtomicBoolean currentReady = new AtomicBoolean(false);
    private AtomicBoolean dailyReady = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    private BroadcastRegistry receiverManager;
    private RAccuCurrentWeather currentWeather;
    private RAccuDailyWeather dailyWeather;
    /**
     * Parameter objects are created once and reused, and their key, language and tag are rewritten
     * for each request.
     */
    private RAccuCurrParams currentParams;
    private RAccuDailyParams dailyParams;
    private RAccuCity city;
    private WeatherNotification.Listener listener;
    private AccuWeatherStub weatherClient = new AccuWeatherStub(App.getAppContext());
    // Results arrive on a binder thread and are handed to the handler.
    private RAccuCallback callback = new RAccuCallback() {
        @Override
        public void onCurrentWeather(RAccuCurrParams params, RAccuCurrentWeather weather, int code) throws RemoteException {
            Message message = WeatherNotification.this.handler.obtainMessage();
            message.what = 1;
            message.obj = weather;
            WeatherNotification.this.handler.sendMessage(message);
        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams params, List<RAccuHourWeather> list, int code) throws RemoteException {
        }

        @Override
        public void onDailyWeather(RAccuDailyParams params, RAccuDailyWeather weather, int code) throws RemoteException {
            Message message = WeatherNotification.this.handler.obtainMessage();
            message.what = 2;
            message.obj = weather;
            WeatherNotification.this.handler.sendMessage(message);
        }

        @Override
        public void onTopCities(RAccuTopCityParams params, List<RAccuCity> list, int code) throws RemoteException {
        }

        @Override
        public void onSearchCities(RAccuSearchParams params, List<RAccuCity> list, int code) throws RemoteException {
        }

        @Override
        public void onLocation(RAccuLocationParams params, List<RAccuCity> list, int code) throws RemoteException {
        }

        @Override
        public void onIndices(RAccuIndicesParams params, List<RAccuIndices> list, int code) throws RemoteException {
        }

        @Override
        public void onRadar(RAccuRadarParams params, RAccuRadar radar, int code) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    public WeatherNotification(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Registering here lets broadcasts start loads before refresh is ever called.
        this.registerReceiver();
    }

    /**
     * Scans airAndPollenList for the first entry named "UVIndex", and -1 is passed to
     * TipsWeatherCardView.getUvLevel when there is none. A resource id of -1, or an empty or null
     * list, gives "--".
     */
    private String getUvText(RDailyForecasts forecasts) {
        if (forecasts.airAndPollenList != null && !forecasts.airAndPollenList.isEmpty()) {
            int uvValue = -1;
            Iterator<RAirAndPollen> iterator = forecasts.airAndPollenList.iterator();

            while(iterator.hasNext()) {
                RAirAndPollen pollen = iterator.next();
                if (TextUtils.equals("UVIndex", pollen.name)) {
                    uvValue = pollen.value;
                    break;
                }
            }

            int textRes = TipsWeatherCardView.getUvLevel(uvValue);
            if (textRes == -1) {
                return "--";
            } else {
                return this.context.getResources().getString(textRes);
            }
        } else {
            return "--";
        }
    }

    /**
     * Formats the cached time of the last current-weather fetch for the key and expects exactly
     * two comma-separated parts, date then time. Within 86400000 ms (24 hours) of now, in either
     * direction, the time part is shown, otherwise the date part. For example, a fetch 3 hours ago
     * shows its time and a fetch 2 days ago shows its date. Any other shape gives "", and an
     * exception from the resource lookup gives null.
     */
    private String getRefreshTimeText(String locationKey) {
        long now = System.currentTimeMillis();
        long timestamp = OverdueCache.getCachedTimestamp(locationKey, WeatherCacheKeys.CURRENT);
        String formatted = TimeFormatter.formatTime(TimeZone.getDefault(), timestamp);
        String[] parts = formatted.split(",");
        if (parts.length == 2) {
            String datePart = parts[0];
            String timePart = parts[1];

            try {
                if (Math.abs(now - timestamp) < 86400000L) {
                    return this.context.getResources().getString(R.string.permanent_notify_refresh_time, timePart);
                } else {
                    return this.context.getResources().getString(R.string.permanent_notify_refresh_time, datePart);
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * ids holds the weekday text, icon and temperature-range view ids in that order. The weekday
     * is formatted in the given zone, and an epochDate of 0 or less shows "--". The icon always
     * uses the day part in its daytime form.
     */
    private void bindForecastRow(RemoteViews views, TimeZone zone, RDailyForecasts forecasts, int[] ids) {
        if (forecasts != null) {
            String week = forecasts.epochDate > 0L ? TimeFormatter.getDayOfWeekShort(forecasts.epochDate, zone) : "--";
            views.setTextViewText(ids[0], week);
            views.setImageViewResource(ids[1], AccuIconMapper.getIconRes(forecasts.day.icon, true));
            views.setTextViewText(ids[2], TemperatureFormatter.formatRange(forecasts.temperature, "～"));
        } else {
            this.bindEmptyRow(views, ids);
        }

    }

    /**
     * Placeholder row: "--" for both texts and the mapper's default icon.
     */
    private void bindEmptyRow(RemoteViews views, int[] ids) {
        views.setTextViewText(ids[0], "--");
        views.setImageViewResource(ids[1], AccuIconMapper.getDefaultIconRes());
        views.setTextViewText(ids[2], "--");
    }

    /**
     * A null city falls back to CityUpdater.getCurrentAccuCity(). The city is stored in the field
     * because requestWeather and refreshIfReady read it from there. A city without a localized
     * name or key removes the notification instead of requesting data.
     */
    private void loadCity(RAccuCity city) {
        if (city == null) {
            city = CityUpdater.getCurrentAccuCity();
        }

        this.loading.set(true);
        this.city = city;
        if (this.city != null && !TextUtils.isEmpty(this.city.localizedName) && !TextUtils.isEmpty(this.city.key)) {
            this.requestWeather();
        } else {
            this.cancel();
        }

    }

    /**
     * Rebuilds the base notification each time so that the content intent is fresh. It then
     * attaches the small views always and the big views from Jelly Bean on. It is called only from
     * refreshIfReady, after the data has been checked.
     */
    private void showWeatherNotification(RAccuCity city, RAccuCurrentWeather current, RAccuDailyWeather daily, List<RDailyForecasts> forecastList) {
        this.buildNotification();
        RemoteViews smallViews = new RemoteViews(this.context.getPackageName(), R.layout.notify_weather_main_layout_small);
        RemoteViews bigViews = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bigViews = new RemoteViews(this.context.getPackageName(), R.layout.notify_weather_main_layout_big);
        }

        this.bindViews(city, current, daily, forecastList, smallViews, bigViews);
        this.notification.contentView = smallViews;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && bigViews != null) {
            this.notification.bigContentView = bigViews;
        }

        this.showNotification(257, this.notification);
        this.visible = true;
        this.loading.set(false);
    }

    private void bindViews(RAccuCity city, RAccuCurrentWeather current, RAccuDailyWeather daily, List<RDailyForecasts> forecastList, RemoteViews smallViews, RemoteViews bigViews) {
        // today is looked up in the device time zone. refreshIfReady has already ensured that it
        // exists and that both temperature bounds are set, which formatRange here relies on.
        RDailyForecasts today = TimeFormatter.findDailyForecastOrLast(TimeZone.getDefault(), daily, System.currentTimeMillis());
        String weatherText = current.weatherText;
        String temp = TemperatureFormatter.formatTemperature(current.temp);
        String tempRange = TemperatureFormatter.formatRange(today.temperature, "～");
        int iconRes = AccuIconMapper.getIconRes(current.weatherIcon, current.isDayTime);
        String refreshTime = this.getRefreshTimeText(city.key);
        smallViews.setImageViewResource(R.id.notify_logo, iconRes);
        // The title is the formatted temperature and the weather text joined by one space, and the
        // same header texts go on both layouts.
        smallViews.setTextViewText(R.id.notify_title, temp + " " + weatherText);
        smallViews.setTextViewText(R.id.notify_title_right, tempRange);
        smallViews.setTextViewText(R.id.notify_subtitle, city.localizedName);
        smallViews.setTextViewText(R.id.notify_subtitle_right, refreshTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && bigViews != null) {
            bigViews.setImageViewResource(R.id.notify_orientation_icon, R.mipmap.expand_up);
            bigViews.setImageViewResource(R.id.notify_logo, iconRes);
            bigViews.setTextViewText(R.id.notify_title, temp + " " + weatherText);
            bigViews.setTextViewText(R.id.notify_title_right, tempRange);
            bigViews.setTextViewText(R.id.notify_subtitle, city.localizedName);
            bigViews.setTextViewText(R.id.notify_subtitle_right, refreshTime);
            this.bindDetailTexts(current, bigViews, today);
            this.bindForecastRows(city, daily, forecastList, bigViews);
        } else {
            // Without big views, the small layout's orientation icon gets a blank 1×1 bitmap
            // instead of the expand arrow.
            smallViews.setImageViewBitmap(R.id.notify_orientation_icon, Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        }

    }

    /**
     * The three rows show forecasts found 1, 2 and 3 days ahead of now (86400000, 172800000 and
     * 259200000 ms). They are looked up in the device time zone, but weekday names use the city's
     * own zone from CityKeys. A day with no matching forecast gets a placeholder row.
     */
    private void bindForecastRows(RAccuCity city, RAccuDailyWeather daily, List<RDailyForecasts> forecastList, RemoteViews views) {
        TimeZone zone = CityKeys.getTimeZone(city);
        int[] tomorrowIds = new int[]{R.id.notify_tomorrow_week, R.id.notify_tomorrow_cion, R.id.notify_tomorrow_t};
        int[] afterTomorrowIds = new int[]{R.id.notify_after_tomorrow_week, R.id.notify_after_tomorrow_icon, R.id.notify_after_tomorrow_t};
        int[] bigAfterTomorrowIds = new int[]{R.id.notify_big_after_tomorrow_week, R.id.notify_big_after_tomorrow_icon, R.id.notify_big_after_tomorrow_t};
        RDailyForecasts tomorrow = TimeFormatter.findDailyForecastByTime(TimeZone.getDefault(), daily, System.currentTimeMillis() + 86400000L);
        if (tomorrow != null) {
            this.bindForecastRow(views, zone, tomorrow, tomorrowIds);
        } else {
            this.bindEmptyRow(views, tomorrowIds);
        }

        RDailyForecasts afterTomorrow = TimeFormatter.findDailyForecastByTime(TimeZone.getDefault(), daily, System.currentTimeMillis() + 172800000L);
        if (afterTomorrow != null) {
            this.bindForecastRow(views, zone, afterTomorrow, afterTomorrowIds);
        } else {
            this.bindEmptyRow(views, afterTomorrowIds);
        }

        RDailyForecasts thirdDay = TimeFormatter.findDailyForecastByTime(TimeZone.getDefault(), daily, System.currentTimeMillis() + 259200000L);
        if (thirdDay != null) {
            this.bindForecastRow(views, zone, thirdDay, bigAfterTomorrowIds);
        } else {
            this.bindEmptyRow(views, bigAfterTomorrowIds);
        }

    }

    private void bindDetailTexts(RAccuCurrentWeather current, RemoteViews views, RDailyForecasts forecasts) {
        // A missing day part or a negative probability shows "--".
        if (forecasts.day != null && forecasts.day.precipitationProbability >= 0) {
            views.setTextViewText(R.id.notify_rainfall_probability_text, forecasts.day.precipitationProbability + "%");
        } else {
            views.setTextViewText(R.id.notify_rainfall_probability_text, "--");
        }

        views.setTextViewText(R.id.notify_uv_text, this.getUvText(forecasts));
        String text;
        if (current.wind != null && current.wind.speedValueWrapper != null && current.wind.speedValueWrapper.metricValue != null) {
            // The wind label comes only from the metric speed, which WindFormatter maps to a
            // string resource.
            text = this.context.getResources().getString(WindFormatter.speedLabelRes(current.wind.speedValueWrapper.metricValue.value));
            views.setTextViewText(R.id.notify_wind_text, text);
        } else {
            views.setTextViewText(R.id.notify_wind_text, "--");
        }

        if (current.visibilty != null && current.visibilty.metricValue != null) {
            // Visibility always shows the metric value followed by "km".
            text = current.visibilty.metricValue.value + "km";
            views.setTextViewText(R.id.notify_visibility_text, text);
        } else {
            views.setTextViewText(R.id.notify_visibility_text, "--");
        }

    }

    /**
     * Created once with detail on and request code 1. Each call rewrites the key, the locale and a
     * request tag built from the key for the current-weather slot, and returns the same object.
     */
    private RAccuCurrParams buildCurrentParams(String locationKey) {
        if (this.currentParams == null) {
            this.currentParams = new RAccuCurrParams();
            this.currentParams.detail = true;
            this.currentParams.requestCode = 1;
        }

        this.currentParams.locationKey = locationKey;
        this.currentParams.languageCode = LocaleUtils.getDefaultLocale();
        this.currentParams.mRequestTag = WeatherCacheKeys.keyForNow(locationKey, WeatherCacheKeys.CURRENT);
        return this.currentParams;
    }

    /**
     * Asks for 10 days of detailed metric forecasts, while the forecast rows need at most 3 days
     * ahead.
     */
    private RAccuDailyParams buildDailyParams(String locationKey) {
        if (this.dailyParams == null) {
            this.dailyParams = new RAccuDailyParams();
            this.dailyParams.detail = true;
            this.dailyParams.dayCount = 10;
            this.dailyParams.metric = true;
            this.dailyParams.requestCode = 1;
        }

        this.dailyParams.locationKey = locationKey;
        this.dailyParams.languageCode = LocaleUtils.getDefaultLocale();
        this.dailyParams.mRequestTag = WeatherCacheKeys.keyForNow(locationKey, WeatherCacheKeys.DAILY);
        return this.dailyParams;
    }

    private void registerReceiver() {
        if (!this.registered) {
            this.registered = true;
            final List<String> actions = new ArrayList<>();
            actions.add("action_default_city_change");
            actions.add("action_current_city_data_changed");
            actions.add("action_change_temp_unit");
            actions.add("action_change_wind_unit");
            actions.add("action_weather_notify_show");
            this.receiverManager = BroadcastRegistry.getInstance();
            this.receiverManager.register(new BroadcastRegistry.ReceiverCallback() {
                @Override
                public List<String> getActions() {
                    return actions;
                }

                @Override
                public void onBroadcast(final Intent intent) {
                    boolean flag = false;
                    String action = intent.getAction();
                    // Every broadcast is ignored while enabled is false.
                    if (WeatherNotification.this.enabled) {
                        if ("action_current_city_data_changed".equals(action)) {
                            // A data-changed broadcast without is_default_city counts as the
                            // default city, so only an explicit false is skipped.
                            flag = intent.getBooleanExtra("is_default_city", true);
                            if (!flag) {
                                return;
                            }
                        } else if ("action_weather_notify_show".equals(action)) {
                            // A show request is skipped while the notification is visible, unless
                            // extras_force_refresh is true.
                            flag = intent.getBooleanExtra("extras_force_refresh", false);
                            if (WeatherNotification.this.visible && !flag) {
                                return;
                            }
                        }

                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                RAccuCity city = null;
                                // A city extra selects that city, otherwise loadCity falls back to
                                // the current one. Posting the task keeps loadCity and its state
                                // changes on the handler thread.
                                if (intent.hasExtra("city")) {
                                    city = intent.getParcelableExtra("city");
                                }

                                WeatherNotification.this.loadCity(city);
                            }
                        };
                        WeatherNotification.this.handler.post(task);
                    }

                }

                @Override
                public boolean isImmediate() {
                    return true;
                }
            });
        }

    }

    // Shows the notification once both current and daily results have arrived.
    private void refreshIfReady() {
        if (this.currentReady.get() && this.dailyReady.get()) {
            // Checks run in order: both results present with non-empty weather text, at least one
            // daily forecast, and a today forecast with both temperature bounds. Any check that
            // does not pass cancels the notification instead of showing it.
            if (this.currentWeather == null || this.dailyWeather == null || TextUtils.isEmpty(this.currentWeather.weatherText)) {
                this.cancel();
                return;
            }

            if (this.dailyWeather.dailyForecasts == null || this.dailyWeather.dailyForecasts.isEmpty()) {
                this.cancel();
                return;
            }

            if (this.dailyWeather != null && this.dailyWeather.dailyForecasts != null && !this.dailyWeather.dailyForecasts.isEmpty()) {
                RDailyForecasts today = TimeFormatter.findDailyForecastOrLast(TimeZone.getDefault(), this.dailyWeather, System.currentTimeMillis());
                if (today == null || today.temperature == null || today.temperature.maximum == null || today.temperature.minimum == null) {
                    this.cancel();
                    return;
                }
            }

            this.showWeatherNotification(this.city, this.currentWeather, this.dailyWeather, this.dailyWeather.dailyForecasts);
        }

    }

    private void requestWeather() {
        // Results and flags are cleared before both requests go out, so the next show needs a
        // current and a daily message that arrive after this call.
        this.currentWeather = null;
        this.dailyWeather = null;
        this.currentReady.set(false);
        this.dailyReady.set(false);

        try {
            this.weatherClient.getBinder().getCurrentWeather(this.buildCurrentParams(this.city.key), this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {
            this.weatherClient.getBinder().getDailyWeather(this.buildDailyParams(this.city.key), this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void showNotification(int id, Notification notification) {
        try {
            if (this.listener != null) {
                this.listener.onNotify(id, notification);
            } else {
                super.showNotification(id, notification);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void dispatchMessage(Message message) {
        // Other message codes return before refreshIfReady. A null payload sets the flag but
        // leaves the field null, as requestWeather cleared it, so refreshIfReady cancels.
        switch(message.what) {
        case 1:
            this.currentReady.set(true);
            if (message.obj != null) {
                this.currentWeather = (RAccuCurrentWeather)message.obj;
            }
            break;
        case 2:
            this.dailyReady.set(true);
            if (message.obj != null) {
                this.dailyWeather = (RAccuDailyWeather)message.obj;
            }
            break;
        default:
            return;
        }

        this.refreshIfReady();
    }

    @Override
    public void cancel() {
        this.loading.set(false);

        try {
            if (this.listener != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.listener.onCancel(257);
                if (!AppEnv.isNotSubProcess()) {
                    this.update();
                }
            } else {
                super.cancel();
            }
        } catch (Exception e) {
        }

        this.visible = false;
    }

    @Override
    protected void update() {
    }

    /**
     * When AppEnv.isNotSubProcess() is false and notifications are enabled, it registers if needed
     * and reloads the current city on the handler thread. Otherwise it removes the notification.
     */
    public void refresh() {
        if (!AppEnv.isNotSubProcess() && this.enabled) {
            this.registerReceiver();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    WeatherNotification.this.loadCity(null);
                }
            };
            this.handler.post(task);
            return;
        }

        this.cancel();
    }

    /**
     * Posts the base notification from buildNotification, which has no content view attached.
     */
    public void rebuild() {
        this.buildNotification();
        this.showNotification(257, this.notification);
    }

    public void unregister() {
        if (this.registered) {
            this.registered = false;
            this.receiverManager.unregister();
        }
    }

    /**
     * Lets a host post and remove the notification itself, and both calls receive id 257.
     */
    public interface Listener {
        void onNotify(int id, Notification notification);

        void onCancel(int id);
    }
}
