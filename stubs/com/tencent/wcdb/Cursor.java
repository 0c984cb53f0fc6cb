/*
 * Stand-in for WCDB's com.tencent.wcdb.Cursor (WCDB's native library cannot load here): an Android
 * cursor, as the rows of the stand-in SQLiteDatabase over android.database.sqlite come.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
