/*
 * Shows a full-screen house promotion with the same arrangement as the native-ad overlay, filled
 * from local string and image resources instead of a downloaded ad. setPromotion picks one of
 * three promotions by number and stores that number in showNum, which onClick reads to choose the
 * matching store link. A tap anywhere outside the close area opens that link with an ACTION_VIEW
 * intent, and every tap then calls the CloseListener if one is set. Each construction also raises
 * a counter kept in preferences.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.adv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public class AdvFullScreenLayout2 extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "AdvFullScreenLayout2";

    private CloseListener closeListener;

    private RelativeLayout adLayout;
    private View closeLayout;

    private ImageView iconView;
    private ImageView mediaView;
    private ImageView bgView;
    private TextView titleView;
    private TextView bodyView;
    private TextView ctaView;
    private FrameLayout adContainer;

    /**
     * Defaults to 1, so a tap before setPromotion opens the second link even though the
     * views are still empty.
     */
    private int showNum = 1;

    public AdvFullScreenLayout2(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adv_full_screen2, this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        // The root is its own click listener, so a tap on the overlay that no child consumes
        // counts as a tap on the promotion.
        setOnClickListener(this);
        int margin;
        int height = AppEnv.getScreenHeight();
        int width = AppEnv.getScreenWidth();
        bgView = (ImageView) findViewById(R.id.ad_bg);
        adContainer = (FrameLayout) findViewById(R.id.adv_container);
        adContainer.getLayoutParams().width = width;
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);

        titleView = (TextView) findViewById(R.id.native_ad_title);
        // Same height-based spacing as the native overlay: 4 % above the title and body and 7 %
        // below the call to action, truncated by integer division.
        margin = height * 4 / 100;
        ((LinearLayout.LayoutParams) titleView.getLayoutParams()).topMargin = margin;

        bodyView = (TextView) findViewById(R.id.native_ad_body);
        ((LinearLayout.LayoutParams) bodyView.getLayoutParams()).topMargin = margin;

        ctaView = (TextView) findViewById(R.id.native_ad_call_to_action);
        margin = height * 7 / 100;
        ((RelativeLayout.LayoutParams) ctaView.getLayoutParams()).bottomMargin = margin;

        iconView = (ImageView) findViewById(R.id.native_ad_icon);

        mediaView = (ImageView) findViewById(R.id.native_ad_media);
        // Width is the screen less 8 dp per side, and the height divides by 20 before multiplying.
        // This gives a 2:1 box rounded down to a multiple of 10; for example, 1032 px wide gives
        // 1032/20 = 51, so 510 px high.
        margin = width - 2 * DensityUtils.dpToPx(context, 8F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        params.topMargin = height * 12 / 100;
        params.width = margin;
        params.height = margin / 20 * 10;

        ctaView.getLayoutParams().width = margin;

        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);

        // A missing key reads as 0, so the first overlay built stores 1, and the logged value is
        // the count before this construction.
        int times = PrefHelper.getInt(context, "self_ad_time", 0);

        Log.d(TAG, "times: " + times);

        PrefHelper.putInt(context, "self_ad_time", times + 1);
    }

    /**
     * Returns the number last passed to setPromotion; any value other than 0 or 1 means the third
     * promotion.
     */
    public int getShowNum() {
        return showNum;
    }

    @Override
    public void onClick(View view) {
        // Any id other than the close area, including the root's own, counts as a tap on the
        // promotion.
        if (view.getId() != R.id.close_layout) {

            String url;
            // Must match setPromotion: 0 and 1 have their own links, and every other value
            // shares the third.
            switch (showNum) {
                case 0:
                    url = "market://details?id=com.example.first";
                    break;

                case 1:
                    url = "market://details?id=com.example.second";
                    break;

                default:
                    url = "market://details?id=com.example.third";
                    break;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The activity is started from the application context rather than an activity, which
            // Android allows only with the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);

        }

        // Runs after both paths, so opening the store also dismisses the overlay; with no listener
        // set, nothing closes it.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Writes into the views found in initViews, so it only works after construction. Negative or
     * large numbers all show the third set of text and images.
     */
    public void setPromotion(int num) {

        showNum = num;

        if (showNum == 0) {
            titleView.setText(R.string.self_ad_bible_title);
            bodyView.setText(R.string.self_ad_bible_content);
            ctaView.setText(R.string.self_ad_bible_btn);
            iconView.setImageResource(R.mipmap.bible_icon);
            mediaView.setImageResource(R.mipmap.bible);
        } else if (showNum == 1) {
            titleView.setText(R.string.self_ad_niutube_title);
            bodyView.setText(R.string.self_ad_niutube_content);
            ctaView.setText(R.string.self_ad_niutube_btn);
            iconView.setImageResource(R.mipmap.niutube_icon);
            mediaView.setImageResource(R.mipmap.niutube);
        } else {
            titleView.setText(R.string.self_ad_spinner_title);
            bodyView.setText(R.string.self_ad_spinner_content);
            ctaView.setText(R.string.self_ad_spinner_btn);
            iconView.setImageResource(R.mipmap.spinner_icon);
            mediaView.setImageResource(R.mipmap.spinner);
        }
    }

    public interface CloseListener {
        void onClose();
    }
}
