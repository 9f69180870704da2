package base.aidl;

/**
 * Asks for the current conditions of a city. requestCode 1 answers from the disk cache, 2 asks the network.
 */
public class RAccuCurrParams extends RParcelable {
    public static final Creator<RAccuCurrParams> CREATOR = new SerialCreator<>(RAccuCurrParams.class);

    public String locationKey;
    public String mRequestTag;
    public boolean mbIsDiskCache;
    public boolean detail;
    public int requestCode;
    public String languageCode;
    public boolean needPhotos;
}
