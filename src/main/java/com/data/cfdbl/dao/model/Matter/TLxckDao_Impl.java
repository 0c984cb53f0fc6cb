/*
 * Keeps the T_Lxck table of Ckh, Cwlx and Cwbm codes through Room. Rows are loaded one at a time
 * or in bulk, cleared all at once, and read back as distinct lists of Cwlx or Cwbm values for a
 * given Ckh. Writes use an OR REPLACE adapter and a reusable delete statement; both are built once
 * in the constructor on the shared database handle. Each write runs in its own transaction. Each
 * query binds its arguments into a pooled statement, copies the cursor into a list, and then frees
 * both.
 */
package com.data.cfdbl.dao.model.Matter;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.data.cfdbl.dao.model.LxData.TLxck;

import java.util.ArrayList;
import java.util.List;

public final class TLxckDao_Impl implements TLxckDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TLxck> __insertionAdapterOfTLxck;

  /**
   * Compiled once and lent out by acquire. Each use must end with release so the statement can be
   * handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLxck;

  public TLxckDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTLxck = new EntityInsertionAdapter<TLxck>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique or primary key is deleted and the new
        // one is written in its place, so loading the same id twice keeps the last copy.
        return "INSERT OR REPLACE INTO `T_Lxck` (`Ckh`,`Cwlx`,`Cwbm`,`id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TLxck value) {
        // A null getter value is stored as SQL NULL. Indexes 1 to 4 follow the column order in the
        // INSERT above.
        if (value.getCkh() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCkh());
        }
        if (value.getCwlx() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCwlx());
        }
        if (value.getCwbm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwbm());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllLxck = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_Lxck";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TLxck item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTLxck.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TLxck> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so if any insert throws, none of the list is
      // kept.
      __insertionAdapterOfTLxck.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLxck() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so a delete
    // that throws still returns the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLxck.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLxck.release(_stmt);
    }
  }

  @Override
  public List<String> queryLxckWithCwlx(final String ckh, final String cwbm) {
    // The second argument, named cwbm, is matched against Cwlx as a substring. For example, cwbm
    // "A" becomes the pattern '%A%' and matches a Cwlx of "BA2". A null argument makes the
    // comparison NULL, so no rows are returned.
    final String _sql = "select distinct Cwlx from T_Lxck where Ckh = ? and  Cwlx LIKE '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ckh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ckh);
    }
    _argIndex = 2;
    if (cwbm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cwbm);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the row count. A stored NULL Cwlx comes back as a null entry, and DISTINCT
      // keeps one copy of each value.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally stops both from leaking when
      // a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> queryLxckWithCwbm(final String ckh, final String cwlx, final String cwbm) {
    // Ckh and Cwlx must match exactly, while Cwbm only has to contain the third argument. For
    // example, "12" becomes '%12%' and matches a Cwbm of "A120".
    final String _sql = "select distinct Cwbm from T_Lxck where  Ckh = ? and Cwlx = ? and Cwbm like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ckh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ckh);
    }
    _argIndex = 2;
    if (cwlx == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cwlx);
    }
    _argIndex = 3;
    if (cwbm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cwbm);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
