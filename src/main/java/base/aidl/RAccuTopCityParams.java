/*
 * Carries a top-cities request; AppEnterActivity asks for 50 of them in the device language.
 */
package base.aidl;

/**
 * Asks for the cityCount top cities.
 */
public class RAccuTopCityParams extends RParcelable {
    public static final Creator<RAccuTopCityParams> CREATOR = new SerialCreator<>(RAccuTopCityParams.class);

    public int cityCount;
    public String mRequestTag;
    public boolean detail;
    public int requestCode;
    public String languageCode;
}
