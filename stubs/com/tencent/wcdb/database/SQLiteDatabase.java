// Stand-in for WCDB (com.tencent.wcdb:wcdb-android, native code that cannot load here): the same
// signatures over android.database.sqlite. The encryption key is ignored: databases are plain SQLite.
package com.tencent.wcdb.database;

import android.database.CursorWrapper;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.DatabaseErrorHandler;
import java.io.Closeable;

public final class SQLiteDatabase implements Closeable {
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, CursorFactory factory,
                                                      DatabaseErrorHandler errorHandler, int poolSize) {
        final SQLiteDatabase[] self = new SQLiteDatabase[1];
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
            android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY,
            errorHandler == null ? null : corrupt -> errorHandler.onCorruption(self[0]));
        self[0] = new SQLiteDatabase(db);
        return self[0];
    }

    private static final class WrappedCursor extends CursorWrapper implements Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new WrappedCursor(db.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public void close() {
        db.close();
    }
}
