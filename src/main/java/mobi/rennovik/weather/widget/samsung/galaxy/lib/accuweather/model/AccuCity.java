/*
 * Plain data holder for a location record: identifying strings, a rank, an alias flag and nested
 * region, country, administrative area, time zone, geographic position and supplementary admin
 * areas. Fields start at Java defaults (0, false, null) until assigned. Each toString renders
 * nested objects through their own toString and prints "null" for unset ones, so one call on a
 * city prints the whole tree.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import java.util.List;

public class AccuCity {

    public int version;
    public String key;
    public String type;
    public int rank;
    public String localizedName;
    public String englishName;
    public String postalCode;
    public boolean isAlias;


    public AccuRegion region;
    public AccuCountry country;
    public AccuAdminArea adminArea;
    public AccuTimeZone timeZone;
    public AccuGeoPosition geoPosition;

    /**
     * May be null or empty. toString prints it in List's bracketed form, each element through
     * AccuSuppAdminAreas.toString.
     */
    public List<AccuSuppAdminAreas> suppAdminAreas;

    @Override
    public String toString() {
        // String concatenation turns null fields into the text "null", so this never throws on
        // unset fields.
        return "AccuCity{"
                + "version='" + version + '\''
                + ", key='" + key + '\''
                + ", type='" + type + '\''
                + ", rank=" + rank
                + ", localizedName='" + localizedName + '\''
                + ", englishName='" + englishName + '\''
                + ", pripostalCode='" + postalCode + '\''
                + ", region=" + region
                + ", country=" + country
                + ", adminArea=" + adminArea
                + ", timeZone=" + timeZone
                + ", geoPosition=" + geoPosition
                + ", suppAdminAreasList=" + suppAdminAreas
                + ", isAlias=" + isAlias
                + '}';
    }

    /**
     * A region as an id plus localized and English names.
     */
    public static class AccuRegion {
        public String englishName;
        public String localizedName;
        public String id;

        @Override
        public String toString() {
            return "AccuRegion{"
                    + "id='" + id + '\''
                    + ", localizedName='" + localizedName + '\''
                    + ", englishName='" + englishName + '\''
                    + '}';
        }
    }

    /**
     * Besides the name pair, carries an int level, localized and English type labels and a
     * countryId string linking it to a country id.
     */
    public static class AccuAdminArea {
        public String id;
        public String localizedName;
        public String englishName;
        public int level;
        public String localizedType;
        public String englishType;
        public String countryId;


        @Override
        public String toString() {
            return "AccuAdminArea{"
                    + "id='" + id + '\''
                    + ", localizedName='" + localizedName + '\''
                    + ", englishName='" + englishName + '\''
                    + ", level=" + level
                    + ", localizedType='" + localizedType + '\''
                    + ", englishType='" + englishType + '\''
                    + ", countryID='" + countryId + '\''
                    + '}';
        }
    }

    public static class AccuCountry {
        public String id;
        public String localizedName;
        public String englishName;


        @Override
        public String toString() {
            return "AccuCountry{"
                    + "id='" + id + '\''
                    + ", localizedName='" + localizedName + '\''
                    + ", englishName='" + englishName + '\''
                    + '}';
        }
    }

    /**
     * Latitude and longitude are floats, which hold about seven significant digits, so a
     * coordinate like 37.566535 keeps roughly five decimals. The extra AccuValueWrapper carries a
     * metric/imperial value pair.
     */
    public static class AccuGeoPosition {
        public AccuValueWrapper valueWrapper;
        public float latitude;
        public float longitude;

        @Override
        public String toString() {
            return "AccuGeoPosition{"
                    + "latitude=" + latitude
                    + ", longitude=" + longitude
                    + ", valueWrapper =" + valueWrapper
                    + '}';
        }
    }

    /**
     * gmtOffset is a float, so a fractional offset such as 5.5 fits. nextOffsetChange stays a raw
     * string and nothing here parses it.
     */
    public static class AccuTimeZone {
        public String code;
        public String name;
        public float gmtOffset;
        public boolean isDaylightSaving;
        public String nextOffsetChange;

        @Override
        public String toString() {
            return "AccuTimeZone{"
                    + "code='" + code + '\''
                    + ", name='" + name + '\''
                    + ", gmtOffset=" + gmtOffset
                    + ", isDaylightSaving=" + isDaylightSaving
                    + ", nextOffsetChange='" + nextOffsetChange + '\''
                    + '}';
        }
    }

    /**
     * Name pair plus an int level. A city holds a list of these next to its single main adminArea.
     */
    public static class AccuSuppAdminAreas {
        public int level;
        public String localizedName;
        public String englishName;

        @Override
        public String toString() {
            return "AccuSuppAdminAreas{"
                    + "level=" + level
                    + ", localizedName='" + localizedName + '\''
                    + ", englishName='" + englishName + '\''
                    + '}';
        }
    }


}
