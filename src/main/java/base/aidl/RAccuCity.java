/*
 * Converts the library's city records into parcelable copies, and stores one city as a JSON string
 * and reads it back. from marks each city as located or not and copies the time zone when the
 * source has one. toJson and from(String) use the same six keys, so a city written by one is read
 * by the other. A city's identity rests on its key alone, so two copies with different names or
 * time zones still match.
 */
package base.aidl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCity;

/**
 * Parcelable copy of a city: its key and name, whether it is the located city, and its time
 * zone. Two copies of a city are equal when their keys are.
 */
public class RAccuCity extends RParcelable {
    /**
     * Restores a parceled city by reading its public fields back in name order.
     */
    public static final Creator<RAccuCity> CREATOR = new SerialCreator<>(RAccuCity.class);

    public enum CityType {
        DEFAULT, LOCATING
    }

    public String key;
    public String localizedName;
    public CityType cityType = CityType.DEFAULT;
    public String timeZoneCode;
    public String timeZoneName;
    public float gmtOffset;

    public RAccuCity() {
    }

    public RAccuCity(String key, String localizedName) {
        this.key = key;
        this.localizedName = localizedName;
    }

    public static List<RAccuCity> from(List<AccuCity> cities) {
        return from(cities, false);
    }

    /**
     * locating: the cities were found at the device's position.
     */
    public static List<RAccuCity> from(List<AccuCity> cities, boolean locating) {
        // A null list gives null, not an empty list; an empty list gives an empty list.
        if (cities == null) {
            return null;
        }
        List<RAccuCity> list = new ArrayList<>();
        for (AccuCity city : cities) {
            RAccuCity r = new RAccuCity(city.key, city.localizedName);
            r.cityType = locating ? CityType.LOCATING : CityType.DEFAULT;
            // Without a time zone, the three time-zone fields keep their defaults: null, null and
            // 0.
            if (city.timeZone != null) {
                r.timeZoneCode = city.timeZone.code;
                r.timeZoneName = city.timeZone.name;
                r.gmtOffset = city.timeZone.gmtOffset;
            }
            list.add(r);
        }
        return list;
    }

    public static RAccuCity from(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // A missing key throws, and the method returns null; the other fields fall back to
            // null, DEFAULT or 0.
            RAccuCity city = new RAccuCity(o.getString("key"), o.optString("localizedName", null));
            // An unknown name makes valueOf throw IllegalArgumentException, which also ends in
            // null.
            city.cityType = CityType.valueOf(o.optString("cityType", CityType.DEFAULT.name()));
            city.timeZoneCode = o.optString("timeZoneCode", null);
            city.timeZoneName = o.optString("timeZoneName", null);
            city.gmtOffset = (float) o.optDouble("gmtOffset", 0);
            return city;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String toJson(RAccuCity city) {
        try {
            return new JSONObject().put("key", city.key).put("localizedName", city.localizedName)
                    .put("cityType", city.cityType.name()).put("timeZoneCode", city.timeZoneCode)
                    .put("timeZoneName", city.timeZoneName).put("gmtOffset", city.gmtOffset).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // A city with no key equals nothing, not even itself.
        return o instanceof RAccuCity && key != null && key.equals(((RAccuCity) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
