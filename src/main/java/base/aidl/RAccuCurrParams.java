/*
 * Carries a current-conditions request; needPhotos is its only field beyond the shared ones.
 */
package base.aidl;

/**
 * Asks for the current conditions of a city.
 */
public class RAccuCurrParams extends RAccuWeatherParams {
    public static final Creator<RAccuCurrParams> CREATOR = new SerialCreator<>(RAccuCurrParams.class);

    public boolean needPhotos;
}
