/*
 * Loads one native ad through the Facebook Audience Network library and reports the result to an
 * AdLoadCallback. The constructor stores its arguments and posts a message to a Handler bound to
 * the constructing thread's Looper. That handler builds a fresh NativeAd, sets this object as its
 * listener and starts loading, and the listener methods forward the outcome to the callback.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class NativeAdLoader implements AdListener {

    private String placementId = "YOUR_PLACEMENT_ID";
    private Context context;
    private AdLoadCallback callback;
    private NativeAd nativeAd;

    public NativeAdLoader(Context context, AdLoadCallback callback, String placementId) {
        this.context = context;
        this.callback = callback;
        this.placementId = placementId;

        // Field initializers run before the constructor body, so handler is already set when this
        // posts.
        requestAd();
    }

    private void loadAd(AdListener listener) {
        // Each load replaces nativeAd, so onAdLoaded gives the callback the most recent ad.
        nativeAd = new NativeAd(App.getAppContext(), placementId);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        nativeAd.unregisterView();
        nativeAd.setAdListener(listener);
        nativeAd.loadAd();
    }

    public interface AdLoadCallback {

        void onAdLoaded(NativeAd view);
        void onAdFailed();
    }

    // Loads the ad on the handler's thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    loadAd(NativeAdLoader.this);
                    break;
            }
        }
    };
    public void requestAd() {
        // Message.obtain takes a pooled message aimed at handler; calling requestAd again loads
        // another ad.
        Message message = Message.obtain(handler, 11);
        message.sendToTarget();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        callback.onAdLoaded(nativeAd);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        callback.onAdFailed();
    }

    @Override
    public void onAdClicked(Ad ad) {
        callback.onAdFailed();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
