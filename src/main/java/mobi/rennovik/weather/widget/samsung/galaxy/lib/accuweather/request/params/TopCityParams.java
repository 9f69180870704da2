/*
 * Requests the top cities for a count; no location key is used.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

/**
 * The top cities by rank.
 */
public class TopCityParams extends BaseAccuParams {
    private int cityCount;

    public void setCityCount(int cityCount) {
        this.cityCount = cityCount;
    }

    @Override
    protected String getPath() {
        // A count of 50 gives /locations/v1/topcities/50; if no count is set, the path ends in 0.
        return "/locations/v1/topcities/" + cityCount;
    }
}
