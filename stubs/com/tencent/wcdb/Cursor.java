// Stand-in for WCDB (com.tencent.wcdb:wcdb-android, native code that cannot load here): a cursor is
// a plain android.database.Cursor.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
