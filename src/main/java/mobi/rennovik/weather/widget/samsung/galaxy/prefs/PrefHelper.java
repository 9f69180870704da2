/*
 * Static getters and setters over one SharedPreferences file opened with MODE_PRIVATE combined
 * with MODE_MULTI_PROCESS. Every call looks the file up again through the given Context, and this
 * class caches nothing.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
    private static final String PREF_NAME = "shared_pref_1";

    public static final int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static final long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns null for an absent key; getStringWithDefault takes a caller default instead.
     */
    public static final String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static final void putString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // read right after sees the new value, but a process death before the write can lose it.
        getEditor(context).putString(key, value).apply();
    }

    public static final boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // Same name and mode as getPrefs, so writes land in the file the getters read.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
    }

    public static final String getStringWithDefault(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static final void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static final void putLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    public static final void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }
}
