package base.aidl;

/**
 * Asks for the hourly forecast of a city for hourCount hours.
 */
public class RAccuHourlyParams extends RAccuWeatherParams {
    public static final Creator<RAccuHourlyParams> CREATOR = new SerialCreator<>(RAccuHourlyParams.class);

    public int hourCount;
    public boolean metric;
}
