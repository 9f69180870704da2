/*
 * Five-star rating prompt. A tap on star index n records rating n+1, fills that star and all lower
 * ones, and dismisses the dialog after 500 ms. Any dismissal, whether by star, close button or
 * back, ends in onDismiss. That calls the listener's onRate with the rating if one was picked, and
 * onCancel if not. setListener must be called before the dialog can be dismissed, since onDismiss
 * calls the listener without a null check.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {


    /**
     * 0 means no choice yet. It is set at most once, because every star branch in onClick checks
     * for 0 first.
     */
    private int selectedRating;
    /**
     * Tied to the thread that builds the dialog, so the delayed dismiss runs there.
     */
    private Handler handler = new Handler();

    private ImageView star0Image;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private RateListener listener;

    public RateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * The cases fall through on purpose. For example, rate2 fills star2, then star1, then star0,
     * giving three filled stars for rating 3. The 500 ms delay lets the fill show before the
     * dialog closes.
     */
    private void highlightStars(int starId) {
        switch (starId) {
            case R.id.rate4:
                star4Image.setImageResource(R.mipmap.rate);
            case R.id.rate3:
                star3Image.setImageResource(R.mipmap.rate);
            case R.id.rate2:
                star2Image.setImageResource(R.mipmap.rate);
            case R.id.rate1:
                star1Image.setImageResource(R.mipmap.rate);
            case R.id.rate0:
                star0Image.setImageResource(R.mipmap.rate);
                break;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.close).setOnClickListener(this);
        TextView desc1 = (TextView) findViewById(R.id.rate_desc1);
        desc1.setOnClickListener(this);
        TextView desc2 = (TextView) findViewById(R.id.rate_desc2);
        desc2.setOnClickListener(this);
        star0Image = (ImageView) findViewById(R.id.rate0);
        star1Image = (ImageView) findViewById(R.id.rate1);
        star2Image = (ImageView) findViewById(R.id.rate2);
        star3Image = (ImageView) findViewById(R.id.rate3);
        star4Image = (ImageView) findViewById(R.id.rate4);

        star0Image.setOnClickListener(this);
        star1Image.setOnClickListener(this);
        star2Image.setOnClickListener(this);
        star3Image.setOnClickListener(this);
        star4Image.setOnClickListener(this);
        // Routing every kind of close through this listener is what lets onDismiss report either a
        // rating or a cancel.
        setOnDismissListener(this);
    }

    public RateDialog setListener(RateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Closing before any star is picked leaves selectedRating at 0, which onDismiss reports as
        // a cancel.
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.rate0) {
            // Later taps after a pick are ignored, so the pending delayed dismiss keeps the first
            // rating.
            if (selectedRating == 0) {
                selectedRating = 1;
                highlightStars(v.getId());
            }
        } else if (v.getId() == R.id.rate1) {
            if (selectedRating == 0) {
                selectedRating = 2;
                highlightStars(v.getId());
            }
        } else if (v.getId() == R.id.rate2) {
            if (selectedRating == 0) {
                selectedRating = 3;
                highlightStars(v.getId());
            }
        } else if (v.getId() == R.id.rate3) {
            if (selectedRating == 0) {
                selectedRating = 4;
                highlightStars(v.getId());
            }
        } else if (v.getId() == R.id.rate4) {
            if (selectedRating == 0) {
                selectedRating = 5;
                highlightStars(v.getId());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any rating from 1 to 5 counts. Only 0 means cancel.
        if (selectedRating > 0) {
            this.listener.onRate(selectedRating);
        } else {
            this.listener.onCancel();
        }
    }

    /**
     * Implemented by RateManager, which turns a rating into the follow-up dialog and a cancel into
     * a failure count.
     */
    public interface RateListener {
        void onCancel();

        void onRate(int rating);
    }
}
