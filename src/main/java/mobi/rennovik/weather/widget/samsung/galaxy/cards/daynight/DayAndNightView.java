/*
 * Fills a sunrise/sunset card from an AccuWeather result. setData picks today's daily forecast and
 * formats its rise and set times in the city's time zone. It hands those times to the
 * DayNightTimeView dial and to a two-line text, then looks up the forecast one day later for
 * tomorrow's sunrise line. The child views are found only in onFinishInflate, so setData must run
 * after inflation has finished.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.daynight;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import base.aidl.RDailyForecasts;

import java.util.Calendar;
import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;

public class DayAndNightView extends CardView {
    private DayNightTimeView dayNightTimeView;
    private TextView sunTimeDesc;
    private TextView tomorrowSunRiseDesc;

    public DayAndNightView(Context context) {
        super(context);
    }

    public DayAndNightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup relies on the inflated layout holding these ids; the three fields stay null
        // until this method has run.
        dayNightTimeView = (DayNightTimeView)findViewById(R.id.day_night_time_view);
        sunTimeDesc = (TextView)findViewById(R.id.sun_time_desc_textView);
        tomorrowSunRiseDesc = (TextView)findViewById(R.id.tomorrow_sun_rise_desc_textView);
    }

    public void setData(AccuWeather weather){
        // An absent or empty daily list returns early and leaves every child view showing what it
        // had before.
        if (weather.mRAccuDailyWeather.dailyForecasts == null || weather.mRAccuDailyWeather.dailyForecasts.size() <= 0) {
            return;
        }

        // The forecast entry is chosen by the device's default zone, while the times below are
        // formatted in the city's own zone.
        RDailyForecasts todayForecast = TimeFormatter.findDailyForecastOrLast(
                TimeZone.getDefault(),
                weather.mRAccuDailyWeather,
                System.currentTimeMillis());
        if (todayForecast == null) {
            return;
        }

        TimeZone cityZone = CityKeys.getTimeZone(weather.mRAccuCity);
        String sunrise = TimeFormatter.formatHourMinute(cityZone, todayForecast.sun.epochRise);
        String sunset = TimeFormatter.formatHourMinute(cityZone, todayForecast.sun.epochSet);

        dayNightTimeView.setSunTimes(sunrise, sunset);

        String sunTimes = getResources().getString(R.string.sunrise) + ": " + sunrise + "\n" +
                getResources().getString(R.string.sunset) + ": " + sunset;
        sunTimeDesc.setText(sunTimes);

        // Adding 86,400,000 ms selects the next day's entry, or the last entry that the helper
        // falls back to.
        RDailyForecasts tomorrowForecast = TimeFormatter.findDailyForecastOrLast(TimeZone.getDefault(),
                weather.mRAccuDailyWeather, System.currentTimeMillis() + (1L * 24 * 60 * 60 * 1000));

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH counts from zero, hence the +1; on 31 December the added day gives month
        // 0, so the label reads 1/1.
        String tomorrowDate = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);
        String tomorrowSunriseTime = TimeFormatter.formatHourMinute(cityZone, tomorrowForecast.sun.epochRise);

        String tomorrowSunrise = tomorrowDate + " " + getResources().getString(R.string.sunrise) + ": \n" +
                tomorrowSunriseTime;
        tomorrowSunRiseDesc.setText(tomorrowSunrise);
    }

}
