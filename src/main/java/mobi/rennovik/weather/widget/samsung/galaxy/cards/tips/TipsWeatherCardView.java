/*
 * Fills a padded TextView with today's dressing tip and, when the forecast has a UVIndex entry, a
 * UV tip. bindTips stores the location key, the formatted top temperature and the UV index in
 * fields that onClick later passes to TipsActivity as extras. Only a successful bind makes the
 * card visible; a failed one leaves the text and fields from the last success.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.tips;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import base.aidl.RAirAndPollen;
import base.aidl.RDailyForecasts;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.TipsActivity;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;

/**
 * The daily page's tips card: today's dressing and UV tips; a tap opens the tips screen.
 */
public class TipsWeatherCardView extends CardView implements View.OnClickListener {
    private final TextView textView;
    private String locationKey;
    /**
     * -1 means no UV reading and stays so until a bind finds a UVIndex entry.
     */
    private int uvIndex = -1;
    private int maxTemp;

    public TipsWeatherCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView);
        setOnClickListener(this);
    }

    /**
     * The dressing tip for a day's top temperature in °C.
     */
    public static int getDressStatus(float temp) {
        // Below 15 is cold, 15 to 25 inclusive is comfortable, above 25 is hot; e.g. 25.0 gives
        // comfortable, 25.5 hot.
        if (temp < 15) {
            return R.string.tips_dress_cold;
        }
        return temp <= 25 ? R.string.tips_dress_comfortable : R.string.tips_dress_hot;
    }

    /**
     * The UV level's text, or -1 for no reading.
     */
    public static int getUvLevel(int uvIndex) {
        if (uvIndex < 0) {
            return -1;
        }
        // 0 to 2 is weakest, 3 to 5 fair, 6 and above medium.
        if (uvIndex <= 2) {
            return R.string.tips_uv_weakest;
        }
        return uvIndex <= 5 ? R.string.tips_fair : R.string.tips_uv_medium;
    }

    /**
     * False when the weather holds no forecast for today.
     */
    public boolean bindTips(AccuWeather weather) {
        if (weather == null || weather.mRAccuCity == null || weather.mRAccuDailyWeather == null
                || weather.mRAccuDailyWeather.dailyForecasts == null || weather.mRAccuDailyWeather.dailyForecasts.isEmpty()) {
            return false;
        }
        RDailyForecasts today = weather.mRAccuDailyWeather.dailyForecasts.get(0);
        if (today == null || today.temperature == null || today.temperature.maximum == null) {
            return false;
        }
        locationKey = weather.mRAccuCity.key;
        maxTemp = TemperatureFormatter.format(today.temperature.maximum);
        // Reset before the scan so a UV index from an earlier bind does not carry over when
        // today's list has none.
        uvIndex = -1;
        if (today.airAndPollenList != null) {
            // If several entries are named UVIndex, the last one wins, since the loop never stops
            // early.
            for (RAirAndPollen pollen : today.airAndPollenList) {
                if ("UVIndex".equals(pollen.name)) {
                    uvIndex = pollen.value;
                }
            }
        }
        String text = getResources().getString(R.string.weather_card_view_tips) + "\n"
                + getResources().getString(R.string.weather_card_view_dressing) + ": "
                + getResources().getString(getDressStatus(maxTemp));
        // The UV line is added only for a reading of 0 or more.
        if (getUvLevel(uvIndex) != -1) {
            text += "\n" + getResources().getString(R.string.weather_card_view_uv_index) + ": "
                    + getResources().getString(getUvLevel(uvIndex));
        }
        textView.setText(text);
        setVisibility(VISIBLE);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Sends the fields as they stood after the last successful bind; before any bind,
        // locationKey is null, uv_index -1 and max_temp 0.
        getContext().startActivity(new Intent(getContext(), TipsActivity.class)
                .putExtra("locationKey", locationKey).putExtra("uv_index", uvIndex).putExtra("max_temp", maxTemp));
    }
}
