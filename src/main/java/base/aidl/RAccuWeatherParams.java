/*
 * Holds the request fields shared by the current, daily and hourly requests, which each add their
 * own.
 */
package base.aidl;

/**
 * What every weather request of a city carries. requestCode 1 answers from the disk cache, 2 asks
 * the network.
 */
public abstract class RAccuWeatherParams extends RParcelable {
    public String locationKey;
    public String mRequestTag;
    public boolean mbIsDiskCache;
    public boolean detail;
    public int requestCode;
    public String languageCode;
}
