/*
 * Carries a radar request with the image width and height wanted; it extends RParcelable directly,
 * so the shared request fields are repeated here.
 */
package base.aidl;

/**
 * Asks for a city's radar images at a size.
 */
public class RAccuRadarParams extends RParcelable {
    public static final Creator<RAccuRadarParams> CREATOR = new SerialCreator<>(RAccuRadarParams.class);

    public String locationKey;
    public String mRequestTag;
    public boolean mbIsDiskCache;
    public int requestCode;
    public String languageCode;
    public int width;
    public int height;
    public boolean mbUseVolleyCache;
}
