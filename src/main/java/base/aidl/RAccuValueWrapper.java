/*
 * Converts a library value pair into a pair of metric and imperial Values, each a number with its
 * unit. Both types are Serializable, so the parcel writes them whole.
 */
package base.aidl;

import java.io.Serializable;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuValue;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuValueWrapper;

/**
 * A value in metric and imperial units.
 */
public class RAccuValueWrapper implements Serializable {
    public Value metricValue;
    public Value imperialValue;

    /**
     * A null wrapper gives null; a wrapper missing one side keeps that side null.
     */
    public static RAccuValueWrapper from(AccuValueWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        RAccuValueWrapper r = new RAccuValueWrapper();
        r.metricValue = Value.from(wrapper.metricValue);
        r.imperialValue = Value.from(wrapper.imperialValue);
        return r;
    }

    public static class Value implements Serializable {
        public float value;
        public String unit;

        /**
         * Also used on its own where a source gives a single value, as for hourly temperatures.
         */
        public static Value from(AccuValue accuValue) {
            if (accuValue == null) {
                return null;
            }
            Value v = new Value();
            v.value = accuValue.value;
            v.unit = accuValue.unit;
            return v;
        }
    }
}
