/*
 * Copies the library's index readings into parcelable objects one by one and judges whether each
 * reading can be shown.
 */
package base.aidl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuIndices;

/**
 * Parcelable copy of one index reading of a day.
 */
public class RAccuIndices extends RParcelable {
    public static final Creator<RAccuIndices> CREATOR = new SerialCreator<>(RAccuIndices.class);

    public int id;
    public String name;
    public String text;
    public float categoryValue;

    /**
     * A reading is usable when it names its index and rates it.
     */
    public boolean isValide() {
        // For example, a named reading with categoryValue 0 is rejected, as is one rated 2.5 whose
        // name is null or empty.
        return !TextUtils.isEmpty(name) && categoryValue > 0;
    }

    public static List<RAccuIndices> from(List<AccuIndices> indices) {
        // A null list gives null rather than an empty list.
        if (indices == null) {
            return null;
        }
        List<RAccuIndices> list = new ArrayList<>();
        for (AccuIndices index : indices) {
            RAccuIndices r = new RAccuIndices();
            r.id = index.id;
            r.name = index.name;
            r.text = index.text;
            r.categoryValue = index.categoryValue;
            list.add(r);
        }
        return list;
    }
}
