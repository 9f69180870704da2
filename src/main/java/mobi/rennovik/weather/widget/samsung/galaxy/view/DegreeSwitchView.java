/*
 * Draws a two-part Centigrade/Fahrenheit switch and animates a highlight between its halves. A tap
 * goes through the gesture detector to onSingleTapUp, which maps the touch to a half with typeAt,
 * stores it in pendingType and requests a redraw. The next onDraw records animStartTime, and each
 * later frame moves the highlighted clip by the elapsed fraction of 300 ms, invalidating again
 * until it is done. At the end it copies pendingType into currentType, clears both animation
 * fields and tells the listener, so a non-null pendingType blocks new taps until then.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DegreeType;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public class DegreeSwitchView extends View implements GestureDetector.OnGestureListener {

    private GestureDetectorCompat gestureDetector;
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;

    private Paint backgroundPaint;
    private Paint selectedPaint;
    private Paint textPaint;
    private Paint selectedTextPaint;

    /**
     * Time in milliseconds when the highlight animation began; -1 means idle, and onDraw only
     * treats values above 0 as a running animation.
     */
    private long animStartTime;
    private DegreeType currentType;
    /**
     * The side that a tap asked for; it stays non-null from the tap until the animation finishes,
     * and onSingleTapUp ignores taps while it is set.
     */
    private DegreeType pendingType;
    private int cornerRadius;
    private int cornerDiameter;
    private OnDegreeChangeListener switchListener;

    public DegreeSwitchView(Context context) {
        super(context);

        // Software rendering is used because onDraw clips with clipPath, which
        // hardware-accelerated canvases did not support before API 18.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // gesture detector
        gestureDetector = new GestureDetectorCompat(getContext(), this);
        // touch listener
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onDown returns false, so for ACTION_DOWN this returns false and the event falls
                // through to the view's own touch handling.
                return gestureDetector.onTouchEvent(event);
            }
        });

        backgroundPaint = new Paint();
        selectedPaint = new Paint();
        textPaint = new Paint();
        selectedTextPaint = new Paint();

        // Being clickable makes the view's own onTouchEvent accept ACTION_DOWN, so the rest of the
        // gesture keeps arriving and the detector can see the UP that fires onSingleTapUp.
        setClickable(true);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.temperature_unit_bg));
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(getResources().getColor(R.color.dialog_primary_color));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 16f));
        textPaint.setColor(Color.parseColor("#989898"));
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextSize(DensityUtils.spToPx(getContext(), 16f));
        selectedTextPaint.setColor(Color.parseColor("#FAFAFA"));

        animStartTime = -1;
        // These are raw pixels, not dp, so the corners look smaller on dense screens.
        cornerRadius = 8;
        cornerDiameter = cornerRadius * 2;

        // Starts on Centigrade until setSwitch changes it.
        currentType = DegreeType.Centigrade;
    }

    // 根据触摸事件判断，在左边或右边
    // 如果在左边，返回摄氏
    // 如果在右边，返回华氏
    private DegreeType typeAt(MotionEvent ev) {
        // Only x strictly left of the centre counts as Centigrade; x equal to centerX gives
        // Fahrenheit, and before onSizeChanged runs centerX is 0, so every tap maps to Fahrenheit.
        if (centerX > ev.getX()) {
            return DegreeType.Centigrade;
        } else {
            return DegreeType.Fahrenheit;
        }
    }

    // 根据当前的状态，设置 Clip 矩形
    private void clipToProgress(Canvas canvas, float aniProgress) {
        // Clips to a half-width band that slides right as aniProgress grows; with width 200, 0
        // gives 0 to 100 (left half), 1 gives 100 to 200, and 0.5 gives 50 to 150.
        canvas.clipRect(centerX * aniProgress, 0,
                centerX + centerX * aniProgress, viewHeight);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        DegreeType type = typeAt(motionEvent);
        // A switch starts only when no animation is pending and the tap lands on the side that is
        // not already selected; only then is true returned.
        if (pendingType == null && currentType != type) {
            pendingType = type;
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 设置一个圆角矩形裁剪，超出部分忽略
        if (viewWidth > cornerDiameter && viewHeight > cornerDiameter) {
            // The rounded outline is built only when both sides exceed cornerDiameter (16 px), and
            // each corner arc is drawn inside a cornerRadius-sized square at that corner.
            Path path = new Path();
            // Top
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            path.arcTo(new RectF(viewWidth - cornerRadius, 0,
                    viewWidth, cornerRadius), 270, 90, false);
            // Right
            path.lineTo(viewWidth, viewHeight - cornerRadius);
            path.arcTo(new RectF(viewWidth - cornerRadius, viewHeight - cornerRadius,
                    viewWidth, viewHeight), 0, 90, false);
            // Bottom
            path.lineTo(cornerRadius, viewHeight);
            path.arcTo(new RectF(0, viewHeight - cornerRadius,
                    cornerRadius, viewHeight), 90, 90, false);
            // Left
            path.lineTo(0, cornerRadius);
            path.arcTo(new RectF(0, 0, cornerRadius, cornerRadius), 180, 90, false);
            // 设置图形裁剪
            canvas.clipPath(path);
        }

        // 绘制 背景
        canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
        // Half the measured width of the Celsius label is used to centre both labels on their
        // quarter points.
        float textWidth = textPaint.measureText("°C") / 2;

        // Labels sit at a quarter and three quarters of the width, with the baseline at three
        // quarters of the height; integer division applies, so a width of 201 gives centerX 100
        // and x = 50 minus the half width.
        canvas.drawText("°C", centerX / 2 - textWidth, viewHeight * 3 / 4, textPaint);
        canvas.drawText("°F", viewWidth * 3 / 4 - textWidth, viewHeight * 3 / 4, textPaint);

        // The save and restore pair limits the progress clip to the highlight and selected text,
        // while the rounded clip set above stays in effect.
        canvas.save();

        boolean needAnimate = false;
        // 如果由于 Size Change 引起重绘
        // 则根据当前状态更新遮罩图形
        if (animStartTime > 0) {
            // Animating
            float progress = (System.currentTimeMillis() - animStartTime) / 300f;

            // Progress is elapsed time over 300 ms, so 150 ms gives 0.5; values outside 0 to 1,
            // including those from a clock that moved backwards, end the animation at 1.
            boolean finished = false;
            if (progress < 0 || progress > 1) {
                // Animate end
                finished = true;
                progress = 1;
            }

            // 根据状态设置，取反进行绘制
            float aniProgress = pendingType == DegreeType.Centigrade ? 1 - progress : progress;
            // For a move to Centigrade the progress is reversed (1 - progress), so the band
            // travels from the right half back to the left.
            clipToProgress(canvas, aniProgress);

            // 完成动画，更新状态，绘制遮罩
            if (finished) {
                // State is reset before the listener runs, so a listener that calls setSwitch or
                // taps again sees an idle switch.
                animStartTime = -1;
                currentType = pendingType;
                pendingType = null;
                if (switchListener != null) {
                    switchListener.onDegreeChanged(currentType);
                }
            } else {
                // A frame that is not the last asks for another redraw below.
                needAnimate = true;
            }
        } else {
            // 如果当前初次绘制
            // 根据 currentType 绘制一次 clip
            if (currentType == DegreeType.Centigrade) {
                // When idle, the highlight is clipped to the half of currentType: 0 for
                // Centigrade, 1 for Fahrenheit.
                clipToProgress(canvas, 0);
            } else {
                clipToProgress(canvas, 1);
            }
            // 如果 pending type != null
            // 开始动画，启动重绘
            if (pendingType != null) {
                // The first frame after a tap only records the start time and still draws the old
                // position; movement begins on the following frame.
                animStartTime = System.currentTimeMillis();
                needAnimate = true;
            }
        }

        // The full-size fill and the second copy of the labels are limited to the clipped band, so
        // only the selected half shows the highlight and the light text.
        canvas.drawRect(0, 0, viewWidth, viewHeight, selectedPaint);

        canvas.drawText("°C", centerX / 2 - textWidth, viewHeight * 3 / 4, selectedTextPaint);
        canvas.drawText("°F", viewWidth * 3 / 4 - textWidth, viewHeight * 3 / 4, selectedTextPaint);

        canvas.restore();

        if (needAnimate) {
            // Redrawing again drives the animation frame by frame until a frame reports finished.
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes of zero are ignored and the previous dimensions kept; centerY is stored but the
        // drawing uses only centerX and viewHeight.
        if (w > 0 && h > 0) {
            viewWidth = w;
            centerX = viewWidth / 2;
            viewHeight = h;
            centerY = viewHeight / 2;
        }
    }

    public interface OnDegreeChangeListener {
        void onDegreeChanged(DegreeType type);
    }

    /**
     * Changes the selection without redrawing, without touching pendingType, and without calling
     * the listener.
     */
    public void setSwitch(DegreeType type) {
        currentType = type;
    }

    /**
     * The listener is called from onDraw only when an animation completes, with the new
     * currentType.
     */
    public void setSwitchListener(OnDegreeChangeListener listener) {
        switchListener = listener;
    }
}
