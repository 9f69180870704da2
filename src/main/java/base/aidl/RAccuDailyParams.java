/*
 * Carries a daily-forecast request: how many days, and whether metric units are wanted.
 */
package base.aidl;

/**
 * Asks for the daily forecast of a city for dayCount days.
 */
public class RAccuDailyParams extends RAccuWeatherParams {
    public static final Creator<RAccuDailyParams> CREATOR = new SerialCreator<>(RAccuDailyParams.class);

    public int dayCount;
    public boolean metric;
}
