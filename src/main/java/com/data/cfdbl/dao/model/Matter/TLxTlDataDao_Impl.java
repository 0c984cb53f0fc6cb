/*
 * Stores and reads rows of the T_LxTlData table through Room, as the TLxTlDataDao implementation
 * backed by one RoomDatabase. The constructor builds four reusable statements once: an
 * insert-or-replace adapter, a delete by id, and two updates that each overwrite one status pair
 * (SapTlStatus/SapTlStatusShow or MaximoTlStatus/MaximoTlStatusShow) by id. Each write binds its
 * arguments by position, runs inside its own database transaction and hands the shared statement
 * back in a finally block. The five query methods run fixed SQL with no arguments, return at most
 * 50 rows ordered by CreateTime text descending, and copy every column into a new TLxTlData. They
 * differ only in how they filter on the two status columns.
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

import com.data.cfdbl.dao.model.LxData.TLxTlData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every SQL string and compiled statement used here is fixed when the instance is built, so a
 * single instance can serve every call against the same database.
 */
@SuppressWarnings("unchecked")
public final class TLxTlDataDao_Impl implements TLxTlDataDao {
  /**
   * Database that every method runs against; it supplies the transactions, the thread assertion
   * and the query execution used below.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement and the rule for binding one TLxTlData to its
   * 18 placeholders; insert() is its only user here.
   */
  private final EntityInsertionAdapter<TLxTlData> __insertionAdapterOfTLxTlData;

  /**
   * Reusable compiled statement for deleting by id; acquire() before binding and release() after
   * running must always be paired, as deleteLxTlDataByid does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLxTlDataByid;

  /**
   * Reusable compiled statement that overwrites only the two SAP status columns of the rows whose
   * id matches.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLxTlDataToSap;

  /**
   * Reusable compiled statement that overwrites only the two Maximo status columns of the rows
   * whose id matches.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLxTlDataToMaximo;

  /**
   * Builds every statement wrapper up front; the SQL text reaches Room only through each
   * createQuery(), which Room calls when it compiles the statement on acquire, so nothing touches
   * the database during construction.
   */
  public TLxTlDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list and the bind order inside this adapter must stay in step: placeholder n
    // receives column n of the list, so adding or reordering a column means changing both
    // createQuery and bind.
    this.__insertionAdapterOfTLxTlData = new EntityInsertionAdapter<TLxTlData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that would break a unique or primary
        // key constraint and inserts this one, so inserting an entity whose key already exists
        // overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `T_LxTlData` (`WlId`,`BlrId`,`CkId`,`Wlbm`,`Sl`,`Dw`,`Cwlx`,`Cwbm`,`CreateTime`,`MaximoTlStatus`,`MaximoTlStatusShow`,`SapTlStatus`,`SapTlStatusShow`,`Bz`,`BzA`,`BzB`,`BzC`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the 18 values by position; any null getter value is bound as SQL NULL, so null
      // fields are stored as NULL rather than as text.
      @Override
      public void bind(SupportSQLiteStatement stmt, TLxTlData value) {
        if (value.getWlId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWlId());
        }
        if (value.getBlrId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBlrId());
        }
        if (value.getCkId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCkId());
        }
        if (value.getWlbm() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWlbm());
        }
        if (value.getSl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSl());
        }
        if (value.getDw() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDw());
        }
        if (value.getCwlx() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCwlx());
        }
        if (value.getCwbm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCwbm());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreateTime());
        }
        if (value.getMaximoTlStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMaximoTlStatus());
        }
        if (value.getMaximoTlStatusShow() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaximoTlStatusShow());
        }
        if (value.getSapTlStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSapTlStatus());
        }
        if (value.getSapTlStatusShow() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSapTlStatusShow());
        }
        if (value.getBz() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBz());
        }
        if (value.getBzA() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBzA());
        }
        if (value.getBzB() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBzB());
        }
        if (value.getBzC() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBzC());
        }
        // The id goes last, at index 18, because `id` is the eighteenth name in the INSERT column
        // list, not the first.
        if (value.getId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getId());
        }
      }
    };
    // Uses id = ?, so a NULL argument matches nothing, since NULL = NULL is not true in SQL.
    this.__preparedStmtOfDeleteLxTlDataByid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_LxTlData where id = ?";
        return _query;
      }
    };
    // The SQL order fixes the bind order: SapTlStatus is placeholder 1, SapTlStatusShow
    // placeholder 2 and id placeholder 3.
    this.__preparedStmtOfUpdateLxTlDataToSap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_LxTlData set SapTlStatus=?,SapTlStatusShow=?  where id = ?";
        return _query;
      }
    };
    // Same shape as the SAP update but touches only the Maximo pair; the SAP columns of the row
    // are left as they were.
    this.__preparedStmtOfUpdateLxTlDataToMaximo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_LxTlData set MaximoTlStatus=?,MaximoTlStatusShow=?  where id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one entity and returns the row id that SQLite reports for the insert.
   */
  @Override
  public long insert(final TLxTlData item) {
    // Fails fast when called from inside a suspending Room transaction, where this blocking call
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if the caller already holds one, this one nests
    // inside it and commits with it.
    __db.beginTransaction();
    try {
      // On a replace, the returned id belongs to the newly inserted row, because the old clashing
      // row was deleted first.
      long _result = __insertionAdapterOfTLxTlData.insertAndReturnId(item);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success and the exception path so the transaction is never left open.
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose id equals fid and returns nothing; if no row matches, zero rows change
   * and no error is raised.
   */
  @Override
  public void deleteLxTlDataByid(final String fid) {
    __db.assertNotSuspendingTransaction();
    // acquire() hands out the shared compiled statement, or a fresh one if it is already in use,
    // so the matching release() in the finally block is required.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLxTlDataByid.acquire();
    int _argIndex = 1;
    // A null fid is bound as SQL NULL, and because id = NULL is never true, the delete then
    // removes no rows.
    if (fid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fid);
    }
    // Binding happens before the transaction starts; only the execution itself is inside the
    // transaction.
    __db.beginTransaction();
    try {
      // The count of affected rows that executeUpdateDelete returns is dropped, so callers cannot
      // tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, on every path, so the next caller can reuse the compiled
      // statement with fresh bindings.
      __preparedStmtOfDeleteLxTlDataByid.release(_stmt);
    }
  }

  /**
   * Writes the SAP status value and its display text onto the rows whose id equals fid; the other
   * 16 columns are untouched.
   */
  @Override
  public void updateLxTlDataToSap(final String fid, final String sapTlStatus,
      final String sapTlStatusShow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLxTlDataToSap.acquire();
    // fid is the first method argument but is bound last: for example, fid "A7" with status "1"
    // and text "ok" binds 1="1", 2="ok", 3="A7", matching the SET columns and then the WHERE
    // clause.
    int _argIndex = 1;
    if (sapTlStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sapTlStatus);
    }
    _argIndex = 2;
    if (sapTlStatusShow == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sapTlStatusShow);
    }
    // A null fid binds NULL to the WHERE placeholder, which matches no row, so the update changes
    // nothing.
    _argIndex = 3;
    if (fid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fid);
    }
    // Each update call gets its own transaction, so two calls (one SAP, one Maximo) commit
    // separately and one can succeed while the other fails.
    __db.beginTransaction();
    try {
      // An id with no matching row makes this a no-op rather than an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Must be the last step, after the transaction ends, so the shared statement is only reused
      // once it is no longer running.
      __preparedStmtOfUpdateLxTlDataToSap.release(_stmt);
    }
  }

  /**
   * Mirror of updateLxTlDataToSap for the Maximo pair: binds maximoTlStatus to 1,
   * maximoTlStatusShow to 2 and fid to 3.
   */
  @Override
  public void updateLxTlDataToMaximo(final String fid, final String maximoTlStatus,
      final String maximoTlStatusShow) {
    __db.assertNotSuspendingTransaction();
    // This statement object is separate from the SAP one, so a SAP update and a Maximo update do
    // not share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLxTlDataToMaximo.acquire();
    int _argIndex = 1;
    if (maximoTlStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, maximoTlStatus);
    }
    _argIndex = 2;
    if (maximoTlStatusShow == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, maximoTlStatusShow);
    }
    // The id again goes to the last placeholder because the WHERE clause comes after the SET list
    // in the SQL.
    _argIndex = 3;
    if (fid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fid);
    }
    __db.beginTransaction();
    try {
      // Only the two Maximo columns are written; a row whose SapTlStatus is still '0' remains
      // visible to queryAllNoTjSap afterwards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Paired with the acquire at the top; skipping it would keep the shared statement marked as
      // in use, so later calls would have to compile fresh ones.
      __preparedStmtOfUpdateLxTlDataToMaximo.release(_stmt);
    }
  }

  /**
   * Despite the name, returns no more than 50 rows: all columns of T_LxTlData, with no filter.
   */
  @Override
  public List<TLxTlData> queryAll() {
    // CreateTime is sorted as text, so the order is by characters, not by numeric or time value:
    // descending puts "9" before "10" because '9' is greater than '1'.
    final String _sql = "select * from T_LxTlData order by CreateTime Desc limit 50 ";
    // Takes a pooled query object sized for 0 bind arguments, since this SQL has no placeholders;
    // it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the query runs, so a misplaced call fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor to be used directly rather than copied, and null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up once, before the loop, and then reused for every row; a
      // column missing from the result makes this throw before any row is read.
      final int _cursorIndexOfWlId = CursorUtil.getColumnIndexOrThrow(_cursor, "WlId");
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatus");
      final int _cursorIndexOfMaximoTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatusShow");
      final int _cursorIndexOfSapTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatus");
      final int _cursorIndexOfSapTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      // The key column is named lower-case "id" in the table, unlike the capitalised names of the
      // other columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Pre-sized to the row count, which is at most 50 here because of the LIMIT.
      final List<TLxTlData> _result = new ArrayList<TLxTlData>(_cursor.getCount());
      // An empty table skips the loop and returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final TLxTlData _item;
        final String _tmpId;
        // The id is read first because TLxTlData takes it in its constructor; every other column
        // is then set through a setter.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new TLxTlData(_tmpId);
        final String _tmpWlId;
        _tmpWlId = _cursor.getString(_cursorIndexOfWlId);
        _item.setWlId(_tmpWlId);
        final String _tmpBlrId;
        _tmpBlrId = _cursor.getString(_cursorIndexOfBlrId);
        _item.setBlrId(_tmpBlrId);
        final String _tmpCkId;
        _tmpCkId = _cursor.getString(_cursorIndexOfCkId);
        _item.setCkId(_tmpCkId);
        final String _tmpWlbm;
        _tmpWlbm = _cursor.getString(_cursorIndexOfWlbm);
        _item.setWlbm(_tmpWlbm);
        final String _tmpSl;
        _tmpSl = _cursor.getString(_cursorIndexOfSl);
        _item.setSl(_tmpSl);
        final String _tmpDw;
        _tmpDw = _cursor.getString(_cursorIndexOfDw);
        _item.setDw(_tmpDw);
        final String _tmpCwlx;
        _tmpCwlx = _cursor.getString(_cursorIndexOfCwlx);
        _item.setCwlx(_tmpCwlx);
        final String _tmpCwbm;
        _tmpCwbm = _cursor.getString(_cursorIndexOfCwbm);
        _item.setCwbm(_tmpCwbm);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpMaximoTlStatus;
        _tmpMaximoTlStatus = _cursor.getString(_cursorIndexOfMaximoTlStatus);
        _item.setMaximoTlStatus(_tmpMaximoTlStatus);
        final String _tmpMaximoTlStatusShow;
        _tmpMaximoTlStatusShow = _cursor.getString(_cursorIndexOfMaximoTlStatusShow);
        _item.setMaximoTlStatusShow(_tmpMaximoTlStatusShow);
        final String _tmpSapTlStatus;
        _tmpSapTlStatus = _cursor.getString(_cursorIndexOfSapTlStatus);
        _item.setSapTlStatus(_tmpSapTlStatus);
        final String _tmpSapTlStatusShow;
        _tmpSapTlStatusShow = _cursor.getString(_cursorIndexOfSapTlStatusShow);
        _item.setSapTlStatusShow(_tmpSapTlStatusShow);
        final String _tmpBz;
        _tmpBz = _cursor.getString(_cursorIndexOfBz);
        _item.setBz(_tmpBz);
        final String _tmpBzA;
        _tmpBzA = _cursor.getString(_cursorIndexOfBzA);
        _item.setBzA(_tmpBzA);
        final String _tmpBzB;
        _tmpBzB = _cursor.getString(_cursorIndexOfBzB);
        _item.setBzB(_tmpBzB);
        final String _tmpBzC;
        _tmpBzC = _cursor.getString(_cursorIndexOfBzC);
        _item.setBzC(_tmpBzC);
        _result.add(_item);
      }
      // Each call returns a new list of new objects, so changing them does not touch the database
      // until they are passed back to insert or an update.
      return _result;
    } finally {
      // Closing the cursor here, on the exception path too, frees its database resources even when
      // a column lookup throws.
      _cursor.close();
      // Returns the query object to its pool; it must happen after the cursor is closed and never
      // before.
      _statement.release();
    }
  }

  /**
   * Runs the same SQL as queryAll, so the two return the same up-to-50 rows in the same CreateTime
   * order.
   */
  @Override
  public List<TLxTlData> queryTop() {
    // LIMIT 50 applies after the ORDER BY, so the result is the 50 rows with the highest
    // CreateTime text, not an arbitrary 50.
    final String _sql = "select * from T_LxTlData order by CreateTime Desc limit 50 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWlId = CursorUtil.getColumnIndexOrThrow(_cursor, "WlId");
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatus");
      final int _cursorIndexOfMaximoTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatusShow");
      final int _cursorIndexOfSapTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatus");
      final int _cursorIndexOfSapTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // A table with exactly 50 rows or more gives 50 items; fewer rows give that many items.
      final List<TLxTlData> _result = new ArrayList<TLxTlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TLxTlData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The item is built around the id first; the other column copies that follow can run in
        // any order, since each uses its own cached index.
        _item = new TLxTlData(_tmpId);
        final String _tmpWlId;
        _tmpWlId = _cursor.getString(_cursorIndexOfWlId);
        _item.setWlId(_tmpWlId);
        final String _tmpBlrId;
        _tmpBlrId = _cursor.getString(_cursorIndexOfBlrId);
        _item.setBlrId(_tmpBlrId);
        final String _tmpCkId;
        _tmpCkId = _cursor.getString(_cursorIndexOfCkId);
        _item.setCkId(_tmpCkId);
        final String _tmpWlbm;
        _tmpWlbm = _cursor.getString(_cursorIndexOfWlbm);
        _item.setWlbm(_tmpWlbm);
        final String _tmpSl;
        _tmpSl = _cursor.getString(_cursorIndexOfSl);
        _item.setSl(_tmpSl);
        final String _tmpDw;
        _tmpDw = _cursor.getString(_cursorIndexOfDw);
        _item.setDw(_tmpDw);
        final String _tmpCwlx;
        _tmpCwlx = _cursor.getString(_cursorIndexOfCwlx);
        _item.setCwlx(_tmpCwlx);
        final String _tmpCwbm;
        _tmpCwbm = _cursor.getString(_cursorIndexOfCwbm);
        _item.setCwbm(_tmpCwbm);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpMaximoTlStatus;
        _tmpMaximoTlStatus = _cursor.getString(_cursorIndexOfMaximoTlStatus);
        _item.setMaximoTlStatus(_tmpMaximoTlStatus);
        final String _tmpMaximoTlStatusShow;
        _tmpMaximoTlStatusShow = _cursor.getString(_cursorIndexOfMaximoTlStatusShow);
        _item.setMaximoTlStatusShow(_tmpMaximoTlStatusShow);
        final String _tmpSapTlStatus;
        _tmpSapTlStatus = _cursor.getString(_cursorIndexOfSapTlStatus);
        _item.setSapTlStatus(_tmpSapTlStatus);
        final String _tmpSapTlStatusShow;
        _tmpSapTlStatusShow = _cursor.getString(_cursorIndexOfSapTlStatusShow);
        _item.setSapTlStatusShow(_tmpSapTlStatusShow);
        final String _tmpBz;
        _tmpBz = _cursor.getString(_cursorIndexOfBz);
        _item.setBz(_tmpBz);
        final String _tmpBzA;
        _tmpBzA = _cursor.getString(_cursorIndexOfBzA);
        _item.setBzA(_tmpBzA);
        final String _tmpBzB;
        _tmpBzB = _cursor.getString(_cursorIndexOfBzB);
        _item.setBzB(_tmpBzB);
        final String _tmpBzC;
        _tmpBzC = _cursor.getString(_cursorIndexOfBzC);
        _item.setBzC(_tmpBzC);
        _result.add(_item);
      }
      // Like queryAll, an empty table yields an empty list, not null.
      return _result;
    } finally {
      // The close and release here mirror queryAll and must stay in a finally block so an error
      // while reading still frees the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to 50 rows whose SapTlStatus is the text '0', newest CreateTime text first; the
   * Maximo columns play no part in the filter.
   */
  @Override
  public List<TLxTlData> queryAllNoTjSap() {
    // The comparison is with the string '0', so rows whose SapTlStatus is NULL are not returned,
    // and neither are rows with any other value.
    final String _sql = "select * from T_LxTlData where SapTlStatus='0'  order by CreateTime Desc limit 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query has no arguments, so the statement is run as it is, with nothing bound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWlId = CursorUtil.getColumnIndexOrThrow(_cursor, "WlId");
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatus");
      final int _cursorIndexOfMaximoTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatusShow");
      final int _cursorIndexOfSapTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatus");
      final int _cursorIndexOfSapTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Rows are counted after the WHERE and LIMIT are applied, so the list is sized for at most
      // 50 matching rows.
      final List<TLxTlData> _result = new ArrayList<TLxTlData>(_cursor.getCount());
      // A row leaves this result once updateLxTlDataToSap stores a value other than '0' for its
      // id.
      while(_cursor.moveToNext()) {
        final TLxTlData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new TLxTlData(_tmpId);
        final String _tmpWlId;
        _tmpWlId = _cursor.getString(_cursorIndexOfWlId);
        _item.setWlId(_tmpWlId);
        final String _tmpBlrId;
        _tmpBlrId = _cursor.getString(_cursorIndexOfBlrId);
        _item.setBlrId(_tmpBlrId);
        final String _tmpCkId;
        _tmpCkId = _cursor.getString(_cursorIndexOfCkId);
        _item.setCkId(_tmpCkId);
        final String _tmpWlbm;
        _tmpWlbm = _cursor.getString(_cursorIndexOfWlbm);
        _item.setWlbm(_tmpWlbm);
        final String _tmpSl;
        _tmpSl = _cursor.getString(_cursorIndexOfSl);
        _item.setSl(_tmpSl);
        final String _tmpDw;
        _tmpDw = _cursor.getString(_cursorIndexOfDw);
        _item.setDw(_tmpDw);
        final String _tmpCwlx;
        _tmpCwlx = _cursor.getString(_cursorIndexOfCwlx);
        _item.setCwlx(_tmpCwlx);
        final String _tmpCwbm;
        _tmpCwbm = _cursor.getString(_cursorIndexOfCwbm);
        _item.setCwbm(_tmpCwbm);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpMaximoTlStatus;
        _tmpMaximoTlStatus = _cursor.getString(_cursorIndexOfMaximoTlStatus);
        _item.setMaximoTlStatus(_tmpMaximoTlStatus);
        final String _tmpMaximoTlStatusShow;
        _tmpMaximoTlStatusShow = _cursor.getString(_cursorIndexOfMaximoTlStatusShow);
        _item.setMaximoTlStatusShow(_tmpMaximoTlStatusShow);
        final String _tmpSapTlStatus;
        _tmpSapTlStatus = _cursor.getString(_cursorIndexOfSapTlStatus);
        _item.setSapTlStatus(_tmpSapTlStatus);
        final String _tmpSapTlStatusShow;
        _tmpSapTlStatusShow = _cursor.getString(_cursorIndexOfSapTlStatusShow);
        _item.setSapTlStatusShow(_tmpSapTlStatusShow);
        final String _tmpBz;
        _tmpBz = _cursor.getString(_cursorIndexOfBz);
        _item.setBz(_tmpBz);
        final String _tmpBzA;
        _tmpBzA = _cursor.getString(_cursorIndexOfBzA);
        _item.setBzA(_tmpBzA);
        final String _tmpBzB;
        _tmpBzB = _cursor.getString(_cursorIndexOfBzB);
        _item.setBzB(_tmpBzB);
        final String _tmpBzC;
        _tmpBzC = _cursor.getString(_cursorIndexOfBzC);
        _item.setBzC(_tmpBzC);
        _result.add(_item);
      }
      // Returns an empty list when no row has SapTlStatus '0'.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to 50 rows in which either status column is the text '0'; a row with SapTlStatus
   * '1' and MaximoTlStatus '0' is included.
   */
  @Override
  public List<TLxTlData> queryAllNoTj() {
    // OR binds more loosely than the ORDER BY and LIMIT clauses, which apply to the whole filtered
    // set: a row is kept if at least one status is '0', and NULL statuses count as not '0'.
    final String _sql = "select * from T_LxTlData where SapTlStatus='0'  or  MaximoTlStatus='0' order by CreateTime Desc limit 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWlId = CursorUtil.getColumnIndexOrThrow(_cursor, "WlId");
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatus");
      final int _cursorIndexOfMaximoTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatusShow");
      final int _cursorIndexOfSapTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatus");
      final int _cursorIndexOfSapTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Every row from queryAllNoTjSap also qualifies here, but the LIMIT of 50 can push some of
      // them out when enough Maximo-only rows have a higher CreateTime.
      final List<TLxTlData> _result = new ArrayList<TLxTlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TLxTlData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new TLxTlData(_tmpId);
        final String _tmpWlId;
        _tmpWlId = _cursor.getString(_cursorIndexOfWlId);
        _item.setWlId(_tmpWlId);
        final String _tmpBlrId;
        _tmpBlrId = _cursor.getString(_cursorIndexOfBlrId);
        _item.setBlrId(_tmpBlrId);
        final String _tmpCkId;
        _tmpCkId = _cursor.getString(_cursorIndexOfCkId);
        _item.setCkId(_tmpCkId);
        final String _tmpWlbm;
        _tmpWlbm = _cursor.getString(_cursorIndexOfWlbm);
        _item.setWlbm(_tmpWlbm);
        final String _tmpSl;
        _tmpSl = _cursor.getString(_cursorIndexOfSl);
        _item.setSl(_tmpSl);
        final String _tmpDw;
        _tmpDw = _cursor.getString(_cursorIndexOfDw);
        _item.setDw(_tmpDw);
        final String _tmpCwlx;
        _tmpCwlx = _cursor.getString(_cursorIndexOfCwlx);
        _item.setCwlx(_tmpCwlx);
        final String _tmpCwbm;
        _tmpCwbm = _cursor.getString(_cursorIndexOfCwbm);
        _item.setCwbm(_tmpCwbm);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpMaximoTlStatus;
        _tmpMaximoTlStatus = _cursor.getString(_cursorIndexOfMaximoTlStatus);
        _item.setMaximoTlStatus(_tmpMaximoTlStatus);
        final String _tmpMaximoTlStatusShow;
        _tmpMaximoTlStatusShow = _cursor.getString(_cursorIndexOfMaximoTlStatusShow);
        _item.setMaximoTlStatusShow(_tmpMaximoTlStatusShow);
        final String _tmpSapTlStatus;
        _tmpSapTlStatus = _cursor.getString(_cursorIndexOfSapTlStatus);
        _item.setSapTlStatus(_tmpSapTlStatus);
        final String _tmpSapTlStatusShow;
        _tmpSapTlStatusShow = _cursor.getString(_cursorIndexOfSapTlStatusShow);
        _item.setSapTlStatusShow(_tmpSapTlStatusShow);
        final String _tmpBz;
        _tmpBz = _cursor.getString(_cursorIndexOfBz);
        _item.setBz(_tmpBz);
        final String _tmpBzA;
        _tmpBzA = _cursor.getString(_cursorIndexOfBzA);
        _item.setBzA(_tmpBzA);
        final String _tmpBzB;
        _tmpBzB = _cursor.getString(_cursorIndexOfBzB);
        _item.setBzB(_tmpBzB);
        final String _tmpBzC;
        _tmpBzC = _cursor.getString(_cursorIndexOfBzC);
        _item.setBzC(_tmpBzC);
        _result.add(_item);
      }
      // An empty list means no row has a '0' in either status column within the table.
      return _result;
    } finally {
      // The cursor is closed before the query object is released, the same order used in the other
      // query methods.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to 50 rows in which both SapTlStatus and MaximoTlStatus are the text '1', newest
   * CreateTime text first.
   */
  @Override
  public List<TLxTlData> queryAllTjSucess() {
    // AND requires both pairs to be '1': a row with SapTlStatus '1' and MaximoTlStatus '0' appears
    // in queryAllNoTj instead, and a row with either status NULL or any other value appears in
    // neither.
    final String _sql = "select * from T_LxTlData where SapTlStatus='1'  and  MaximoTlStatus='1' order by CreateTime Desc limit 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWlId = CursorUtil.getColumnIndexOrThrow(_cursor, "WlId");
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatus");
      final int _cursorIndexOfMaximoTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoTlStatusShow");
      final int _cursorIndexOfSapTlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatus");
      final int _cursorIndexOfSapTlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapTlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count of the filtered, limited result, so never more than 50.
      final List<TLxTlData> _result = new ArrayList<TLxTlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TLxTlData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new TLxTlData(_tmpId);
        final String _tmpWlId;
        _tmpWlId = _cursor.getString(_cursorIndexOfWlId);
        _item.setWlId(_tmpWlId);
        final String _tmpBlrId;
        _tmpBlrId = _cursor.getString(_cursorIndexOfBlrId);
        _item.setBlrId(_tmpBlrId);
        final String _tmpCkId;
        _tmpCkId = _cursor.getString(_cursorIndexOfCkId);
        _item.setCkId(_tmpCkId);
        final String _tmpWlbm;
        _tmpWlbm = _cursor.getString(_cursorIndexOfWlbm);
        _item.setWlbm(_tmpWlbm);
        final String _tmpSl;
        _tmpSl = _cursor.getString(_cursorIndexOfSl);
        _item.setSl(_tmpSl);
        final String _tmpDw;
        _tmpDw = _cursor.getString(_cursorIndexOfDw);
        _item.setDw(_tmpDw);
        final String _tmpCwlx;
        _tmpCwlx = _cursor.getString(_cursorIndexOfCwlx);
        _item.setCwlx(_tmpCwlx);
        final String _tmpCwbm;
        _tmpCwbm = _cursor.getString(_cursorIndexOfCwbm);
        _item.setCwbm(_tmpCwbm);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpMaximoTlStatus;
        _tmpMaximoTlStatus = _cursor.getString(_cursorIndexOfMaximoTlStatus);
        _item.setMaximoTlStatus(_tmpMaximoTlStatus);
        final String _tmpMaximoTlStatusShow;
        _tmpMaximoTlStatusShow = _cursor.getString(_cursorIndexOfMaximoTlStatusShow);
        _item.setMaximoTlStatusShow(_tmpMaximoTlStatusShow);
        final String _tmpSapTlStatus;
        _tmpSapTlStatus = _cursor.getString(_cursorIndexOfSapTlStatus);
        _item.setSapTlStatus(_tmpSapTlStatus);
        final String _tmpSapTlStatusShow;
        _tmpSapTlStatusShow = _cursor.getString(_cursorIndexOfSapTlStatusShow);
        _item.setSapTlStatusShow(_tmpSapTlStatusShow);
        final String _tmpBz;
        _tmpBz = _cursor.getString(_cursorIndexOfBz);
        _item.setBz(_tmpBz);
        final String _tmpBzA;
        _tmpBzA = _cursor.getString(_cursorIndexOfBzA);
        _item.setBzA(_tmpBzA);
        final String _tmpBzB;
        _tmpBzB = _cursor.getString(_cursorIndexOfBzB);
        _item.setBzB(_tmpBzB);
        final String _tmpBzC;
        _tmpBzC = _cursor.getString(_cursorIndexOfBzC);
        _item.setBzC(_tmpBzC);
        _result.add(_item);
      }
      // As in the other queries, no rows yield an empty list rather than null.
      return _result;
    } finally {
      _cursor.close();
      // Releasing the pooled query last, after closing the cursor, lets the next query reuse it.
      _statement.release();
    }
  }
}
