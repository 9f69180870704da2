/*
 * Copies the library's daily forecast into a parcelable list of RDailyForecasts, one per day and
 * in the source order.
 */
package base.aidl;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;

/**
 * Parcelable copy of the daily forecast.
 */
public class RAccuDailyWeather extends RParcelable {
    public static final Creator<RAccuDailyWeather> CREATOR = new SerialCreator<>(RAccuDailyWeather.class);

    public List<RDailyForecasts> dailyForecasts;

    public static RAccuDailyWeather from(AccuDayWeather weather) {
        if (weather == null) {
            return null;
        }
        RAccuDailyWeather r = new RAccuDailyWeather();
        // A missing forecast list stays null rather than empty; a null day in the source adds a
        // null entry.
        if (weather.dailyForecasts != null) {
            r.dailyForecasts = new ArrayList<>();
            for (AccuDayWeather.DailyForecasts day : weather.dailyForecasts) {
                r.dailyForecasts.add(RDailyForecasts.from(day));
            }
        }
        return r;
    }
}
