/*
 * Clips the image to a circle inside the view and strokes a border ring around it. The setters
 * change the shared borderPaint and redraw. onDraw works out both radii from the view size and the
 * stroke width on every draw.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn in a circle, with a border around it.
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused and reset on each draw to avoid allocating during onDraw.
     */
    private final Path clip = new Path();
    private boolean borderOverlay;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderStyle(Paint.Style style) {
        borderPaint.setStyle(style);
        invalidate();
    }

    public void setBorderOverlay(boolean overlay) {
        borderOverlay = overlay;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShadowColor(int color) {
        // The blur radius is the stroke width at the time of the call, so call this after
        // setBorderWidth; later width changes leave the shadow as it was.
        borderPaint.setShadowLayer(borderPaint.getStrokeWidth(), 0, 0, color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The ring's centre line sits one stroke width inside the smaller half-side. For example,
        // a 100×80 view with a 4px stroke gives a radius of 36, and the stroke covers 34 to 38.
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        // With the same numbers, overlay gives an image radius of 38, so the image runs under the
        // whole ring; without overlay it is 34 and stops at the ring's inner edge.
        float imageRadius = borderOverlay ? radius + borderPaint.getStrokeWidth() / 2 : radius - borderPaint.getStrokeWidth() / 2;
        clip.reset();
        // Clamped so that a view smaller than the border gets an empty clip instead of a negative
        // radius.
        clip.addCircle(cx, cy, Math.max(imageRadius, 0), Path.Direction.CW);
        // The save and restore keep the clip to the image, so the border drawn next is not cut
        // off.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // A zero width skips the ring, leaving only the circular image.
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
    }
}
