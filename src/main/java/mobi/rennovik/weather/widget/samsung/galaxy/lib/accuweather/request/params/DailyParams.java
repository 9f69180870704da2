package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

import android.net.Uri;

/**
 * The hourly forecast of a location for a number of hours.
 */
public class DailyParams extends LocationQuery {
    private int hourCount;
    private boolean metric;

    public void setHourCount(int hourCount) {
        this.hourCount = hourCount;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    @Override
    protected String getPath() {
        return "/forecasts/v1/hourly/" + hourCount + "hour/" + locationKey;
    }

    @Override
    protected void appendQuery(Uri.Builder builder) {
        super.appendQuery(builder);
        builder.appendQueryParameter("metric", String.valueOf(metric));
    }
}
