package app.sdk.core.impl.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.d;

/**
 * Small values the SDK keeps between runs, in the "ysdk_settings" SharedPreferences. A value is
 * read and written by the type of the Java object (Long, Integer, String, Boolean).
 */
public class SettingsStore {
    private static SharedPreferences prefs() {
        // One file holds every key, and only this app can read it.
        return d.m().g().getSharedPreferences("ysdk_settings", Context.MODE_PRIVATE);
    }

    /**
     * def picks the getter, so a key must be read with a default of the type it was written with.
     * Otherwise SharedPreferences throws ClassCastException.
     */
    public static Object get(String key, Object def) {
        SharedPreferences sp = prefs();
        if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        }
        // A null def also lands here and reads as a String.
        return sp.getString(key, (String) def);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply();
    }
}
