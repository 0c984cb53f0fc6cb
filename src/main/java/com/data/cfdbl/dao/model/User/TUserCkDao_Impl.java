/*
 * Stores, clears and looks up user check records in the T_UserCk table through Room. The
 * constructor prepares two insertion adapters that differ only in their conflict policy, plus one
 * shared delete statement, all tied to the same database. Each write method opens its own
 * transaction, commits only after the statement has run, and ends the transaction in finally. The
 * lookup runs without an explicit transaction and maps the first matching row back to a TUserCk.
 */
package com.data.cfdbl.dao.model.User;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Room DAO for T_UserCk: ignore-on-conflict single inserts, abort-on-conflict batch inserts, a bulk
 * delete, and a lookup by UserID.
 */
public final class TUserCkDao_Impl implements TUserCkDao {
  /**
   * Database shared by both adapters and the delete statement, and the one whose transactions each
   * write method opens.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TUserCk> __insertionAdapterOfTUserCk;

  /**
   * Same columns and bind order as the ignore adapter above, but with the abort policy; only
   * insertAll uses it.
   */
  private final EntityInsertionAdapter<TUserCk> __insertionAdapterOfTUserCk_1;

  /**
   * Reusable delete statement; every acquire must be paired with a release so its compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUser;

  public TUserCkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTUserCk = new EntityInsertionAdapter<TUserCk>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that clashes on a key, so insertAndReturnId returns -1.
        // Bind indexes 1 to 3 follow this column order.
        return "INSERT OR IGNORE INTO `T_UserCk` (`UserID`,`UserCK`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserCk value) {
        if (value.getUserID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserID());
        }
        if (value.getUserCK() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserCK());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
    this.__insertionAdapterOfTUserCk_1 = new EntityInsertionAdapter<TUserCk>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `T_UserCk` (`UserID`,`UserCK`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserCk value) {
        if (value.getUserID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserID());
        }
        if (value.getUserCK() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserCK());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_UserCk";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TUserCk userCk) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if the adapter call returns; an exception skips
    // setTransactionSuccessful and the finally block rolls back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTUserCk.insertAndReturnId(userCk);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TUserCk> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are inserted under one transaction, so a key clash on any row throws and the
      // rollback in finally drops every row of the list, including rows already inserted; an empty
      // list commits with no change.
      __insertionAdapterOfTUserCk_1.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUser() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and released in finally after
    // endTransaction, so it goes back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUser.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; on an empty table the call deletes zero rows and
      // still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUser.release(_stmt);
    }
  }

  @Override
  public TUserCk queryUserWithUserId(final String UserId) {
    final String _sql = "select * from T_UserCk where UserID = ? ";
    // Pooled query with one bind slot; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and because UserID = NULL is never true in SQL, the method then
    // returns null.
    if (UserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, UserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of select * does not matter; a missing
      // column throws.
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserID");
      final int _cursorIndexOfUserCK = CursorUtil.getColumnIndexOrThrow(_cursor, "UserCK");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final TUserCk _result;
      // Only the first row is read. If several rows share the UserID the rest are ignored, and an
      // empty result gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id is passed through the constructor, and the other two columns are set with
        // setters.
        _result = new TUserCk(_tmpId);
        _result.setUserID(_cursor.getString(_cursorIndexOfUserID));
        _result.setUserCK(_cursor.getString(_cursorIndexOfUserCK));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
