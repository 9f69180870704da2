/*
 * A solid colour shape with rounded corners.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.widget;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A colour filled in a rectangle whose corners are rounded by the four radii, one a corner
 * (top left, top right, bottom right, bottom left).
 */
public class RoundedColorDrawable extends ShapeDrawable {
    public RoundedColorDrawable(float[] cornerRadii, int color) {
        // RoundRectShape takes an x and a y radius for each corner, so each given radius is used
        // twice to make circular corners. The array must hold at least four values, or the
        // constructor throws ArrayIndexOutOfBoundsException. Passing null for the inset leaves the
        // shape solid.
        super(new RoundRectShape(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]}, null, null));
        getPaint().setColor(color);
    }
}
