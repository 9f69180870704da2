/*
 * Data holder for a multi-day forecast: one HeadLine and a list of DailyForecasts. Each forecast
 * carries sun and moon times, temperature ranges, a degree-day summary, air and pollen entries,
 * and separate day and night blocks. Values here are single-unit AccuValue objects rather than the
 * metric/imperial pairs of the current-conditions model. toString nests every part's own toString,
 * so printing the root shows the whole forecast.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import java.util.List;

public class AccuDayWeather {
    public HeadLine headLine;
    public List<DailyForecasts> dailyForecasts;

    @Override
    public String toString() {
        return "AccuDayWeather{"
                + "headLine=" + headLine
                + ", dailyForecasts=" + dailyForecasts
                + '}';
    }

    public static class HeadLine {
        /**
         * Each date appears both as a string and as an epoch long; nothing here derives one from
         * the other.
         */
        public String effectiveDate;
        public long effectiveEpochDate;
        public int severity;
        public String text;
        public String category;
        public String endDate;
        public long endEpochDate;
        public String mobileLink;
        public String link;

        @Override
        public String toString() {
            return "HeadLine{"
                    + "effectiveDate='" + effectiveDate + '\''
                    + ", effectiveEpochDate=" + effectiveEpochDate
                    + ", severity=" + severity
                    + ", text='" + text + '\''
                    + ", category='" + category + '\''
                    + ", endDate='" + endDate + '\''
                    + ", endEpochDate=" + endEpochDate
                    + ", mobileLink='" + mobileLink + '\''
                    + ", link='" + link + '\''
                    + '}';
        }
    }

    /**
     * One list element per forecast date. The three temperature fields each hold a minimum and a
     * maximum.
     */
    public static class DailyForecasts {
        public String date;
        public long epochDate;
        public SunMoon sun;
        public SunMoon moon;

        public Temperature temperature;
        public Temperature realFeelTemperature;
        public Temperature realFeelTemperatureShade;
        /**
         * A float, so a fractional count such as 7.5 is kept as is.
         */
        public float hoursOfSun;
        public DegreeDaySummary degreeDaySummary;
        /**
         * Can be null or empty. Each entry names one item with its numeric value and category.
         */
        public List<AirAndPollen> airAndPollenList;
        /**
         * Day and night share the DayOrNight type, so both halves carry the same set of fields.
         */
        public DayOrNight day;
        public DayOrNight night;

        public List<String> sources;
        public String mobileLink;

        public String link;

        @Override
        public String toString() {
            return "DailyForecasts{"
                    + "date='" + date + '\''
                    + ", epochDate=" + epochDate
                    + ", sun=" + sun
                    + ", moon=" + moon
                    + ", temperature=" + temperature
                    + ", realFeelTemperature=" + realFeelTemperature
                    + ", realFeelTemperatureShade=" + realFeelTemperatureShade
                    + ", hoursOfSun=" + hoursOfSun
                    + ", degreeDaySummary=" + degreeDaySummary
                    + ", airAndPollenList=" + airAndPollenList
                    + ", day=" + day
                    + ", night=" + night
                    + ", sources=" + sources
                    + ", mobileLink='" + mobileLink + '\''
                    + ", link='" + link + '\''
                    + '}';
        }
    }

    /**
     * Shared by sun and moon. Both carry rise and set as string and epoch, plus phase and age.
     */
    public static class SunMoon {
        public String rise;
        public long epochRise;
        public String set;
        public long epochSet;
        public String phase;
        public int age;

        @Override
        public String toString() {
            return "SunMoon{"
                    + "rise='" + rise + '\''
                    + ", epochRise=" + epochRise
                    + ", set='" + set + '\''
                    + ", epochSet=" + epochSet
                    + ", phase='" + phase + '\''
                    + ", age=" + age
                    + '}';
        }
    }

    /**
     * Minimum and maximum are separate AccuValue objects, each with its own unit string and
     * unitType.
     */
    public static class Temperature {
        public AccuValue minimum;
        public AccuValue maximum;

        @Override
        public String toString() {
            return "Temperature{"
                    + "minimum=" + minimum
                    + ", maximum=" + maximum
                    + '}';
        }
    }

    /**
     * Heating and cooling are each one AccuValue with its own unit.
     */
    public static class DegreeDaySummary {
        public AccuValue heating;
        public AccuValue cooling;

        @Override
        public String toString() {
            return "DegreeDaySummary{"
                    + "heating=" + heating
                    + ", cooling=" + cooling
                    + '}';
        }
    }

    /**
     * value and categoryValue are ints; category and type stay free text.
     */
    public static class AirAndPollen {
        public String name;
        public int value;
        public String category;
        public int categoryValue;
        public String type;

        @Override
        public String toString() {
            return "AirAndPollen{"
                    + "name='" + name + '\''
                    + ", value=" + value
                    + ", category='" + category + '\''
                    + ", categoryValue=" + categoryValue
                    + ", type='" + type + '\''
                    + '}';
        }
    }

    /**
     * Probabilities are plain ints, so an unset one reads 0. Amounts such as totalLiquid, rain,
     * snow and ice are AccuValue with units. wind and windGust are AccuForecWind, whose fromJson
     * builds speed and direction.
     */
    public static class DayOrNight {
        public int icon;
        public String iconPhrase;
        public String shortPhrase;
        public String longPhrase;

        public int precipitationProbability;
        public int thunderstormProbability;
        public int rainProbability;
        public int snowProbability;
        public int iceProbability;


        public AccuForecWind wind;
        public AccuForecWind windGust;

        public AccuValue totalLiquid;
        public AccuValue rain;
        public AccuValue snow;
        public AccuValue ice;

        public int hoursOfPrecipitation;
        public int hoursOfRain;

        public int cloudCover;

        @Override
        public String toString() {
            return "DayOrNight{"
                    + "icon=" + icon
                    + ", iconPhrase='" + iconPhrase + '\''
                    + ", shortPhrase='" + shortPhrase + '\''
                    + ", longPhrase='" + longPhrase + '\''
                    + ", precipitationProbability=" + precipitationProbability
                    + ", thunderstormProbability=" + thunderstormProbability
                    + ", rainProbability=" + rainProbability
                    + ", snowProbability=" + snowProbability
                    + ", iceProbability=" + iceProbability
                    + ", wind=" + wind
                    + ", windGust=" + windGust
                    + ", totalLiquid=" + totalLiquid
                    + ", rain=" + rain
                    + ", snow=" + snow
                    + ", ice=" + ice
                    + ", hoursOfPrecipitation=" + hoursOfPrecipitation
                    + ", hoursOfRain=" + hoursOfRain
                    + ", cloudCover=" + cloudCover
                    + '}';
        }
    }
}
