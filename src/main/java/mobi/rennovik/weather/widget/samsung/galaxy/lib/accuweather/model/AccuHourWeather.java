/*
 * Data holder for one hourly forecast entry. It holds time as string and epoch, icon and phrase,
 * and temperatures and dew point as single-unit AccuValue. Wind and gust use AccuForecWind,
 * alongside humidity, visibility, ceiling, UV, precipitation probabilities and amounts, and cloud
 * cover. Only toString is defined, and fields start at Java defaults.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

public class AccuHourWeather {
    public String dateTime;
    public long epochDateTime;
    public int weatherIcon;
    public String iconPhrase;
    public boolean isDaylight;

    /**
     * Single-unit AccuValue fields, unlike the metric/imperial wrappers of AccuCurrentWeather;
     * null means the value was never set.
     */
    public AccuValue temperature;
    public AccuValue realFeelTemperature;
    public AccuValue wetBulbTemperature;
    public AccuValue dewPoint;

    /**
     * Both are AccuForecWind, so speed is one AccuValue and direction may be null.
     */
    public AccuForecWind wind;
    public AccuForecWind windGust;
    public int relativeHumidity;

    public AccuValue visibility;
    public AccuValue ceiling;

    public int uvIndex;
    public String uvIndexText;

    /**
     * Plain ints, so an unset probability reads 0, the same as a real 0.
     */
    public int precipitationProbability;
    public int rainProbability;
    public int snowProbability;
    public int iceProbability;

    public AccuValue totalLiquid;
    public AccuValue rain;
    public AccuValue snow;
    public AccuValue ice;

    public int cloudCover;

    public String mobileLink;
    public String link;

    @Override
    public String toString() {
        return "AccuHourWeather{" +
                "dateTime='" + dateTime + '\'' +
                ", epochDateTime=" + epochDateTime +
                ", weatherIcon=" + weatherIcon +
                ", iconPhrase='" + iconPhrase + '\'' +
                ", isDaylight=" + isDaylight +
                ", temperature=" + temperature +
                ", realFeelTemperature=" + realFeelTemperature +
                ", wetBulbTemperature=" + wetBulbTemperature +
                ", dewPoint=" + dewPoint +
                ", wind=" + wind +
                ", windGust=" + windGust +
                ", relativeHumidity=" + relativeHumidity +
                ", visibility=" + visibility +
                ", ceiling=" + ceiling +
                ", uvIndex=" + uvIndex +
                ", uvIndexText='" + uvIndexText + '\'' +
                ", precipitationProbability=" + precipitationProbability +
                ", rainProbability=" + rainProbability +
                ", snowProbability=" + snowProbability +
                ", iceProbability=" + iceProbability +
                ", totalLiquid=" + totalLiquid +
                ", rain=" + rain +
                ", snow=" + snow +
                ", ice=" + ice +
                ", cloudCover=" + cloudCover +
                ", mobileLink='" + mobileLink + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
