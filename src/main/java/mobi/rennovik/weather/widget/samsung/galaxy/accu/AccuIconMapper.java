/*
 * Turns a numeric weather condition code and a day/night flag into a mipmap drawable id. A static
 * table, built once when the class loads, holds string keys. getIconRes range-checks the code,
 * builds the key with buildIconKey and looks it up. Only codes 7 and 11 have separate night
 * entries; every other code uses its single entry whatever isDay says. A code outside 1 to 44, or
 * one with no entry, yields the sun icon, so callers always get a usable resource id.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import java.util.HashMap;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class AccuIconMapper {

    /**
     * Keys are the decimal form of the code, optionally suffixed with "_night". The map is filled
     * only by the static block below and read only by getIconRes.
     */
    private static HashMap<String, Integer> iconMap = new HashMap<>();
    static {
        // Several codes share one icon. Codes 9, 10, 27 and 28 have no entry and fall back to the
        // sun in getIconRes.
        iconMap.put( "1", R.mipmap.weather_icon_40_d_sun);
        iconMap.put( "2", R.mipmap.weather_icon_40_d_sun);
        iconMap.put( "3", R.mipmap.weather_icon_40_d_sunny_cloudy);
        iconMap.put( "4", R.mipmap.weather_icon_40_d_sun);
        iconMap.put( "5", R.mipmap.weather_icon_40_d_haze);
        iconMap.put( "6", R.mipmap.weather_icon_40_d_sunny_cloudy);
        iconMap.put( "7", R.mipmap.weather_icon_40_d_sunny_cloudy);
        // buildIconKey produces this key only for code 7 when isDay is false.
        iconMap.put( "7_night", R.mipmap.weather_icon_40_n_moon_cloudy);
        iconMap.put( "8", R.mipmap.weather_icon_40_d_cloud);
        iconMap.put("11", R.mipmap.weather_icon_40_d_fog);
        iconMap.put("11_night", R.mipmap.weather_icon_40_n_moon_fog);
        iconMap.put("12", R.mipmap.weather_icon_40_d_rainstorm);
        iconMap.put("13", R.mipmap.weather_icon_40_d_moderate_rain);
        iconMap.put("14", R.mipmap.weather_icon_40_d_moderate_rain);
        iconMap.put("15", R.mipmap.weather_icon_40_d_thunder);
        iconMap.put("16", R.mipmap.weather_icon_40_d_thunder);
        iconMap.put("17", R.mipmap.weather_icon_40_d_thunder);
        iconMap.put("18", R.mipmap.weather_icon_40_d_rain);
        iconMap.put("19", R.mipmap.weather_icon_40_d_snow);
        iconMap.put("20", R.mipmap.weather_icon_40_d_snow);
        iconMap.put("21", R.mipmap.weather_icon_40_d_snow);
        iconMap.put("22", R.mipmap.weather_icon_40_d_snow);
        iconMap.put("23", R.mipmap.weather_icon_40_d_moderate_snow);
        iconMap.put("24", R.mipmap.weather_icon_40_d_hail);
        iconMap.put("25", R.mipmap.weather_icon_40_d_rain);
        iconMap.put("26", R.mipmap.weather_icon_40_d_hail);
        iconMap.put("29", R.mipmap.weather_icon_40_d_snow);
        iconMap.put("30", R.mipmap.weather_icon_40_d_hot_temp);
        iconMap.put("31", R.mipmap.weather_icon_40_d_cold_temp);
        iconMap.put("32", R.mipmap.weather_icon_40_d_wind);
        // Codes 33 to 38 map to moon or night-style icons even when isDay is true, because they
        // have no "_night" variant.
        iconMap.put("33", R.mipmap.weather_icon_40_n_moon);
        iconMap.put("34", R.mipmap.weather_icon_40_n_moon);
        iconMap.put("35", R.mipmap.weather_icon_40_n_moon_cloudy);
        iconMap.put("36", R.mipmap.weather_icon_40_n_moon);
        iconMap.put("37", R.mipmap.weather_icon_40_d_haze);
        iconMap.put("38", R.mipmap.weather_icon_40_n_moon_cloudy);
        iconMap.put("39", R.mipmap.weather_icon_40_d_moderate_rain);
        iconMap.put("40", R.mipmap.weather_icon_40_d_moderate_rain);
        iconMap.put("41", R.mipmap.weather_icon_40_d_thunder);
        iconMap.put("42", R.mipmap.weather_icon_40_d_thunder);
        iconMap.put("43", R.mipmap.weather_icon_40_d_snow);
        iconMap.put("44", R.mipmap.weather_icon_40_d_moderate_snow);
    }

    public static int getIconRes(int iconCode, boolean isDay) {
        // Codes below 1 or above 44 skip the lookup entirely.
        if (iconCode < 1) {
            return R.mipmap.weather_icon_40_d_sun;
        }
        if (iconCode > 44) {
            return R.mipmap.weather_icon_40_d_sun;
        }
        // For example, code 11 with isDay false gives key "11_night" and the moon-fog icon, while
        // code 35 gives key "35" at any time of day.
        String key = buildIconKey(iconCode, isDay);
        Integer res = iconMap.get(key);
        // In-range codes with no table entry, such as 9 or 27, end up here.
        if (res == null) {
            res = R.mipmap.weather_icon_40_d_sun;
        }

        return res;
    }

    private static String buildIconKey(int iconCode, boolean isDay) {
        String key = String.valueOf(iconCode);
        // && binds tighter than ||, so this reads (11 and night) or (7 and night). A new night
        // variant needs both a case here and a table entry.
        if (iconCode == 11 && !isDay || iconCode == 7 && !isDay) {
            key += "_night";
        }

        return key;
    }

    /**
     * The icon shown when no condition code is known: the sun.
     */
    public static int getDefaultIconRes() {
        // Matches the fallback used in getIconRes, so changing one means changing both.
        return R.mipmap.weather_icon_40_d_sun;
    }
}
