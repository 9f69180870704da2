package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.a.m;
import com.nineoldandroids.b.a_2;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class WindDirectionView extends FrameLayout {

    private ImageView arrowImage;
    
    private m animator;
    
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
        if (animator != null && animator.e()) return;
        // Null or unknown directions give 0, the same as E. Keyframes for target 90 run 30, 150,
        // 60, 120, 75, 105, then 90; they may fall below 0 or exceed 360.
        int targetDegrees = WindFormatter.directionDegrees(dir);
        // swing around the target angle before settling on it
        animator = m.b(
                targetDegrees - 60,
                targetDegrees + 60,
                targetDegrees - 30,
                targetDegrees + 30,
                targetDegrees - 15,
                targetDegrees + 15,
                targetDegrees);

        animator.a(new m.b() {
            @Override
            public void a(m m) {
                int degrees = (int) m.l();
                a_2.b(arrowImage, degrees);
            }
        });

        animator.a(new AccelerateDecelerateInterpolator());
        animator.b(duration);
        animator.d(200L);
        animator.a();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null until animateToDirection runs for the first time.
        if (animator != null) {
            animator.b();
        }
    }
}
