/*
 * Holds a latitude and longitude pair; fromLocation copies both from an Android Location and
 * returns null when given no location, so callers must check for null.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.location;

import android.content.Context;
import android.location.Location;

public class Coordinates {
    public double longitude;
    public double latitude;

    public static Coordinates fromLocation(Context context, Location location) {

        if (location != null) {
            Coordinates coordinates = new Coordinates();

            coordinates.latitude = location.getLatitude();
            coordinates.longitude = location.getLongitude();

            return coordinates;
        }

        return null;
    }
}
