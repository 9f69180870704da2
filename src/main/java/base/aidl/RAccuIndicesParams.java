/*
 * Carries an indices request; it extends RParcelable directly, so it holds its own locationKey,
 * requestCode and languageCode instead of inheriting them.
 */
package base.aidl;

/**
 * Asks for a city's indices for dayCount days: all of them, or the one of indexId.
 */
public class RAccuIndicesParams extends RParcelable {
    public static final Creator<RAccuIndicesParams> CREATOR = new SerialCreator<>(RAccuIndicesParams.class);

    public String locationKey;
    public boolean detail;
    public int requestCode;
    public String languageCode;
    public int dayCount;
    public String indexId;
    public boolean mbUseVolleyCache;
}
