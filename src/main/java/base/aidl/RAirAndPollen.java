/*
 * Stores a named whole-number reading; it is Serializable, so the parcel writes it whole.
 */
package base.aidl;

import java.io.Serializable;

/**
 * A day's air-quality or pollen reading, such as the UV index.
 */
public class RAirAndPollen implements Serializable {
    public String name;
    public int value;
}
