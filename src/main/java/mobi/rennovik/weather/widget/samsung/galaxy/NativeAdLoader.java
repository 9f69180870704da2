package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.c;
import com.facebook.ads.d;

/**
 * Loads a native ad on request and reports the outcome through AdLoadCallback.
 */
public class NativeAdLoader implements d {

    private String placementId = "YOUR_PLACEMENT_ID";
    private Context context;
    private AdLoadCallback callback;
    private NativeAd nativeAd;

    public NativeAdLoader(Context context, AdLoadCallback callback, String placementId) {
        this.context = context;
        this.callback = callback;
        this.placementId = placementId;

        // The first load is posted as message 11, so it starts on the handler's thread after the
        // constructor returns.
        onAdFailed();
    }

    private void loadAd(d listener) {
        // Each load creates a new NativeAd with the application context, replacing the previous
        // one.
        nativeAd = new NativeAd(App.getAppContext(), placementId);
        AdSettings.a("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.a("YOUR_TEST_DEVICE_HASH_2");
        nativeAd.n();
        nativeAd.a(listener);
        nativeAd.a();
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
    /**
     * Posting message 11 again starts a fresh load.
     */
    public void onAdFailed() {
        Message message = Message.obtain(handler, 11);
        message.sendToTarget();
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        callback.onAdLoaded(nativeAd);
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, c error) {
        callback.onAdLoaded(null);
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
        callback.onAdFailed();
    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {

    }
}
