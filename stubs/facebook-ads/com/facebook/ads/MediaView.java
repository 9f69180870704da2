package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad network SDK: the view that shows an ad's media.
 */
public class MediaView extends View {
    private NativeAd nativeAd;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only keeps the ad; the SDK's MediaView also displays the ad's image or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
