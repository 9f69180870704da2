package base.aidl;

/**
 * Asks for the daily forecast of a city for dayCount days.
 */
public class RAccuDailyParams extends RParcelable {
    public static final Creator<RAccuDailyParams> CREATOR = new SerialCreator<>(RAccuDailyParams.class);

    public String locationKey;
    public String mRequestTag;
    public boolean mbIsDiskCache;
    public boolean detail;
    public int requestCode;
    public String languageCode;
    public int dayCount;
    public boolean metric;
}
