package base.aidl;

/**
 * Asks for the hourly forecast of a city for hourCount hours.
 */
public class RAccuHourlyParams extends RParcelable {
    public static final Creator<RAccuHourlyParams> CREATOR = new SerialCreator<>(RAccuHourlyParams.class);

    public String locationKey;
    public String mRequestTag;
    public boolean mbIsDiskCache;
    public boolean detail;
    public int requestCode;
    public String languageCode;
    public int hourCount;
    public boolean metric;
}
