/*
 * Requests the daily forecast; the day count and location key form the path.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

/**
 * The daily forecast of a location for a number of days.
 */
public class ForecastParams extends BaseAccuParams {
    private int dayCount;

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    @Override
    protected String getPath() {
        // dayCount 5 and key "123" give /forecasts/v1/daily/5day/123; if the count is never set,
        // the path holds "0day".
        return "/forecasts/v1/daily/" + dayCount + "day/" + locationKey;
    }
}
