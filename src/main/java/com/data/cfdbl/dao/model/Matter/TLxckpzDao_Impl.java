/*
 * Stores and reads T_Lxckpz rows through Room. Each row holds Gsh, Gch, Kcdd and Ckh codes plus an
 * id. Writes go through one OR REPLACE insertion adapter, one row at a time or as a batch, and a
 * reusable statement clears the table; each write runs inside its own transaction on the shared
 * database handle. queryLxckpzWithCkh reads back every row for one Ckh and rebuilds full TLxckpz
 * objects. It is the only method here that looks up cursor columns by name.
 */
package com.data.cfdbl.dao.model.Matter;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.data.cfdbl.dao.model.LxData.TLxckpz;

import java.util.ArrayList;
import java.util.List;

public final class TLxckpzDao_Impl implements TLxckpzDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TLxckpz> __insertionAdapterOfTLxckpz;

  /**
   * Compiled once. Every acquire is paired with a release in deleteAllLxckpz's finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLxckpz;

  public TLxckpzDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTLxckpz = new EntityInsertionAdapter<TLxckpz>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a reload overwrites a row that clashes on a key instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `T_Lxckpz` (`Gsh`,`Gch`,`Kcdd`,`Ckh`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TLxckpz value) {
        // Null fields are bound as SQL NULL. The five indexes follow the column order listed in
        // the INSERT.
        if (value.getGsh() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGsh());
        }
        if (value.getGch() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGch());
        }
        if (value.getKcdd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKcdd());
        }
        if (value.getCkh() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCkh());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllLxckpz = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_Lxckpz";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TLxckpz item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ID produced by the insert. With OR REPLACE a clashing row is removed
      // first, so the ID belongs to the newly written row.
      long _result = __insertionAdapterOfTLxckpz.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TLxckpz> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch shares one transaction, so if any row throws, the whole batch is rolled back.
      __insertionAdapterOfTLxckpz.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLxckpz() {
    __db.assertNotSuspendingTransaction();
    // Released in finally after the transaction ends, whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLxckpz.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLxckpz.release(_stmt);
    }
  }

  @Override
  public List<TLxckpz> queryLxckpzWithCkh(final String ckh) {
    // Matches Ckh exactly. A null ckh binds NULL, and Ckh = NULL is never true, so the result is
    // an empty list.
    final String _sql = "select * from T_Lxckpz where Ckh = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ckh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ckh);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws here
      // instead of on each row.
      final int _cursorIndexOfGsh = CursorUtil.getColumnIndexOrThrow(_cursor, "Gsh");
      final int _cursorIndexOfGch = CursorUtil.getColumnIndexOrThrow(_cursor, "Gch");
      final int _cursorIndexOfKcdd = CursorUtil.getColumnIndexOrThrow(_cursor, "Kcdd");
      final int _cursorIndexOfCkh = CursorUtil.getColumnIndexOrThrow(_cursor, "Ckh");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<TLxckpz> _result = new ArrayList<TLxckpz>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TLxckpz _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id goes through the constructor and the other four fields through setters. The item
        // is only complete after all four setters below have run.
        _item = new TLxckpz(_tmpId);
        final String _tmpGsh;
        _tmpGsh = _cursor.getString(_cursorIndexOfGsh);
        _item.setGsh(_tmpGsh);
        final String _tmpGch;
        _tmpGch = _cursor.getString(_cursorIndexOfGch);
        _item.setGch(_tmpGch);
        final String _tmpKcdd;
        _tmpKcdd = _cursor.getString(_cursorIndexOfKcdd);
        _item.setKcdd(_tmpKcdd);
        final String _tmpCkh;
        _tmpCkh = _cursor.getString(_cursorIndexOfCkh);
        _item.setCkh(_tmpCkh);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Freed in finally so that a failed read does not leak the cursor or the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
