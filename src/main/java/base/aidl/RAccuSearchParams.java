/*
 * Carries a city search; besides searchWord it holds optional country and admin codes, an alias
 * and an offset.
 */
package base.aidl;

/**
 * Asks for the cities whose names match searchWord.
 */
public class RAccuSearchParams extends RParcelable {
    public static final Creator<RAccuSearchParams> CREATOR = new SerialCreator<>(RAccuSearchParams.class);

    public String searchWord;
    public String mRequestTag;
    public boolean detail;
    public int requestCode;
    public String languageCode;
    public String countryCode;
    public String adminCode;
    public String alias;
    public int offset;
}
