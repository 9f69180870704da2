/*
 * Inflates a loading layout into this frame and makes its image bob up and down for as long as the
 * view exists. Every constructor ends in initView, which inflates the layout, finds the image and
 * starts the animation at once, so no caller has to start it. The animation is kept in a field so
 * that detaching from the window can cancel it.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class LoadingView extends FrameLayout {
    private ImageView imageView;
    private TranslateAnimation animation;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void startAnimation() {
        // Only the y end changes: the image moves from its own position up by 30% of its own
        // height (RELATIVE_TO_SELF), so a 100 px tall image rises 30 px.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.3f);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        // With infinite repeats in REVERSE mode, each 300 ms pass runs up and then back down,
        // giving a steady bounce instead of a jump back to the start.
        animation.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(animation);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
        // loading_img must exist in loading_layout, or imageView is null and startAnimation
        // throws.
        imageView = (ImageView) this.findViewById(R.id.loading_img);
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null){
            // Ends the endless repeat once the view leaves the window.
            animation.cancel();
        }
    }
}
