/*
 * Specialises DualToggleView for precipitation units, with millimetres as both the default and the
 * first option and inches as the second. Each label is the unit's value() text.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.view.GestureDetector;

import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.PrecipitationType;

public class PrecipitationToggleView extends DualToggleView<PrecipitationType> implements GestureDetector.OnGestureListener {

    public PrecipitationToggleView(Context context) {
        super(context);
    }

    @Override
    protected PrecipitationType getDefault() {
        return PrecipitationType.Mm;
    }

    @Override
    protected PrecipitationType getFirst() {
        return PrecipitationType.Mm;
    }

    @Override
    protected String getFirstString() {
        return PrecipitationType.Mm.value();
    }

    @Override
    protected PrecipitationType getSecond() {
        return PrecipitationType.In;
    }

    @Override
    protected String getSecondString() {
        return PrecipitationType.In.value();
    }
}
