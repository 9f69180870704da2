/*
 * Draws a menu icon as three bars or a back arrow using one rounded stroke paint. setIconState
 * changes the shape and asks the host to redraw. draw scales every line to the current bounds, so
 * the icon fits any size.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A menu icon drawn in lines: three bars, or a back arrow.
 */
public class MaterialMenuDrawable extends Drawable {
    public enum IconState {
        BURGER, ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as the three bars until setIconState is called.
     */
    private IconState state = IconState.BURGER;

    public MaterialMenuDrawable(int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // Round caps so the arrow lines join neatly at their shared tip.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setIconState(IconState state) {
        this.state = state;
        invalidateSelf();
    }

    public IconState getIconState() {
        return state;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The lines sit 20% in from the sides and 30% from the top and bottom. With 100×100
        // bounds, lines run from x 20 to 80, and the bars sit at y 30, 50 and 70.
        float left = b.left + b.width() * 0.2f, right = b.right - b.width() * 0.2f;
        float top = b.top + b.height() * 0.3f, middle = b.exactCenterY(), bottom = b.bottom - b.height() * 0.3f;
        if (state == IconState.ARROW) {
            // With the same bounds, the shaft runs at y 50, and the two heads run from its left
            // tip at (20, 50) to (50, 30) and (50, 70).
            canvas.drawLine(left, middle, right, middle, paint);
            canvas.drawLine(left, middle, b.exactCenterX(), top, paint);
            canvas.drawLine(left, middle, b.exactCenterX(), bottom, paint);
        } else {
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(left, middle, right, middle, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the lines are anti-aliased over a transparent background.
        return PixelFormat.TRANSLUCENT;
    }
}
