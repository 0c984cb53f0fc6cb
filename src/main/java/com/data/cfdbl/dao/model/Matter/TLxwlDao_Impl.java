/*
 * Maintains the T_Lxwl table of Ckh and Wlbm pairs through Room and offers a substring search over
 * Wlbm within one Ckh. It holds two insertion adapters for the same columns that differ only in
 * how they handle conflicts. insertAll uses the replacing adapter and insert uses the aborting
 * one, so a duplicate key is overwritten in a batch load but throws on a single insert. A shared
 * delete statement clears the table, and each write runs in its own transaction.
 */
package com.data.cfdbl.dao.model.Matter;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.data.cfdbl.dao.model.LxData.TLxwl;

import java.util.ArrayList;
import java.util.List;

public final class TLxwlDao_Impl implements TLxwlDao {
  private final RoomDatabase __db;

  /**
   * OR REPLACE adapter, used only by insertAll.
   */
  private final EntityInsertionAdapter<TLxwl> __insertionAdapterOfTLxwl;

  /**
   * OR ABORT adapter, used only by insert.
   */
  private final EntityInsertionAdapter<TLxwl> __insertionAdapterOfTLxwl_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLxwl;

  public TLxwlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTLxwl = new EntityInsertionAdapter<TLxwl>(__db) {
      @Override
      public String createQuery() {
        // A row whose key already exists is replaced instead of rejected.
        return "INSERT OR REPLACE INTO `T_Lxwl` (`Ckh`,`Wlbm`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TLxwl value) {
        // Null fields are bound as SQL NULL; indexes 1 to 3 follow the column list.
        if (value.getCkh() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCkh());
        }
        if (value.getWlbm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWlbm());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
    this.__insertionAdapterOfTLxwl_1 = new EntityInsertionAdapter<TLxwl>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a key clash fails the insert. Null fields are bound as SQL NULL.
        return "INSERT OR ABORT INTO `T_Lxwl` (`Ckh`,`Wlbm`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TLxwl value) {
        if (value.getCkh() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCkh());
        }
        if (value.getWlbm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWlbm());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllLxwl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_Lxwl";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TLxwl item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the aborting adapter. A key clash throws, the transaction is never marked successful,
      // and endTransaction rolls it back; otherwise the new row ID is returned.
      long _result = __insertionAdapterOfTLxwl_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TLxwl> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the replacing adapter, so a duplicate key, within the list or against a stored row,
      // keeps the last row written. Any other failure undoes the whole batch.
      __insertionAdapterOfTLxwl.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLxwl() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLxwl.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLxwl.release(_stmt);
    }
  }

  @Override
  public List<String> queryLxwlWithwlbm(final String ckh, final String wlbm) {
    // Wlbm must contain the second argument, and Ckh must match exactly. For example, wlbm "45"
    // becomes '%45%' and matches "12456". SQLite LIKE ignores ASCII case by default, and a null
    // argument returns no rows.
    final String _sql = "select distinct Wlbm from T_Lxwl where Ckh = ? and  Wlbm LIKE '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ckh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ckh);
    }
    _argIndex = 2;
    if (wlbm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wlbm);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each row carries the single selected column, read at index 0. A stored NULL Wlbm appears
      // once as a null entry.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally so that neither the cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }
}
