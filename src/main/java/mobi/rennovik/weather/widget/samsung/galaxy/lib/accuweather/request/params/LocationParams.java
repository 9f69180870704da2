/*
 * Looks up the city at a latitude and longitude; the position goes in the query and the location
 * key is not used.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

import android.net.Uri;

/**
 * The city at a geographic position.
 */
public class LocationParams extends BaseAccuParams {
    private float latitude;
    private float longitude;

    public void setPosition(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected String getPath() {
        return "/locations/v1/cities/geoposition/search";
    }

    @Override
    protected void appendQuery(Uri.Builder builder) {
        // Added before the base parameters so "q" comes first. Both floats are joined with a
        // comma, e.g. 51.5 and -0.12 give "51.5,-0.12"; if the position is never set, the query is
        // "0.0,0.0".
        builder.appendQueryParameter("q", latitude + "," + longitude);
        super.appendQuery(builder);
    }
}
