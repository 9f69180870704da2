/*
 * Requests the hourly forecast; the hour count and location key form the path.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

/**
 * The hourly forecast of a location for a number of hours.
 */
public class HourlyParams extends BaseAccuParams {
    private int hourCount;

    public void setHourCount(int hourCount) {
        this.hourCount = hourCount;
    }

    @Override
    protected String getPath() {
        // hourCount 12 and key "123" give /forecasts/v1/hourly/12hour/123; if the count is never
        // set, the path holds "0hour".
        return "/forecasts/v1/hourly/" + hourCount + "hour/" + locationKey;
    }
}
