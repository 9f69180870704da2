/*
 * Builds the RemoteViews for the three 4x2 widget layouts and pushes them to every instance of
 * providers A, B and C. requestWidgetAction sends an action code to BeautyWidgetService, which
 * calls back into openApp or refreshWeather. refreshWeather reads the current city and its
 * disk-cached current conditions and daily forecasts on a new thread. updateAllWidgets then builds
 * one view set per layout from the same data. Each view set routes a tap on the container to code
 * 2 and a tap on the update view to code 3, both through PendingIntents that target the service.
 * Every field without data shows "--".
 */
package mobi.rennovik.weather.widget.samsung.galaxy.beautywidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import base.aidl.RAccuCity;

import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.AppEnterActivity;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.RequestParamsProvider;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuIconMapper;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.RainUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache.DiskCache;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityStore;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.WeatherTextFormatter;

public class WidgetUpdater {
    /**
     * Used for the package name, the AppWidgetManager, the city store and the PendingIntents. The
     * service passes the application context.
     */
    private Context context;
    public WidgetUpdater(Context context) {
        this.context = context;
    }

    /**
     * Fills the same view ids in whichever layout is given. Header, next two days and current
     * weather each fall back to "--" on their own, so partial data still renders.
     */
    private RemoteViews buildViews(int layoutRes, RAccuCity city, AccuCurrentWeather currentWeatherData, AccuDayWeather dayWeatherData) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutRes);
        if(city != null) {
            remoteViews.setTextViewText(R.id.curr_location_tv, city.localizedName);
            // Time and date are taken in the default zone when the views are built. They change on
            // screen only when the widget is rebuilt.
            remoteViews.setTextViewText(R.id.curr_time_tv, TimeFormatter.formatHourMinute(TimeZone.getDefault(), System.currentTimeMillis()));
            String date = TimeFormatter.formatShortDate(System.currentTimeMillis(), TimeZone.getDefault());
            // The short weekday is put before the short date, with one space between them.
            date = TimeFormatter.getDayOfWeekShort(System.currentTimeMillis(), TimeZone.getDefault()) + " " + date;
            remoteViews.setTextViewText(R.id.curr_date_tv, date);
        } else {
            remoteViews.setTextViewText(R.id.curr_location_tv, "--");
            remoteViews.setTextViewText(R.id.curr_time_tv, "--");
            remoteViews.setTextViewText(R.id.curr_date_tv, "--");
        }

        if(dayWeatherData != null && dayWeatherData.dailyForecasts != null && dayWeatherData.dailyForecasts.size() > 0) {
            AccuDayWeather.DailyForecasts dailyForecasts;
            // 1000*60*60*24 = 86,400,000 ms, so this looks up the forecast for the moment 24 hours
            // from now.
            dailyForecasts = TimeFormatter.findDayForecastByTime(TimeZone.getDefault(), dayWeatherData, System.currentTimeMillis() + (1000 * 60 * 60 * 24));
            String dayTitle = "--";
            String dayTemp = "--";
            if(dailyForecasts != null) {
                remoteViews.setImageViewResource(R.id.second_day_icon, AccuIconMapper.getIconRes(dailyForecasts.day.icon, true));
                dayTitle = TimeFormatter.getDayOfWeekShort(dailyForecasts.epochDate, TimeZone.getDefault());
                // The temperature text is the day's maximum, a slash, then its minimum.
                dayTemp =  TemperatureFormatter.format(dailyForecasts.temperature.maximum.value);
                dayTemp += "/" + TemperatureFormatter.format(dailyForecasts.temperature.minimum.value);
            } else {
                // Icon code 0 with the day flag serves as the placeholder icon wherever data is
                // missing.
                remoteViews.setImageViewResource(R.id.second_day_icon, AccuIconMapper.getIconRes(0, true));
            }
            remoteViews.setTextViewText(R.id.second_day_title, dayTitle);
            remoteViews.setTextViewText(R.id.second_day_temp, dayTemp);

            // The strings are reset so that a missing third day shows "--" rather than the second
            // day's values.
            dayTitle = "--";
            dayTemp = "--";
            // 1000*60*60*24*2 = 172,800,000 is computed in int before being added to the long
            // time. It fits, and so would any day count up to 24 (2,073,600,000). At 25 days the
            // product passes Integer.MAX_VALUE and wraps.
            dailyForecasts = TimeFormatter.findDayForecastByTime(TimeZone.getDefault(), dayWeatherData, System.currentTimeMillis()  + (1000 * 60 * 60 * 24 * 2));
            if(dailyForecasts != null) {
                remoteViews.setImageViewResource(R.id.third_day_icon, AccuIconMapper.getIconRes(dailyForecasts.day.icon, true));
                dayTitle = TimeFormatter.getDayOfWeekShort(dailyForecasts.epochDate, TimeZone.getDefault());
                dayTemp =  TemperatureFormatter.format(dailyForecasts.temperature.maximum.value);
                dayTemp += "/" + TemperatureFormatter.format(dailyForecasts.temperature.minimum.value);
            } else {
                remoteViews.setImageViewResource(R.id.third_day_icon, AccuIconMapper.getIconRes(0, true));
            }
            remoteViews.setTextViewText(R.id.third_day_title, dayTitle);
            remoteViews.setTextViewText(R.id.third_day_temp, dayTemp);
        } else {
            remoteViews.setImageViewResource(R.id.second_day_icon, AccuIconMapper.getIconRes(0, true));
            remoteViews.setTextViewText(R.id.second_day_title, "--");
            remoteViews.setTextViewText(R.id.second_day_temp, "--");
            remoteViews.setImageViewResource(R.id.third_day_icon, AccuIconMapper.getIconRes(0, true));
            remoteViews.setTextViewText(R.id.third_day_title, "--");
            remoteViews.setTextViewText(R.id.third_day_temp, "--");
        }

        // Written to curr_weather_tv after both branches, so it stays "--" when there is no
        // current data.
        String weatherDesc = "--";
        String weatherExtra = "--";

        if(currentWeatherData != null) {
            weatherDesc = WeatherTextFormatter.format(currentWeatherData.weatherText);
            remoteViews.setTextViewText(R.id.curr_weather_temp_tv, TemperatureFormatter.format(currentWeatherData.temp.metricValue.value));
            remoteViews.setImageViewResource(R.id.curr_weather_desc_img, AccuIconMapper.getIconRes(currentWeatherData.weatherIcon, currentWeatherData.isDayTime));
            remoteViews.setTextViewText(R.id.curr_weather_desc, weatherDesc);
            // Any rain in the last hour shows rainfall with the rain icon. Otherwise the line
            // shows the gust speed taken from the metric (km/h) value, with the wind icon.
            if(currentWeatherData.precip1hr.metricValue.value > 0.0f) {
                remoteViews.setImageViewResource(R.id.curr_weather_img, R.mipmap.weather_icon_48_d_rain);
                 weatherExtra = RainUtils.formatPrecipitation(currentWeatherData.precip1hr.metricValue.value);
            } else {
                remoteViews.setImageViewResource(R.id.curr_weather_img, R.mipmap.weather_icon_48_d_wind);
                 weatherExtra = WindFormatter.formatSpeed(currentWeatherData.windGustSpeed.metricValue.value);
            }
        } else {
            remoteViews.setTextViewText(R.id.curr_weather_temp_tv, "--");
            remoteViews.setImageViewResource(R.id.curr_weather_desc_img, AccuIconMapper.getIconRes(0, true));
            remoteViews.setTextViewText(R.id.curr_weather_desc, "--");
            // With no current data, the extra line still shows the rain icon next to "--".
            remoteViews.setImageViewResource(R.id.curr_weather_img, R.mipmap.weather_icon_48_d_rain);
        }
        remoteViews.setTextViewText(R.id.curr_weather_tv, weatherExtra);

        // updateAppWidget replaces the whole view tree, so the click handlers must be attached to
        // every freshly built set.
        bindContainerClick(remoteViews);
        bindUpdateClick(remoteViews);
        return remoteViews;
    }

    /**
     * Static, so providers can call it without an updater. The code travels as an extra under the
     * same key as the action string, and the service reads it from there.
     */
    public static void requestWidgetAction(Context context, int action) {
        Intent intentService = new Intent(context, BeautyWidgetService.class);
        intentService.setAction("mobi.rennovik.weather.widget.samsung.galaxy.ACTION_WIDGET");
        intentService.putExtra("mobi.rennovik.weather.widget.samsung.galaxy.ACTION_WIDGET", action);
        context.startService(intentService);
    }

    private void bindContainerClick(RemoteViews remoteViews) {
        // action 2 opens the app
        remoteViews.setOnClickPendingIntent(R.id.widget_container, createActionIntent(2));
    }

    /**
     * The action code doubles as the request code. Intents that differ only in extras count as the
     * same PendingIntent, so codes 2 and 3 need their own request codes to stay apart.
     * FLAG_UPDATE_CURRENT refreshes the extra of an existing one with the same code.
     */
    private PendingIntent createActionIntent(int action) {
        Intent intentService = new Intent("mobi.rennovik.weather.widget.samsung.galaxy.ACTION_WIDGET").setClass(context, BeautyWidgetService.class);
        intentService.putExtra("mobi.rennovik.weather.widget.samsung.galaxy.ACTION_WIDGET", action);
        return PendingIntent.getService(context, action, intentService, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void bindUpdateClick(RemoteViews remoteViews) {
        // action 3 reloads the weather shown in the widgets
        remoteViews.setOnClickPendingIntent(R.id.update_view, createActionIntent(3));
    }

    /**
     * Reached when the service gets code 2 from a tap on the widget container.
     */
    public void openApp() {
        AppEnterActivity.launch(context);
    }
    /**
     * Each call starts its own thread, so the disk reads and view building happen off the
     * service's main thread. Overlapping calls run in parallel, and the last one to push wins.
     */
    public void refreshWeather(int action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RAccuCity accuCity = CityStore.getCurrentCity(context);
                AccuCurrentWeather currentWeatherData = null;
                AccuDayWeather dayWeatherData = null;
                // Without a stored city, both weather objects stay null and every field falls back
                // to "--".
                if(accuCity != null) {
                    String cityKey = accuCity.key;
                    // The daily read is wrapped in try/catch and this read is not. An exception
                    // from the daily read is printed and leaves dayWeatherData null, so only the
                    // two day slots show placeholders.
                    currentWeatherData = DiskCache.readCurrentConditions(RequestParamsProvider.currentRequest(cityKey));
                    try {
                        dayWeatherData = DiskCache.readDailyForecasts(RequestParamsProvider.dailyRequest(cityKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the city or the data is missing, so the widgets always get
                // redrawn.
                updateAllWidgets(accuCity, currentWeatherData, dayWeatherData);
            }
        }).start();
    }

    /**
     * Updating by ComponentName gives every instance of a provider the same views, so all placed
     * widgets of a layout look identical. It runs on the refresh thread.
     */
    private void updateAllWidgets(RAccuCity city, AccuCurrentWeather currentWeatherData, AccuDayWeather dayWeatherData) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        RemoteViews remoteViewsA = buildViews(R.layout.beauty_widget_4x2a, city, currentWeatherData, dayWeatherData);
        appWidgetManager.updateAppWidget(new ComponentName(context, BeautyWidget4x2ProviderA.class), remoteViewsA);

        RemoteViews remoteViewsB = buildViews(R.layout.beauty_widget_4x2b, city, currentWeatherData, dayWeatherData);
        appWidgetManager.updateAppWidget(new ComponentName(context, BeautyWidget4x2ProviderB.class), remoteViewsB);

        RemoteViews remoteViewsC = buildViews(R.layout.beauty_widget_4x2c, city, currentWeatherData, dayWeatherData);
        appWidgetManager.updateAppWidget(new ComponentName(context, BeautyWidget4x2ProviderC.class), remoteViewsC);
    }
}
