/*
 * Static helpers that turn km/h wind values and compass strings into string resources, rotation
 * angles and display text. The gust bands at 38.52, 61.56 and 87.84 km/h are also used by
 * WindSpeedView's angle and duration mapping, so these limits must change together. formatSpeed is
 * the path the cards use: it reads the saved unit, converts from km/h when needed, and appends the
 * unit label.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

import android.text.TextUtils;

import java.math.BigDecimal;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public final class WindFormatter {

    public static int speedDescriptionRes(float windGust) {
        // Each band's upper limit is inclusive: 38.52 is light, 38.53 is high, 61.56 is still
        // high, 87.84 is gale, and anything above that is storm.
        if (windGust <= 38.52f) {
            return R.string.wind_light_desc_text;
        }
        if (windGust > 38.52f && windGust <= 61.56f) {
            return R.string.wind_high_desc_text;
        }
        if (windGust > 61.56f && windGust <= 87.84) {
            return R.string.wind_gale_desc_text;
        }
        // speed > 87.84f
        return R.string.wind_storm_desc_text;
    }

    public static int directionRes(String direction) {
        // Matching ignores case and accepts either letter order for two-letter directions, so 'es'
        // gives SE. Null, empty and unrecognised input, such as a three-letter value, fall back to
        // east.
        if (TextUtils.isEmpty(direction)) {
            return R.string.main_wind_card_direction_e;
        }
        if ("W".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_w;
        }
        if ("S".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_s;
        }
        if ("N".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_n;
        }
        if ("E".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_e;
        }
        if ("SE".equalsIgnoreCase(direction) || "ES".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_se;
        }
        if ("SW".equalsIgnoreCase(direction) || "WS".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_sw;
        }
        if ("WN".equalsIgnoreCase(direction) || "NW".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_nw;
        }
        if ("NE".equalsIgnoreCase(direction) || "EN".equalsIgnoreCase(direction)) {
            return R.string.main_wind_card_direction_ne;
        }
        return R.string.main_wind_card_direction_e;
    }

    public static String unitLabel(WindType unit) {
        // A null unit means the saved preference is used. Every unit other than miles and
        // kilometres per hour is labelled m/s.
        if (unit == null) {
            unit = WindUnitPrefs.getUnit();
        }
        if (unit == WindType.MilePerH) {
            return "mi/h";
        }
        if (unit == WindType.KmPerH) {
            return "km/h";
        }
        return "m/s";
    }

    /**
     * Uses the same inclusive band limits as speedDescriptionRes but returns the card's label
     * strings.
     */
    public static int speedLabelRes(float windGust) {
        if (windGust <= 38.52f) {
            return R.string.main_wind_card_light_wind;
        }
        if (windGust > 38.52f && windGust <= 61.56f) {
            return R.string.main_wind_card_high_wind;
        }
        if (windGust > 61.56f && windGust <= 87.84f) {
            return R.string.main_wind_card_gale_wind;
        }
        // speed > 87.84f
        return R.string.main_wind_card_storm_wind;
    }

    public static int directionDegrees(String dir) {
        // Angles go in 45-degree steps: east is 0, south 90, west 180 and north 270, and the arrow
        // view rotates by these values. Unknown or null input gives 0, the same fallback that
        // directionRes uses.
        if ("W".equalsIgnoreCase(dir)) {
            return 180;
        }
        if ("S".equalsIgnoreCase(dir)) {
            return 90;
        }
        if ("N".equalsIgnoreCase(dir)) {
            return 270;
        }
        if ("E".equalsIgnoreCase(dir)) {
            return 0;
        }
        if ("SE".equalsIgnoreCase(dir) || "ES".equalsIgnoreCase(dir)) {
            return 45;
        }
        if ("SW".equalsIgnoreCase(dir) || "WS".equalsIgnoreCase(dir)) {
            return 135;
        }
        if ("WN".equalsIgnoreCase(dir) || "NW".equalsIgnoreCase(dir)) {
            return 225;
        }
        if ("NE".equalsIgnoreCase(dir) || "EN".equalsIgnoreCase(dir)) {
            return 315;
        }
        return 0;
    }


    /**
     * 公里/小时→米/秒 - 乘以1000除以3600
     */
    public static float kmhToMps(float kmh) {
        final int scale = 1;
        float metersPerSecond = kmh * 1000 / 3600;
        // For example, 50 km/h gives 13.888… m/s, which rounds half up to one decimal as 13.9.
        return BigDecimal.valueOf(metersPerSecond).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 公里/小时→英里/小时 - 除以1.609344
     */
    public static float kmhToMph(float kmh) {
        final int scale = 1;
        float mile = kmh / 1.609344f;
        // For example, 100 km/h gives 62.137… mi/h, which is kept as 62.1.
        return BigDecimal.valueOf(mile).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String formatSpeed(float speedKmh) {
        WindType unit = WindUnitPrefs.getUnit();
        StringBuilder sb = new StringBuilder();
        if (unit == WindType.MilePerH) {
            speedKmh = kmhToMph(speedKmh);
        } else if (unit == WindType.MPerS) {
            speedKmh = kmhToMps(speedKmh);
        }
        // The float is appended with no space before the label, so 36 km/h shown in m/s reads
        // 10.0m/s. Values in km/h are not rounded.
        sb.append(speedKmh);
        sb.append(unitLabel(unit));
        return sb.toString();
    }
}
