/*
 * Draws an ImageView's drawable turned about the centre of its padded content area by a stored
 * angle. super.onDraw is not called, so only this code paints the drawable. setRotateDegree stores
 * the angle, shifting negative values up by 360, and asks for a redraw. onDraw then shrinks the
 * drawable when the scale type is FIT_CENTER and the drawable is too big, centres it, rotates it
 * and restores the canvas.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
    private int rotateDegree;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d == null) {
            return; // no drawable set
        }
        // The drawable's own bounds give its size; an unsized drawable stops the draw below.
        Rect b = d.getBounds();

        int d_w = b.right - b.left;
        int d_h = b.bottom - b.top;
        if (d_w == 0 || d_h == 0) {
            return; // nothing to draw (empty bounds)
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // v_w and v_h are the space left inside the padding.
        int v_w = getWidth() - paddingLeft - paddingRight;
        int v_h = getHeight() - paddingTop - paddingBottom;

        int sc = canvas.save();

        // Scales only downward: content 100x50 with a 200x100 drawable gives min(0.5, 0.5) = 0.5;
        // a smaller drawable keeps its size.
        if (getScaleType() == ScaleType.FIT_CENTER &&
                (v_w < d_w || v_h < d_h)) {
            float scale = Math.min((float) v_w / (float) d_w,
                    (float) v_h / (float) d_h);
            canvas.scale(scale, scale, v_w / 2.0f, v_h / 2.0f);
        }

        // Moves the origin to the content centre and rotates about it. Shifting back by half the
        // drawable size then puts the drawable's centre on that point.
        canvas.translate(paddingLeft + v_w / 2, paddingTop + v_h / 2);
        canvas.rotate(rotateDegree);
        canvas.translate(-d_w / 2, -d_h / 2);
        d.draw(canvas);
        // Undoes the scale, translate and rotate so later drawing on this canvas is not affected.
        canvas.restoreToCount(sc);

    }

    public void setRotateDegree(int degree) {
        if (degree >= 0) {
            // Java % keeps the sign of the dividend: 725 gives 5, and -90 gives -90 + 360 = 270.
            rotateDegree = degree % 360;
        } else {
            rotateDegree = degree % 360 + 360;
        }
        invalidate();
    }
}
