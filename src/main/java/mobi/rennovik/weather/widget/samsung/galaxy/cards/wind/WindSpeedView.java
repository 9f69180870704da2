/*
 * A gauge view with an arrow, a spinning fan and a speed text. setWindSpeed clamps and stores the
 * speed in km/h and writes the formatted text. startAnimations then reads that stored value: it
 * sweeps the arrow from 0 to a band-based angle and spins the fan without end at a band-based
 * period. Both animators live in fields so that a new start or a detach can cancel them.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class WindSpeedView extends LinearLayout {

    private ImageView arrowImage;
    private ImageView fanImage;
    private TextView speedText;

    /**
     * Last clamped speed in km/h, read by startAnimations; it stays 0 until setWindSpeed is
     * called.
     */
    private float windSpeed;

    private ValueAnimator fanAnimator;
    private ValueAnimator arrowAnimator;

    public WindSpeedView(Context context) {
        super(context);
        initView(context);
    }

    public WindSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WindSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wind_speed_view_layout, this);
        arrowImage = (ImageView) findViewById(R.id.wind_speed_arrow_img);
        fanImage = (ImageView) findViewById(R.id.wind_speed_fan_img);
        speedText = (TextView) findViewById(R.id.speed_tv);
    }


    /**
     * Rebuilds both animators from the current windSpeed on every call and replaces the fields,
     * after cancelling the ones they replace.
     */
    public void startAnimations() {
        if (fanAnimator != null) {
            // The two animators are always assigned together below, so a non-null fan animator
            // means the arrow animator is non-null too.
            fanAnimator.cancel();
            arrowAnimator.cancel();
        }
        // arrow animation
        long duration = durationFor(windSpeed);
        arrowAnimator = ValueAnimator.ofFloat(0, angleFor(windSpeed));
        arrowAnimator.setInterpolator(new AccelerateInterpolator());
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                ViewHelper.setRotation(arrowImage, angle);
            }
        });
        // The arrow finishes its sweep in half of one fan turn, for example 1000 ms in light wind.
        arrowAnimator.setDuration(duration / 2);

        // fan animation
        fanAnimator = ValueAnimator.ofInt(0, 360);
        fanAnimator.setDuration(duration);
        // Restarting at 0 after 360 makes the repeats look like one continuous spin, which lasts
        // until the animator is cancelled.
        fanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fanAnimator.setRepeatMode(ValueAnimator.RESTART);
        fanAnimator.setInterpolator(new LinearInterpolator());
        fanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int degrees = (int) animation.getAnimatedValue();
                ViewHelper.setRotation(fanImage, degrees);
            }
        });

        arrowAnimator.start();
        fanAnimator.start();
    }

    /**
     * Maps the wind speed (km/h) to the arrow rotation angle;
     * each of the three speed bands covers 90 degrees.
     **/
    private float angleFor(float speed) {
        if (speed <= 38.52f) {
            // For example, 19.26 km/h gives 45 degrees, and 50 km/h gives 90 + 11.48 / 23.04 × 90
            // ≈ 134.8 degrees; any speed above 87.84 pins the arrow at 270.
            return speed / 38.52f * 90;
        }
        // 23.04 == 61.56 - 38.52
        if (speed > 38.52f && speed <= 61.56f) {
            return 90 + (speed - 38.52f) / (61.56f - 38.52f) * 90;
        }
        // 87.84 - 61.56
        if (speed > 61.56f && speed <= 87.84f) {
            return 180 + (speed - 61.56f) / (87.84f - 61.56f) * 90;
        }
        // speed > 87.84f
        return 270;
    }

    /**
     * Fan rotation period in milliseconds; faster wind spins the fan faster.
     **/
    private long durationFor(float speed) {
        // One fan turn takes 2000, 1500, 800 or 400 ms across the four bands, with the same
        // inclusive limits as angleFor.
        if (speed <= 38.52f) {
            return 2000;
        }
        if (speed > 38.52f && speed <= 61.56f) {
            return 1500;
        }
        if (speed > 61.56f && speed <= 87.84f) {
            return 800;
        }
        // speed > 87.84f
        return 400;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each animator is checked separately because both fields stay null until startAnimations
        // first runs.
        if (fanAnimator != null) {
            fanAnimator.cancel();
        }
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
    }

    public void setWindSpeed(float speed) {
        // A negative speed is clamped to 0 before it is used for both the text and the stored
        // value.
        if (speed < 0) {
            speed = 0;
        }
        speedText.setText(WindFormatter.formatSpeed(speed));
        windSpeed = speed;
    }
}
