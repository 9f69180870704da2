/*
 * A compound view holding one arrow image, which animateToDirection rotates to a compass direction
 * with a damped swing. The target angle comes from WindFormatter.directionDegrees. The animator is
 * kept in a field so that a running swing blocks new ones and detaching can cancel it.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class WindDirectionView extends FrameLayout {

    private ImageView arrowImage;
    
    private ValueAnimator animator;
    
    public WindDirectionView(Context context) {
        super(context);
        initView(context);
    }

    public WindDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WindDirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wind_direction_view_layout, this);
        arrowImage = (ImageView) findViewById(R.id.direction_arrow_img);
    }

    public void animateToDirection(String dir, long duration) {
        // A call made while a swing is still running is dropped, so its direction is never shown.
        if (animator != null && animator.isRunning()) return;
        // For a target of 90 the keyframes are 30, 150, 60, 120, 75, 105 and 90, each overshoot
        // half the size of the one before.
        int targetDegrees = WindFormatter.directionDegrees(dir);
        // swing around the target angle before settling on it
        animator = ValueAnimator.ofInt(
                targetDegrees - 60,
                targetDegrees + 60,
                targetDegrees - 30,
                targetDegrees + 30,
                targetDegrees - 15,
                targetDegrees + 15,
                targetDegrees);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast unboxes them to whole degrees.
                int degrees = (int) animation.getAnimatedValue();
                ViewHelper.setRotation(arrowImage, degrees);
            }
        });

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        // The swing begins 200 ms after start() and then runs for the given duration.
        animator.setStartDelay(200L);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling on detach stops further rotation updates to an arrow that has left the
            // window.
            animator.cancel();
        }
    }
}
