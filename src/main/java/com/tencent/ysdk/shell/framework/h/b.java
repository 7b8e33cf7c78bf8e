package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Base of the table models: column reads and writes.
 */
public class b {
    public static String a(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * The key column, read as it is stored.
     */
    public static String c(Cursor cursor, String column) {
        // Same read as a(Cursor, String).
        return a(cursor, column);
    }

    public static long b(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static void a(ContentValues values, String key, String value) {
        values.put(key, value);
    }

    public static void a(ContentValues values, String key, long value) {
        values.put(key, value);
    }

    public static void a(ContentValues values, String key, int value) {
        values.put(key, value);
    }

    /**
     * The key column, written as it is.
     */
    public static void b(ContentValues values, String key, String value) {
        // Same write as the String form of a.
        a(values, key, value);
    }
}
