package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ysdk.shell.framework.d;

/**
 * Base of the SDK's SQLite databases: insert, update and query by a c.
 */
public abstract class a_2 extends SQLiteOpenHelper {

    protected a_2(String name, int version) {
        super(d.m().g(), name, null, version);
    }

    public synchronized long a(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public synchronized int a(String table, ContentValues values, String where, String[] args) {
        return getWritableDatabase().update(table, values, where, args);
    }

    public synchronized Cursor a(c query) {
        return getReadableDatabase().query(query.table, null, query.where, query.args, null, null, query.orderBy,
                query.limit);
    }
}
