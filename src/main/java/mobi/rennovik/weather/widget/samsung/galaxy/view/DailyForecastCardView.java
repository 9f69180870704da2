/*
 * Shows each day of the daily forecast in a horizontal list. setData turns the forecasts into
 * DailyWeatherData rows, using dates in the city's own zone. It finds the lowest low and highest
 * high across all the days and passes them to the adapter as a shared scale for the lines.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import base.aidl.RDailyForecasts;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuIconMapper;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;

/**
 * The daily forecast card: the days side by side with their highs and lows drawn as lines.
 */
public class DailyForecastCardView extends CardView {
    private final RecyclerView recyclerView;

    public DailyForecastCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView);
    }

    public void setData(AccuWeather weather) {
        // Returns early without touching the current adapter, so old data stays on screen.
        if (weather == null || weather.mRAccuDailyWeather == null || weather.mRAccuDailyWeather.dailyForecasts == null) {
            return;
        }
        TimeZone zone = CityKeys.getTimeZone(weather.mRAccuCity);
        List<DailyWeatherData> days = new ArrayList<>();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (RDailyForecasts forecast : weather.mRAccuDailyWeather.dailyForecasts) {
            // A day missing either temperature is skipped and does not count toward the scale.
            if (forecast == null || forecast.temperature == null || forecast.temperature.minimum == null
                    || forecast.temperature.maximum == null) {
                continue;
            }
            DailyWeatherData day = new DailyWeatherData();
            day.setDayInWeek(TimeFormatter.getDayOfWeekShort(forecast.epochDate, zone));
            day.setDate(TimeFormatter.formatShortDate(forecast.epochDate, zone));
            // A missing day part passes icon 0; true asks for the daytime icon.
            day.setWeatherIcon(AccuIconMapper.getIconRes(forecast.day == null ? 0 : forecast.day.icon, true));
            // These are rounded °C integers whatever unit is chosen, so the scale is in °C.
            day.setLow(TemperatureFormatter.format(forecast.temperature.minimum));
            day.setHigh(TemperatureFormatter.format(forecast.temperature.maximum));
            min = Math.min(min, day.getLow());
            // Lows 3 and 5 with highs 10 and 12 give a scale from 3 to 12. If no day is usable,
            // the adapter gets Integer.MAX_VALUE and Integer.MIN_VALUE.
            max = Math.max(max, day.getHigh());
            days.add(day);
        }
        // A new adapter is built on every call instead of updating the old one.
        recyclerView.setAdapter(new DailyForecastAdapter(getContext(), days, min, max));
    }
}
