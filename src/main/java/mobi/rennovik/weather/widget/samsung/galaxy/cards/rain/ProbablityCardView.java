/*
 * Shows today's rain and snow probabilities in a padded TextView that the card creates and adds
 * itself. setData reads only the first daily forecast's day part and formats both values into the
 * probability_card string.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.rain;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import base.aidl.RDailyForecasts;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;

/**
 * The details page's card of today's rain and snow probabilities.
 */
public class ProbablityCardView extends CardView {
    private final TextView textView;

    public ProbablityCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView);
    }

    public void setData(AccuWeather weather) {
        // A missing level anywhere in the data returns early and leaves whatever text was set
        // before, so partial data never blanks the card.
        if (weather == null || weather.mRAccuDailyWeather == null || weather.mRAccuDailyWeather.dailyForecasts == null
                || weather.mRAccuDailyWeather.dailyForecasts.isEmpty()) {
            return;
        }
        RDailyForecasts today = weather.mRAccuDailyWeather.dailyForecasts.get(0);
        if (today == null || today.day == null) {
            return;
        }
        textView.setText(getResources().getString(R.string.probability_card, today.day.rainProbability, today.day.snowProbability));
    }
}
