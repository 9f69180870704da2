/*
 * Shows the current wind. After inflation the card finds its direction and gust child views, and
 * setData turns the current weather's English direction text and metric gust speed into titles and
 * animations.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import base.aidl.RAccuCurrentWeather;
import base.aidl.RAccuValueWrapper;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;

public class WindCard extends CardView {

    /**
     * These four fields are set only in onFinishInflate, which runs when the card is inflated from
     * XML; setData relies on them.
     */
    private WindDirectionView directionView;
    private WindSpeedView speedView;

    private TextView directionTitle;
    private TextView speedTitle;

    public WindCard(Context context) {
        super(context);
    }

    public WindCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        directionView = (WindDirectionView) findViewById(R.id.wind_direction_view);
        speedView = (WindSpeedView) findViewById(R.id.wind_speed_view);
        directionTitle = (TextView) findViewById(R.id.card_direction_title);
        speedTitle = (TextView) findViewById(R.id.card_speed_title);
    }

    public void setData(AccuWeather accu) {
        RAccuCurrentWeather weather = accu.mRAccuCurrentWeather;
        String direction = weather.wind.directionValue.english;
        // An empty direction leaves the direction title and arrow as they were; otherwise the
        // arrow swings to the new direction over 1000 ms.
        if (!TextUtils.isEmpty(direction)) {
            directionTitle.setText(WindFormatter.directionRes(direction));
            directionView.animateToDirection(direction, 1000L);
        }

        RAccuValueWrapper windGust = weather.windGustSpeed;
        // Without a gust value, the gauge is set to 0, the title shows '--', and no animation
        // starts.
        if (windGust == null) {
            speedView.setWindSpeed(0);
            speedTitle.setText("--");
        } else {
            // The metric gust value, in km/h, as the band limits and formatSpeed take it.
            speedView.setWindSpeed(windGust.metricValue.value);
            speedTitle.setText(WindFormatter.speedDescriptionRes(windGust.metricValue.value));
            // startAnimations reads the speed stored by setWindSpeed, so that call must come
            // first.
            speedView.startAnimations();
        }
    }
}
