package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ysdk.shell.framework.d;

/**
 * Base of the SDK's SQLite databases: insert, update and query by a c.
 */
public abstract class BaseDatabase extends SQLiteOpenHelper {

    protected BaseDatabase(String name, int version) {
        // Needs the SDK's context, so subclasses are built only after d.a(Activity).
        super(d.m().g(), name, null, version);
    }

    /**
     * Synchronized on this helper, so calls through one instance do not interleave.
     */
    public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public synchronized int update(String table, ContentValues values, String where, String[] args) {
        return getWritableDatabase().update(table, values, where, args);
    }

    public synchronized Cursor query(c query) {
        // All columns are returned; the caller owns the cursor and closes it.
        return getReadableDatabase().query(query.table, null, query.where, query.args, null, null, query.orderBy,
                query.limit);
    }
}
