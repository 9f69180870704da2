/*
 * Keeps one native ad in an eagerly created singleton, so one part of the app can store an ad and
 * another can fetch it later; each call to setNativeAd replaces the previous ad.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.adv;

import com.facebook.ads.NativeAd;

public class NativeAdHolder {
    private static NativeAdHolder instance = new NativeAdHolder();

    private NativeAd nativeAd;
    private String adTag;

    private NativeAdHolder() {

    }

    public static NativeAdHolder getInstance() {
        return instance;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAdTag(String tag) {
        this.adTag = tag;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
