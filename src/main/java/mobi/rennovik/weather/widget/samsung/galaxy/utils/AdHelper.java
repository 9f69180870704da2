/*
 * Puts a full-screen ad over an activity's decor view. setListener starts a NativeAdLoader whose
 * callbacks arrive here. A loaded ad fills a native layout, and a failed load fills a promotion
 * layout instead. At most one view is shown at a time, tracked in shown. close removes it and
 * tells the listener the bottom border is 0. onDestroy clears the loader so late callbacks do
 * nothing.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

import mobi.rennovik.weather.widget.samsung.galaxy.NativeAdLoader;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.adv.AdvFullScreenLayout;
import mobi.rennovik.weather.widget.samsung.galaxy.adv.AdvFullScreenLayout2;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

/**
 * Shows an activity a full-screen native ad, or one of the in-house promotions when no ad comes;
 * its close button removes it.
 */
public class AdHelper implements NativeAdLoader.AdLoadCallback {
    private final Activity activity;
    private AdListener listener;
    private NativeAdLoader loader;
    /**
     * The view now attached to the decor view, or null; it stops a second ad from stacking on the
     * first.
     */
    private View shown;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts loading the ad for the listener's activity.
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
        // Each call builds a new loader. A null loader is the sign that the helper is destroyed,
        // so the callbacks only act after this call and before onDestroy.
        loader = new NativeAdLoader(activity, this, activity.getString(R.string.ad_placement_id));
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        // Drops an ad that arrives after onDestroy or while another view is already up.
        if (loader == null || shown != null) {
            return;
        }
        AdvFullScreenLayout layout = new AdvFullScreenLayout(activity);
        layout.setListener(new AdvFullScreenLayout.CloseListener() {
            @Override
            public void onClose() {
                close();
            }
        });
        layout.setNativeAd(ad);
        show(layout);
    }

    /**
     * A tap on the shown ad closes it; a load that brings no ad shows a promotion instead.
     */
    @Override
    public void onAdFailed() {
        if (loader == null || shown != null) {
            // After onDestroy, shown is already null, so close does nothing here.
            close();
            return;
        }
        AdvFullScreenLayout2 layout = new AdvFullScreenLayout2(activity);
        // The layout has counted this showing, so the count before it picks the promotion.
        layout.setPromotion((PrefHelper.getInt(activity, "self_ad_time", 1) - 1) % 3);
        layout.setListener(new AdvFullScreenLayout2.CloseListener() {
            @Override
            public void onClose() {
                close();
            }
        });
        show(layout);
    }

    private void show(View view) {
        // Recorded before adding so that the guards in the callbacks see it at once; the view
        // covers the whole window.
        shown = view;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void close() {
        if (shown != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
            shown = null;
            if (listener != null) {
                // A border of 0 tells the activity it no longer needs to keep room at the bottom
                // for the ad.
                listener.onAdBorder(0);
            }
        }
    }

    public void onDestroy() {
        // Runs before listener is nulled, so a shown ad still reports border 0 on teardown.
        close();
        loader = null;
        listener = null;
    }

    /**
     * What the activity does about the ad: the room its pages keep at the bottom.
     */
    public interface AdListener {
        void onAdBorder(int border);
    }
}
