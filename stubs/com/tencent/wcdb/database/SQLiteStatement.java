/*
 * Stand-in for WCDB's com.tencent.wcdb.database.SQLiteStatement (WCDB's native library cannot load
 * here): a statement compiled by android.database.sqlite with its arguments bound, made through the
 * non-public constructor that the app reaches by reflection.
 */
package com.tencent.wcdb.database;

import android.database.DatabaseUtils;

public final class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(SQLiteDatabase db, String sql, Object[] bindArgs) {
        statement = db.db.compileStatement(sql);
        if (bindArgs != null) {
            for (int i = 0; i < bindArgs.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, bindArgs[i]);
            }
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
