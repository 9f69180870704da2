/*
 * Requests the current conditions for the location key, using only the base class query.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

/**
 * Current conditions of a location.
 */
public class ConditionsParams extends BaseAccuParams {
    @Override
    protected String getPath() {
        return "/currentconditions/v1/" + locationKey;
    }
}
