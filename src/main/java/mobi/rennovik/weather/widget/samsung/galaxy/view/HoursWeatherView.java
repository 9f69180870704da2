/*
 * Fills a horizontally scrolling row with one column per hour. bindWeather rebuilds all the child
 * views each time, and each column stacks the hour label, icon and temperature. The column width
 * is a fixed 56dp, so the row grows with the number of hours and scrolls.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.aidl.RAccuHourWeather;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuIconMapper;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;

/**
 * The next hours in a row: each hour's time, icon and temperature.
 */
public class HoursWeatherView extends HorizontalScrollView {
    private final LinearLayout row;

    public HoursWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void bindWeather(AccuWeather weather) {
        // Clearing comes first, so null weather or a null hour list leaves an empty row instead of
        // stale hours.
        row.removeAllViews();
        if (weather == null || weather.mRAccuHourWeathers == null) {
            return;
        }
        // Worked out once per bind: 56dp is 112px at density 2.0.
        int width = DensityUtils.dpToPx(getContext(), 56);
        for (RAccuHourWeather hour : weather.mRAccuHourWeathers) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView time = new TextView(getContext());
            // The label uses the city's own zone, looked up again for every hour.
            time.setText(TimeFormatter.formatHourLabel(CityKeys.getTimeZone(weather.mRAccuCity), hour.epochDateTime));
            ImageView icon = new ImageView(getContext());
            // isDaylight picks the day or night version of the icon.
            icon.setImageResource(AccuIconMapper.getIconRes(hour.weatherIcon, hour.isDaylight));
            TextView temperature = new TextView(getContext());
            // A null temperature shows "--"; a present one is formatted in the chosen unit.
            temperature.setText(TemperatureFormatter.formatDailyTemp(hour.temperature));
            item.addView(time);
            item.addView(icon);
            item.addView(temperature);
            // Fixed width and content height; the column order follows the list order.
            row.addView(item, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}
