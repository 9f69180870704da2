/*
 * Draws a day/night dial: a blue full circle with a yellow wedge from sunrise to sunset, under a
 * fixed background image that also sets the view's size. setSunTimes turns the time strings into
 * angles at a quarter degree per minute. onMeasure centres the circle in the image, and onDraw
 * rotates the canvas so the angles read as a 24-hour clock.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.daynight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.RainCardSettings;

public class DayNightTimeView extends View{
    /**
     * Static, so one filter is shared by every instance; it turns on anti-aliasing and bitmap
     * filtering for the canvas it is set on.
     */
    public static PaintFlagsDrawFilter drawFilter       = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Context context;

    private PointF center = new PointF();
    private int arcColor = 0xffffd715;
    private int circleColor = 0xff1f9aff;
    private Paint paint;

    private RectF arcBounds;

    private float density;

    private Drawable background;
    private float radius;
    private float startAngle;
    private float endAngle;
    /**
     * Fills rectF with the square of side 2 times radius centred on pointF, which is the oval
     * drawArc needs to draw a circle.
     */
    private static void setBoundsAround(RectF rectF, PointF pointF, float radius) {
        rectF.set(pointF.x - radius, pointF.y - radius, pointF.x + radius, pointF.y + radius);
    }

    public DayNightTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        this.startAngle = 0;
        this.endAngle = 180;
        this.context = context;
        this.background = context.getResources().getDrawable(R.mipmap.day_night_time_bg);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns {hour, minute}, or null when the text does not split into exactly two parts on ':'
     * or a part is not an integer; "6:05 PM" gives "6" and "05 PM", cut to "05".
     */
    private static int[] parseTimeOfDay(Context context, String str) {
        String[] parts = str.split(":");

        if (parts.length != 2) {
            return null;
        }

        // in 12-hour format the minutes are followed by the AM/PM marker
        if (!RainCardSettings.is24HourFormat(context)) {
            parts[1] = parts[1].substring(0, 2);
        }

        int[] time;

        try {
            time = new int[2];
            time[0] = Integer.valueOf(parts[0]);
            time[1] = Integer.valueOf(parts[1]);
        } catch (Exception e) {
            return null;
        }

        return time;
    }

    public void setSunTimes(String sunriseStr, String sunsetStr) {
        // Resetting first means any empty or unparsable input leaves the default half disc from 0
        // to 180 degrees.
        startAngle = 0f;
        endAngle = 180f;

        if (TextUtils.isEmpty(sunriseStr)) {
            return;
        }

        if (TextUtils.isEmpty(sunsetStr)) {
            return;
        }

        int[] sunriseTime = parseTimeOfDay(context, sunriseStr);
        if (sunriseTime == null) {
            return;
        }

        int[] sunsetTime = parseTimeOfDay(context, sunsetStr);
        if (sunsetTime == null) {
            return;
        }

        // For 06:30 and 19:45 this gives 390 and 1185 minutes, so the wedge runs from 97.5 to
        // 296.25 degrees, a sweep of 198.75.
        float sunriseMinutes = sunriseTime[0] * 60 + sunriseTime[1];
        float sunsetMinutes = sunsetTime[0] * 60 + sunsetTime[1];

        // 1440 minutes of a day map onto 360 degrees
        float resMinute = 0.25F;
        startAngle = sunriseMinutes * resMinute;
        endAngle = sunsetMinutes * resMinute;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        // drawArc counts angles clockwise from three o'clock; turned by 90 degrees, zero
        // (midnight) points down and 180 (noon) points up.
        canvas.rotate(90.0F, this.center.x, this.center.y);
        this.paint.setColor(this.circleColor);
        canvas.drawCircle(this.center.x, this.center.y, this.radius, this.paint);
        this.paint.setColor(this.arcColor);
        // Passing true for useCenter draws a filled wedge out to the centre rather than only the
        // rim.
        canvas.drawArc(this.arcBounds, this.startAngle, this.endAngle - this.startAngle, true, this.paint);
        canvas.restore();

        // Drawn after restore, so the image is not rotated and is layered on top of the circle and
        // wedge.
        this.background.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A zero width collapses the view; otherwise the incoming specs are ignored and the
        // image's intrinsic size is used.
        if (View.MeasureSpec.getSize(widthMeasureSpec) == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int w = this.background.getIntrinsicWidth();
        int h = this.background.getIntrinsicHeight();

        this.background.setBounds(0, 0, w, h);

        this.center.set(w / 2.0F, h / 2.0F);
        // The radius is 64 dp converted to pixels and does not scale with the image size.
        this.radius = (this.density * 64.0F);
        setBoundsAround(this.arcBounds, this.center, this.radius);

        setMeasuredDimension(w, h);
    }
}
