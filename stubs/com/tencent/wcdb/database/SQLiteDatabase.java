/*
 * Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase (WCDB's native library cannot load
 * here), handing on to android.database.sqlite.SQLiteDatabase. The cipher key and the connection
 * pool size are ignored: the file is plain SQLite.
 */
package com.tencent.wcdb.database;

import android.database.CursorWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import com.tencent.wcdb.Cursor;

public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, CursorFactory factory,
            DatabaseErrorHandler errorHandler, int poolSize) {
        return new SQLiteDatabase(
                android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory, errorHandler));
    }

    /** A null argument is bound as SQL NULL, as WCDB binds it; android's rawQuery refuses nulls. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new RowCursor(db.rawQueryWithFactory((database, driver, editTable, query) -> {
            for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++) {
                if (selectionArgs[i] == null) query.bindNull(i + 1);
                else query.bindString(i + 1, selectionArgs[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null));
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void close() {
        db.close();
    }

    private static final class RowCursor extends CursorWrapper implements Cursor {
        RowCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
