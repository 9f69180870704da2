/*
 * Hosts a MaterialMenuDrawable as a clickable view. State changes go to the drawable, which
 * redraws through this view's callback.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A clickable view showing the menu icon in a state.
 */
public class MaterialMenuView extends View {
    private final MaterialMenuDrawable drawable;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White lines two dp wide, from the screen density.
        drawable = new MaterialMenuDrawable(Color.WHITE, getResources().getDisplayMetrics().density * 2);
        // With this callback, the invalidateSelf call in setIconState redraws this view;
        // verifyDrawable must accept the drawable for that to work.
        drawable.setCallback(this);
        setClickable(true);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }

    public MaterialMenuDrawable.IconState getState() {
        return drawable.getIconState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are reset on every draw so the icon follows the view's current size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }
}
