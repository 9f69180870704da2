/*
 * Data holder for a current-conditions snapshot. Most measurements are AccuValueWrapper fields
 * that carry a metric and an imperial AccuValue side by side. Humidity, cloud cover and UV index
 * are plain ints, and the two summaries use AccuSummWrapper. toString lists every field through
 * the nested toString methods.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

public class AccuCurrentWeather {

    /**
     * Kept as raw text next to epochTime; nothing here converts between the two.
     */
    public String dateTime;
    public long epochTime;
    public int weatherIcon;
    public String weatherText;

    public boolean isDayTime;
    /**
     * Either side of a wrapper can be null, because AccuValueWrapper.fromJson sets metric and
     * imperial independently.
     */
    public AccuValueWrapper temp;
    public AccuValueWrapper realFeelTemp;
    public AccuValueWrapper realFeelTempShade;

    public AccuValueWrapper dewPointTemp;
    // Relative Humidity
    public int relativeHumidity;


    /**
     * Speed here is a metric/imperial wrapper, unlike AccuForecWind, whose speed is a single
     * AccuValue.
     */
    public AccuWind wind;
    public AccuValueWrapper windGustSpeed;


    public AccuValueWrapper visibility;
    public int cloudCover;
    public AccuValueWrapper ceiling;
    public AccuValueWrapper pressure;
    public String pressureTendText;
    public String pressureTendCode;

    public AccuValueWrapper wetBulbTemp;
    public AccuValueWrapper precip1hr;

    /**
     * An AccuSummWrapper fills only one of its two maps, chosen by the type passed to
     * AccuSummWrapper.fromJson. Code reading these fields must check which map is non-null.
     */
    public AccuSummWrapper precipitationSumm;

    public AccuSummWrapper tempSumm;

    public int uvIndex;
    public String uvIndexText;

    public AccuValueWrapper past24HourTempDeparture;
    public String obsToVisibility;
    public AccuValueWrapper apparentTemp;
    public AccuValueWrapper windChillTemp;
    public String mobileLink;

    public String link;

    @Override
    public String toString() {
        return "AccuCurrentWeather{" +
                "dateTime='" + dateTime + '\'' +
                ", epochTime=" + epochTime +
                ", weatherText='" + weatherText + '\'' +
                ", weatherIcon=" + weatherIcon +
                ", isDayTime=" + isDayTime +
                ", uVIndex=" + uvIndex +
                ", uVIndexText='" + uvIndexText + '\'' +
                ", mobileLink='" + mobileLink + '\'' +
                ", obsToVisibility='" + obsToVisibility + '\'' +
                ", cloudCover=" + cloudCover +
                ", link='" + link + '\'' +
                ", temp=" + temp +
                ", realFeelTemp=" + realFeelTemp +
                ", realFeelTempShade=" + realFeelTempShade +
                ", dewPointTemp=" + dewPointTemp +
                ", relativeHum=" + relativeHumidity +
                ", wind=" + wind +
                ", windGustSpeed=" + windGustSpeed +
                ", visibilty=" + visibility +
                ", ceiling=" + ceiling +
                ", pressure=" + pressure +
                ", pressureTendText='" + pressureTendText + '\'' +
                ", pressureTendCode='" + pressureTendCode + '\'' +
                ", past24HourTempDeparture=" + past24HourTempDeparture +
                ", apparentTemp=" + apparentTemp +
                ", windChillTemp=" + windChillTemp +
                ", wetBulbTemp=" + wetBulbTemp +
                ", precip1hr=" + precip1hr +
                ", precipitationSumm=" + precipitationSumm +
                ", tempSumm=" + tempSumm +
                '}';
    }
}
