/*
 * Inflates the weather details layout into this frame, keeps references to its text, icon and card
 * views, and fills them from one AccuWeather object in setData. setData returns early when the
 * weather, its city or its current conditions are missing, then writes the date, icon,
 * description, temperature, wind, pressure, humidity and visibility. It then looks up today's
 * daily forecast for the city's time zone to fill the high, low, rain chance and day length. It
 * finally hands the whole object to the hourly, wind and rain-probability child views.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.aidl.RAccuCity;
import base.aidl.RAccuCurrentWeather;
import base.aidl.RDailyForecasts;

import java.math.BigDecimal;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuIconMapper;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.hour.HourForecastGeneralView;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.ProbablityCardView;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindCard;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.WeatherTextFormatter;

public class DetailsView extends FrameLayout implements View.OnClickListener, ExplicitScrollView.OnScrollChangeListener {

    //iconImg weatherText curr_temp
    private TextView mUpdateTimeText;
    private ImageView mWeatherIconImg;
    private TextView mWeatherDescriptionText;
    private TextView mCurrentTempText;

    private LinearLayout mDetailsContainer;

    //temperature container
    private TextView mHighestTempText;
    private TextView mLowestTempText;

    //wind container
    private TextView mWindText;
    private TextView mWindTitleText;
    private RotateImageView mWindDirectionIcon;

    //precipitation container
    private TextView mPrecipitationText;

    //pressure container
    private TextView pressureText;

    //humidity container
    private TextView humidityText;

    //day_length container
    private TextView mDayLengthText;

    //visible container
    private TextView mVisibilityText;

    private HoursWeatherView mHoursWeatherView;
    private HourForecastGeneralView mHourForecastGeneralView;
    private WindCard mWindCard;
    private ProbablityCardView mRainProbabilityCardView;

    private ExplicitScrollView mScrollView;
    private LinearLayout mBodyContainer;

    private int quarterWidth = 0;


    public DetailsView(Context context) {
        super(context);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // Inflating with this frame as parent attaches the layout's views directly as children of
        // DetailsView.
        View root = LayoutInflater.from(context).inflate(R.layout.activity_details, this);
        mScrollView = (ExplicitScrollView) root.findViewById(R.id.details_scrollview);
        mBodyContainer = (LinearLayout) root.findViewById(R.id.body_container);
        mDetailsContainer = (LinearLayout) root.findViewById(R.id.details_linear);
        mUpdateTimeText = (TextView) root.findViewById(R.id.update_time_tv);
        mWeatherIconImg = (ImageView) root.findViewById(R.id.icon_img);
        mWeatherDescriptionText = (TextView) root.findViewById(R.id.desc_tv);
        mCurrentTempText = (TextView) root.findViewById(R.id.curr_temp_tv);
        mHighestTempText = (TextView) root.findViewById(R.id.highest_temp_tv);
        mLowestTempText = (TextView) root.findViewById(R.id.lowest_temp_tv);
        mWindText = (TextView) root.findViewById(R.id.wind_tv);
        mWindTitleText = (TextView) root.findViewById(R.id.wind_title_text);
        mWindDirectionIcon = (RotateImageView) root.findViewById(R.id.card_wind_direction_img);
        mPrecipitationText = (TextView) root.findViewById(R.id.precipitation_tv);
        pressureText = (TextView) root.findViewById(R.id.pressure_tv);
        humidityText = (TextView) root.findViewById(R.id.humidity_tv);
        mDayLengthText = (TextView) root.findViewById(R.id.day_length_tv);
        mVisibilityText = (TextView) root.findViewById(R.id.visible_tv);
        mHoursWeatherView = (HoursWeatherView) root.findViewById(R.id.weather_scan_view);
        mWindCard = (WindCard) root.findViewById(R.id.wind_card_view);
        mRainProbabilityCardView = (ProbablityCardView) root.findViewById(R.id.rain_probablity_card_view);
        mHourForecastGeneralView = (HourForecastGeneralView) root.findViewById(R.id.hour_forecast_view);

        mScrollView.setOnScrollChangeListener(this);
        quarterWidth = DensityUtils.getScreenWidth(context) / 4;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onScrollChanged(int x, int oldx, int y, int oldy) {
    }

    /**
     * Sets all body padding to 0 except the bottom, which becomes adBorder pixels.
     */
    public void setAdBorder(int adBorder) {
        mBodyContainer.setPadding(0,0,0,adBorder);
    }

    public void setData(AccuWeather weather) {
        if (weather == null) {
            return;
        }
        RAccuCity city = weather.mRAccuCity;
        if (city == null) {
            return;
        }

        //更新时间
        String localDate = TimeFormatter.formatDate(System.currentTimeMillis(), CityKeys.getTimeZone(city));
        // The date line uses the current time shown in the city's time zone, not the time the
        // weather data was observed.
        String weekDay = TimeFormatter.formatWeekDay(System.currentTimeMillis(), CityKeys.getTimeZone(city));
        mUpdateTimeText.setText(weekDay + " " + localDate);

        RAccuCurrentWeather currentWeather = weather.mRAccuCurrentWeather;
        if (currentWeather == null) {
            return;
        }

        //iconImage weatherText
        if (!TextUtils.isEmpty(currentWeather.weatherText)) {
            // The icon and description change only when the weather text is non-empty; otherwise
            // the previously shown values remain.
            mWeatherIconImg.setImageResource(AccuIconMapper.getIconRes(currentWeather.weatherIcon, currentWeather.isDayTime));
            mWeatherDescriptionText.setText(WeatherTextFormatter.format(currentWeather.weatherText));
        }

        //curr_temp
        String currentTemp = TemperatureFormatter.formatTemperature(currentWeather.temp);
        mCurrentTempText.setText(currentTemp);

        //wind_text
        if (TextUtils.isEmpty(currentWeather.wind.directionValue.english)) {
            // An empty English direction shows the title followed by "--" and hides the arrow,
            // while the arrow rotation below is still set.
            mWindTitleText.setText(getContext().getString(R.string.wind_title) + " --");
            mWindDirectionIcon.setVisibility(View.GONE);
        } else {
            mWindDirectionIcon.setVisibility(View.VISIBLE);
            mWindTitleText.setText(getContext().getString(R.string.wind_title) + " " +
                    currentWeather.wind.directionValue.english);
        }
        // The wind speed text is taken from the metric gust speed value.
        mWindText.setText(WindFormatter.formatSpeed(currentWeather.windGustSpeed.metricValue.value));
        // The arrow turns by the direction's degrees minus 90; a direction that maps to 180
        // rotates the icon by 90.
        mWindDirectionIcon.setRotateDegree(WindFormatter.directionDegrees(
                currentWeather.wind.directionValue.english) - 90);

        //pressure
        pressureText.setText(currentWeather.pressure.metricValue.value + "hPa");

        //humidity
        humidityText.setText(currentWeather.relativeHum + "%");
        // The metric visibility in km, shown with one decimal, rounded half up, e.g. 12.34 becomes 12.3km.
        BigDecimal visibility = new BigDecimal(currentWeather.visibilty.metricValue.value).setScale(1, BigDecimal.ROUND_HALF_UP);
        // The metric pressure value and humidity above are shown as given, with "hPa" and "%"
        // appended.
        mVisibilityText.setText(visibility + "km");

        List<RDailyForecasts> dailyForecastsList = weather.mRAccuDailyWeather.dailyForecasts;

        Log.d("DetailsFragmentView", "setData: " + dailyForecastsList);
        // With no daily forecasts the method stops here, so the high and low, rain, day length and
        // child cards keep their earlier contents.
        if (dailyForecastsList == null || dailyForecastsList.isEmpty()) {
            return;
        }

        // Today's entry is chosen from the list using the city's time zone and the current time;
        // null means no entry matched.
        RDailyForecasts forecastsToday = TimeFormatter.findTodayForecast(CityKeys.getTimeZone(city),
                dailyForecastsList, System.currentTimeMillis());

        Log.d("DetailsFragmentView", "setData1: " + city + " " + CityKeys.getTimeZone(city) + " " + forecastsToday);
        if (forecastsToday != null) {
            //最高和最低温度
            mHighestTempText.setText(TemperatureFormatter.formatDailyTemp(forecastsToday.temperature.maximum));
            // High and low are formatted with the daily temperature formatter, which is separate
            // from the one used for the current temperature.
            mLowestTempText.setText(TemperatureFormatter.formatDailyTemp(forecastsToday.temperature.minimum));

            //降雨概率
            int percentage = forecastsToday.day.rainProbability;
            // Rain probability is the daytime value for today's entry.
            mPrecipitationText.setText(percentage + "%");

            //日照时间
            int dayLengthMinutes = (int) (forecastsToday.sun.epochSet - forecastsToday.sun.epochRise) / 60/1000;
            // The rise-to-set difference is cast to int before dividing by 60 and 1000, treating
            // both epochs as milliseconds; 45,000,000 ms gives 750 minutes, shown as 12h30m.
            int hour = dayLengthMinutes / 60;
            int minute = dayLengthMinutes - hour * 60;
            mDayLengthText.setText(hour + "h"+ minute+"m");
        } else {
            // Without a matching entry, the high, low and rain texts show "--", but the day length
            // keeps its earlier text.
            mHighestTempText.setText("--");
            mLowestTempText.setText("--");
            mPrecipitationText.setText("--");
        }
        // The child views update only after a non-empty daily list, whether or not today's entry
        // was found.
        mHourForecastGeneralView.updateWeather(weather);
        mHoursWeatherView.bindWeather(weather);
        mWindCard.setData(weather);

        mRainProbabilityCardView.setData(weather);
    }

}
