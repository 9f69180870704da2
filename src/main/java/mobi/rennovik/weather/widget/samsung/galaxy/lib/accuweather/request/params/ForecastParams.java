package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

import android.net.Uri;

/**
 * The daily forecast of a location for a number of days.
 */
public class ForecastParams extends LocationQuery {
    private int dayCount;
    private boolean metric;

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    @Override
    protected String getPath() {
        return "/forecasts/v1/daily/" + dayCount + "day/" + locationKey;
    }

    @Override
    protected void appendQuery(Uri.Builder builder) {
        super.appendQuery(builder);
        builder.appendQueryParameter("metric", String.valueOf(metric));
    }
}
