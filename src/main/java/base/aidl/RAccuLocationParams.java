/*
 * Carries a position lookup; latitude and longitude are floats, so callers holding doubles must
 * narrow them.
 */
package base.aidl;

/**
 * Asks for the city at a position.
 */
public class RAccuLocationParams extends RParcelable {
    public static final Creator<RAccuLocationParams> CREATOR = new SerialCreator<>(RAccuLocationParams.class);

    public float latitude;
    public float longitude;
    public String mRequestTag;
    public int requestCode;
    public String languageCode;
}
