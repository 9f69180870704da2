package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Stand-in for the ad network SDK (no ad service is reached): a native ad. A load answers as the
 * network does for a device it has no ad for, with onError on the main looper, unless a test has
 * handed it an ad with {@link #deliverOnNextLoad}.
 */
public class NativeAd implements Ad {
    private static String[] nextAd;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String title;
    private String body;
    private String callToAction;
    private Image icon;
    private List<View> registeredViews;

    /**
     * Context and placement id are ignored; the SDK uses the placement id to request an ad for
     * that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    /**
     * For tests only: the next load delivers an ad with these texts.
     */
    public static void deliverOnNextLoad(String title, String body, String callToAction, String iconUrl) {
        nextAd = new String[]{title, body, callToAction, iconUrl};
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String[] ad = nextAd;
        nextAd = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                    return;
                }
                title = ad[0];
                body = ad[1];
                callToAction = ad[2];
                icon = new Image(ad[3]);
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    /**
     * A tap on any of the views reports the ad clicked.
     */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
        // The container is ignored and onLoggingImpression is never called, while the SDK reports
        // an impression once the ad is shown.
        registeredViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    public void unregisterView() {
        if (registeredViews != null) {
            for (View view : registeredViews) {
                view.setOnClickListener(null);
            }
            registeredViews = null;
        }
    }

    /**
     * Fetches the image in the background and shows it in the view.
     */
    public static void downloadAndDisplayImage(final Image image, final ImageView view) {
        if (image == null || image.getUrl() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(image.getUrl()).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
