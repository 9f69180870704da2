/*
 * Gives every subclass parceling by reflection. writeToParcel writes each public instance field,
 * inherited ones included, and SerialCreator builds an empty instance and sets the same fields
 * from the parcel. Both sides list the fields through fields, so writer and reader agree on the
 * order. Adding, removing or renaming a public field changes the layout on both sides at once.
 */
package base.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the parcelable copies of the weather models: their public fields are written to a
 * Parcel in name order, nested values (all Serializable) whole.
 */
public abstract class RParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            for (Field field : fields(getClass())) {
                // writeValue boxes primitives and handles strings, lists and Serializable values,
                // which is why the nested types implement Serializable.
                dest.writeValue(field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        // getFields gives no set order, so sorting by name fixes one; for RAccuCity that is
        // cityType, gmtOffset, key, localizedName, timeZoneCode, timeZoneName.
        fields.sort(Comparator.comparing(Field::getName));
        return fields;
    }

    /**
     * The CREATOR of a subclass, which has a public no-argument constructor.
     */
    public static class SerialCreator<T extends RParcelable> implements Creator<T> {
        private final Class<T> type;

        public SerialCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            try {
                T value = type.getConstructor().newInstance();
                for (Field field : fields(type)) {
                    // Values are read in the same sorted order; a boxed value set on a primitive
                    // field is unboxed by Field.set.
                    field.set(value, source.readValue(type.getClassLoader()));
                }
                return value;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) java.lang.reflect.Array.newInstance(type, size);
        }
    }
}
