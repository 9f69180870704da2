/*
 * Builds a full-screen overlay that shows one native ad from the ads SDK, plus a close button. The
 * constructor inflates the layout and sizes the title, body, media and call-to-action views from
 * the screen size reported by AppEnv. setNativeAd passes the ad to an internal Handler, which
 * fills the views and registers them as the ad's clickable area. A tap on the close button goes to
 * the CloseListener if one is set; otherwise the view removes itself from the WindowManager, so
 * without a listener it must have been added as a window.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.adv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public class AdvFullScreenLayout extends FrameLayout implements View.OnClickListener {

    private CloseListener closeListener;

    private RelativeLayout adLayout;

    private ImageView closeButton;

    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView ctaView;
    private MediaView mediaView;
    private FrameLayout adContainer;

    private WindowManager windowManager;

    /**
     * Created without a Looper, so it binds to the thread that constructs the view, and binding
     * always runs there whatever thread calls setNativeAd.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    NativeAd nativeAd = (NativeAd) msg.obj;
                    setNativeAdInternal(nativeAd);
                    break;
            }
        }
    };

    public AdvFullScreenLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adv_full_screen, this);

        // The root takes taps on the overlay's background and sends them to onClick, where they
        // match no case and so do nothing.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setOnClickListener(this);
        int margin;
        int height = AppEnv.getScreenHeight();
        int width = AppEnv.getScreenWidth();
        adContainer = (FrameLayout) findViewById(R.id.adv_container);
        adContainer.getLayoutParams().width = width;
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);

        titleView = (TextView) findViewById(R.id.native_ad_title);
        // Spacing scales with screen height and integer division truncates: on a 1920 px screen
        // the title and body each get a 76 px top margin (4 %) and the call to action a 134 px
        // bottom margin (7 %).
        margin = height * 4 / 100;
        ((LinearLayout.LayoutParams) titleView.getLayoutParams()).topMargin = margin;

        bodyView = (TextView) findViewById(R.id.native_ad_body);
        ((LinearLayout.LayoutParams) bodyView.getLayoutParams()).topMargin = margin;

        ctaView = (TextView) findViewById(R.id.native_ad_call_to_action);
        margin = height * 7 / 100;
        ((RelativeLayout.LayoutParams) ctaView.getLayoutParams()).bottomMargin = margin;

        iconView = (ImageView) findViewById(R.id.native_ad_icon);

        mediaView = (MediaView) findViewById(R.id.native_ad_media);
        // Media width is the screen width less 8 dp on each side, and its height divides by 19
        // before multiplying by 10. A 1080 px screen at density 3 gives 1032 px wide, then 1032/19
        // = 54, so 540 px high.
        margin = width - 2 * DensityUtils.dpToPx(context, 8F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        params.topMargin = height * 12 / 100;
        params.width = margin;
        params.height = margin / 19 * 10;

        // The call-to-action view gets the same width as the media.
        ctaView.getLayoutParams().width = margin;

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Touches the views, so it must run on the handler's thread. The icon goes through the SDK's
     * image downloader, while text and media are set directly.
     */
    private void setNativeAdInternal(NativeAd nativeAd) {

        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        ctaView.setText(nativeAd.getAdCallToAction());
        mediaView.setNativeAd(nativeAd);

        // Only these five views trigger the ad's click handling, although the registration is made
        // on the whole container.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconView);
        clickableViews.add(titleView);
        clickableViews.add(bodyView);
        clickableViews.add(mediaView);
        clickableViews.add(ctaView);
        nativeAd.registerViewForInteraction(adContainer, clickableViews);
    }

    /**
     * Looked up once from the view's context and cached for later removals.
     */
    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                if (closeListener != null) {
                    closeListener.onClose();
                } else {
                    // With no listener the overlay closes itself; removeView expects this view to
                    // be attached to this window manager.
                    getWindowManager().removeView(this);
                }
                break;
        }
    }

    public void setListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Queues the ad as message 1 instead of binding it here, so the views are filled only once the
     * handler's looper reaches the message.
     */
    public void setNativeAd(NativeAd nativeAd) {
        Message.obtain(handler, 1, nativeAd).sendToTarget();
    }

    public interface CloseListener {
        void onClose();
    }
}
