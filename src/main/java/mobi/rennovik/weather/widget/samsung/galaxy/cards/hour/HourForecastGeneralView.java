/*
 * Concrete hourly-forecast card that only supplies the layout the base class inflates; all data
 * binding happens in HourForecastBaseView.updateWeather.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.hour;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class HourForecastGeneralView extends HourForecastBaseView{

    public HourForecastGeneralView(Context context) {
        super(context);
    }

    public HourForecastGeneralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HourForecastGeneralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HourForecastGeneralView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        // Read during the base class's instance initializer, so it has to stay a constant that
        // does not depend on any field of this class.
        return R.layout.hour_forecast_general;
    }
}
