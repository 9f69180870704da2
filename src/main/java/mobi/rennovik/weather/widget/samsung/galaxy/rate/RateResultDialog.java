/*
 * Follow-up dialog after a rating. setRating picks a high mode for 4 or more and a low mode below
 * that. High mode shows the filled stars and a review button. Low mode hides the stars and offers
 * feedback by email. Pressing the action button sets actionClicked without closing the dialog. On
 * dismissal the listener gets onReviewed or onFeedback if the action was taken, and onDismissed if
 * not. setRating works on views made in the constructor, and setListener must come before any
 * dismissal.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.rate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class RateResultDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private TextView firstDesc;
    private TextView secondDesc;
    private TextView laterButton;
    private TextView actionButton;
    /**
     * -1 until setRating is called. highRating stays false meanwhile.
     */
    private int rating = -1;
    private Handler handler = new Handler();

    private ImageView star0Image;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;

    private ImageView star4Image;
    private LinearLayout starsLayout;
    /**
     * Fixed by setRating. It chooses both the texts shown and which listener callback the action
     * leads to.
     */
    private boolean highRating;
    private RateResultListener listener;
    /**
     * Stays true once set, so a later close reports the action instead of a plain dismissal.
     */
    private boolean actionClicked;

    public RateResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_rate_ret);
        TextView title = (TextView) findViewById(R.id.rate_title);
        findViewById(R.id.close).setOnClickListener(this);
        firstDesc = (TextView) findViewById(R.id.rate_desc1);
        secondDesc = (TextView) findViewById(R.id.rate_desc2);
        star0Image = (ImageView) findViewById(R.id.rate0);
        star1Image = (ImageView) findViewById(R.id.rate1);
        star2Image = (ImageView) findViewById(R.id.rate2);
        star3Image = (ImageView) findViewById(R.id.rate3);
        star4Image = (ImageView) findViewById(R.id.rate4);
        starsLayout = (LinearLayout) findViewById(R.id.rate_stars_layout);
        laterButton = (TextView) findViewById(R.id.later);
        laterButton.setOnClickListener(this);
        actionButton = (TextView) findViewById(R.id.action);
        actionButton.setOnClickListener(this);
        setOnDismissListener(this);
    }

    public RateResultDialog setRating(int rating) {
        this.rating = rating;
        // For example, rating 3 gives low mode and rating 4 gives high mode.
        highRating = rating >= 4;
        if (highRating) {
            // Case 5 fills star4 and falls into case 4, which fills star0 to star3, so all five
            // show. Rating 4 fills four stars.
            switch (this.rating) {
                case 5:
                    star4Image.setImageResource(R.mipmap.rate);
                case 4:
                    star3Image.setImageResource(R.mipmap.rate);
                    star2Image.setImageResource(R.mipmap.rate);
                    star1Image.setImageResource(R.mipmap.rate);
                    star0Image.setImageResource(R.mipmap.rate);
                    break;
            }
            actionButton.setText(R.string.review);
            firstDesc.setText(R.string.high_rate_desc1);
            secondDesc.setText(R.string.high_rate_desc2);
        } else {
            // In low mode the star row is removed from the layout altogether.
            starsLayout.setVisibility(View.GONE);
            actionButton.setText(R.string.yes);
            firstDesc.setText(R.string.low_rate_desc1);
            secondDesc.setText(R.string.low_rate_desc2);
        }
        return this;
    }

    public RateResultDialog setListener(RateResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.later) {
            dismiss();
        } else if (v.getId() == R.id.action) {
            // Set before acting, so the outcome is reported when the dialog is later closed.
            actionClicked = true;
            if (highRating) {
                AppEnv.openPlayStore(getContext());
            } else {
                // SENDTO with a mailto URI targets email apps. NEW_TASK lets the start work when
                // the dialog's context is not an Activity.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no email app no feedback was sent, so the dismissal is not counted as
                    // rated.
                    actionClicked = false;
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The mode, and not which button closed the dialog, picks between the review and feedback
        // callbacks.
        if (actionClicked) {
            if (highRating) {
                this.listener.onReviewed();
            } else {
                this.listener.onFeedback();
            }
            return;
        }
        this.listener.onDismissed();
    }

    /**
     * Implemented by RateManager. onDismissed counts toward the failure limit, and the other two
     * mark the app as rated.
     */
    public interface RateResultListener {
        void onDismissed();

        void onReviewed();

        void onFeedback();
    }
}
