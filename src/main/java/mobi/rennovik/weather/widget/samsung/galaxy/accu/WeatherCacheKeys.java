/*
 * Defines the part type numbers and builds request keys of the form locationKey:type:millis; for
 * example, buildKey("123", DAILY, 1000) returns "123:day:1000".
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

public class WeatherCacheKeys {

    public static final int ALL = -1;
    public static final int CURRENT = 1;
    public static final int HOURLY = 2;
    public static final int DAILY = 3;

    public static String keyForNow(String locationKey, int type) {
        long now = System.currentTimeMillis();
        return buildKey(locationKey, type, now);
    }

    public static String buildKey(String locationKey, int type, long now) {
        // Any type other than ALL, HOURLY or DAILY, CURRENT included, gets "current".
        String typeKey = "current";
        switch (type) {
            case ALL:
                typeKey = "all";
                break;
            case HOURLY:
                typeKey = "hour";
                break;
            case DAILY:
                typeKey = "day";
                break;
            default:
                break;
        }
        return locationKey + ":" + typeKey + ":" + now;
    }

}
