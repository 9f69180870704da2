/*
 * Fills a card with tomorrow's forecast, following the same steps as the today card. The
 * differences are that setData looks up the forecast 24 hours after the current moment and also
 * shows the day part's icon phrase. The chosen forecast stays in a field so that a unit-change
 * broadcast, received only while the card is attached, can redraw the wind text through
 * onWindUnitChanged. When the data or the city is missing, each text view shows '--' and both
 * images are cleared.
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

public class TomorrowCardView extends CardView implements WindUnitReceiver.WindUnitListener {

    private WindUnitReceiver windUnitReceiver;
    /**
     * Forecast picked by the last setData with a non-null argument; onWindUnitChanged reads it to
     * rebuild the wind text.
     */
    private RDailyForecasts forecast;

    private ImageView iconView;
    private TextView iconPhraseView;
    private TextView temperatureView;
    private TextView phraseView;
    private TextView dateView;
    private TextView weekView;

    private ImageView weatherTypeView;
    private TextView rainProbView;

    private TextView windSpeedView;

    public TomorrowCardView(Context context) {
        super(context);
        initViews(context);
    }

    public TomorrowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating into this card makes the layout's views its children, so the lookups below
        // search only this card.
        final View view = LayoutInflater.from(context).inflate(R.layout.weather_card_tomorrow, this);

        iconView = (ImageView) view.findViewById(R.id.weatherIcon);
        iconPhraseView = (TextView) view.findViewById(R.id.iconPhrase);
        temperatureView = (TextView) view.findViewById(R.id.tempValue);
        phraseView = (TextView) view.findViewById(R.id.longPhrase);

        dateView = (TextView) view.findViewById(R.id.date);
        weekView = (TextView) view.findViewById(R.id.week);

        weatherTypeView = (ImageView) view.findViewById(R.id.weatherType);
        rainProbView = (TextView) view.findViewById(R.id.rainProbability);

        windSpeedView = (TextView) view.findViewById(R.id.windSpeed);

        // One receiver per card, registered in onAttachedToWindow and released in
        // onDetachedFromWindow.
        windUnitReceiver = new WindUnitReceiver(context);
    }

    @Override
    public void onWindUnitChanged(WindType unit) {
        // The unit passed in is ignored, since formatSpeed reads the saved unit. The method
        // returns early until setData has kept a forecast that has a day part.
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
        // Listening only while attached stops unit broadcasts from updating a card that is off
        // screen.
        if (windUnitReceiver != null) {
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
        // The lookup time is now plus 86,400,000 ms (24 × 60 × 60 × 1000), in the device's default
        // time zone. The day name and date further down use the city's time zone instead.
        if (accu != null) {
            // one day ahead
            forecast = TimeFormatter.findDailyForecastByTime(
                    TimeZone.getDefault(),
                    accu.mRAccuDailyWeather,
                    System.currentTimeMillis() + 86400000L);
            RAccuCity city = accu.mRAccuCity;
            // A forecast and a city must both be present; otherwise the placeholder block below
            // runs.
            if (forecast != null && city != null) {
                isValid = true;

                final String separator = "\uFF5E";
                // If either bound is missing, the temperature text is left as it was.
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
                // A missing day part still leaves the card valid, so the phrase, icon phrase,
                // icon, wind and rain views keep their previous contents.
                if (dayNight != null) {
                    phraseView.setText(dayNight.longPhrase);
                    // The icon phrase is the one field this card shows that the today card does
                    // not.
                    iconPhraseView.setText(dayNight.iconPhrase);

                    int icon = AccuIconMapper.getIconRes(dayNight.icon, true);
                    iconView.setImageResource(icon);

                    // A missing wind or speed counts as 0, and a negative speed is raised to 0, so
                    // formatSpeed never gets a value below zero.
                    float speed = dayNight.wind != null && dayNight.wind.speed != null
                            ? dayNight.wind.speed.value : 0;
                    if (speed < 0) {
                        speed = 0;
                    }
                    windSpeedView.setText(WindFormatter.formatSpeed(speed));

                    int rainProb = dayNight.rainProbability;
                    int snowProb = dayNight.snowProbability;
                    // Ties go to rain. Snow 40 with rain 10 shows 40% and the snow icon, rain 20
                    // with snow 20 shows 20% and the rain icon, and rain 0 with snow 0 shows the
                    // no-rain string.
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
            iconPhraseView.setText("--");
            phraseView.setText("--");
            // Resource id 0 clears the image rather than setting one.
            iconView.setImageResource(0);
            windSpeedView.setText("--");
            rainProbView.setText("--");
            weatherTypeView.setImageResource(0);
        }
    }
}
