/*
 * Fills a card with today's forecast. setData picks the daily forecast that covers the current
 * moment and writes the day name, date, temperature range, phrase, icon, wind speed and rain or
 * snow chance into the inflated views. The chosen forecast stays in a field so that
 * onWindUnitChanged can redraw just the wind text when a unit broadcast arrives. The card receives
 * those broadcasts only between being attached to and detached from a window. When the data or the
 * city is missing, every view falls back to a '--' placeholder or a cleared image.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.todaytomorrow;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.aidl.RAccuCity;
import base.aidl.RDailyForecasts;
import base.aidl.RDayNight;

import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuIconMapper;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindType;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindUnitReceiver;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;

/**
 * Today weather card
 */
public class TodayCardView extends CardView implements WindUnitReceiver.WindUnitListener {

    private WindUnitReceiver windUnitReceiver;
    /**
     * Last forecast chosen by setData and read again by onWindUnitChanged; it is only reassigned
     * when setData gets a non-null argument.
     */
    private RDailyForecasts forecast;

    private ImageView iconView;
    private TextView temperatureView;
    private TextView phraseView;
    private TextView dateView;
    private TextView weekView;

    private ImageView weatherTypeView;
    private TextView rainProbView;

    private TextView windSpeedView;

    public TodayCardView(Context context) {
        super(context);
        initViews(context);
    }

    public TodayCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this card as the root attaches the layout's views to the card, so the
        // lookups below find them among its children.
        final View view = LayoutInflater.from(context).inflate(R.layout.weather_card_today, this);

        iconView = (ImageView) view.findViewById(R.id.weatherIcon);
        temperatureView = (TextView) view.findViewById(R.id.tempValue);
        phraseView = (TextView) view.findViewById(R.id.longPhrase);

        dateView = (TextView) view.findViewById(R.id.date);
        weekView = (TextView) view.findViewById(R.id.week);

        weatherTypeView = (ImageView) view.findViewById(R.id.weatherType);
        rainProbView = (TextView) view.findViewById(R.id.rainProbability);

        windSpeedView = (TextView) view.findViewById(R.id.windSpeed);

        // Created once per card and paired with the attach and detach callbacks below.
        windUnitReceiver = new WindUnitReceiver(context);
    }

    @Override
    public void onWindUnitChanged(WindType unit) {
        // The unit argument is not read, because formatSpeed looks up the saved unit itself.
        // Nothing is drawn until setData has stored a forecast with a day part.
        if (forecast == null) return;
        RDayNight dayNight = forecast.day;
        if (dayNight == null) return;
        float speed = dayNight.wind != null && dayNight.wind.speed != null
                ? dayNight.wind.speed.value : 0;
        if (speed < 0) {
            speed = 0;
        }
        windSpeedView.setText(WindFormatter.formatSpeed(speed));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windUnitReceiver != null) {
            // Registering only while attached means unit broadcasts reach the card only when it is
            // in a window; detach undoes the registration.
            windUnitReceiver.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windUnitReceiver != null) {
            windUnitReceiver.unregister();
        }
    }

    public void setData(AccuWeather accu) {
        boolean isValid = false;
        if (accu != null) {
            // The forecast is looked up for the current time in the device's default time zone,
            // while the day name and date below use the city's time zone.
            forecast = TimeFormatter.findDailyForecastByTime(
                    TimeZone.getDefault(),
                    accu.mRAccuDailyWeather,
                    System.currentTimeMillis());
            RAccuCity city = accu.mRAccuCity;
            // Both the forecast and the city are needed; if either is missing, the placeholders at
            // the end are applied instead.
            if (forecast != null && city != null) {
                isValid = true;

                final String separator = "\uFF5E";
                // Without both bounds, the temperature view keeps whatever text it already had.
                if (forecast.temperature != null
                        && forecast.temperature.minimum != null
                        && forecast.temperature.maximum != null) {
                    String temp = TemperatureFormatter.formatRange(forecast.temperature, separator);
                    temperatureView.setText(temp);
                }

                String week = TimeFormatter.getDayOfWeekShort(forecast.epochDate, CityKeys.getTimeZone(city));
                weekView.setText(week);
                String date = TimeFormatter.formatShortDate(forecast.epochDate, CityKeys.getTimeZone(city));
                dateView.setText(date);

                RDayNight dayNight = forecast.day;
                // A forecast with no day part still counts as valid, so the phrase, icon, wind and
                // rain views keep their earlier contents instead of showing placeholders.
                if (dayNight != null) {
                    phraseView.setText(dayNight.longPhrase);

                    int icon = AccuIconMapper.getIconRes(dayNight.icon, true);
                    iconView.setImageResource(icon);

                    // A missing wind or speed becomes 0, and a negative value is clamped to 0
                    // before formatting, so -3 shows as zero speed.
                    float speed = dayNight.wind != null && dayNight.wind.speed != null
                            ? dayNight.wind.speed.value : 0;
                    if (speed < 0) {
                        speed = 0;
                    }
                    windSpeedView.setText(WindFormatter.formatSpeed(speed));

                    int rainProb = dayNight.rainProbability;
                    int snowProb = dayNight.snowProbability;
                    // Snow is chosen only when its chance is strictly higher. Rain 30 with snow 30
                    // shows 30% and the rain icon, rain 10 with snow 40 shows 40% and the snow
                    // icon, and rain 0 with snow 0 shows the no-rain text.
                    if (snowProb > rainProb) {
                        rainProbView.setText(dayNight.snowProbability + "%");
                        weatherTypeView.setImageResource(R.mipmap.weather_icon_40_d_snow);
                    } else {
                        if (rainProb == 0) {
                            rainProbView.setText(getContext().getResources().getString(R.string.no_rain));
                        } else {
                            rainProbView.setText(dayNight.rainProbability + "%");
                        }
                        weatherTypeView.setImageResource(R.mipmap.weather_icon_40_d_rain);
                    }
                }
            }
        }

        // apply default values for invalid data
        if (!isValid) {
            weekView.setText("--");
            dateView.setText("--");
            temperatureView.setText("--");
            phraseView.setText("--");
            iconView.setImageResource(0);
            windSpeedView.setText("--");
            rainProbView.setText("--");
            weatherTypeView.setImageResource(0);
        }
    }
}
