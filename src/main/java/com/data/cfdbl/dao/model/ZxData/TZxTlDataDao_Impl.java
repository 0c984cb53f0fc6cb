/*
 * Stores and reads rows of the T_ZxTlData table through Room, mapping each row to and from a
 * TZxTlData whose eighteen columns are all handled as strings. Writes go through a reusable insert
 * adapter or three shared prepared statements, and each write runs inside its own transaction that
 * commits only if the statement finishes without throwing. Reads run fixed SELECT statements that
 * filter on the values '0' and '1' in the MaximoTlStatus and SapTlStatus columns, or that take the
 * newest fifty rows, and copy every cursor row into a new list. Instances share only the
 * RoomDatabase passed to the constructor, and methods may be called in any order.
 */
package com.data.cfdbl.dao.model.ZxData;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are silenced for the whole class; none of its methods depends on the
 * annotation at run time.
 */
@SuppressWarnings("unchecked")
public final class TZxTlDataDao_Impl implements TZxTlDataDao {
  /**
   * The database that owns every statement and transaction here; all reads and writes go through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding of a TZxTlData onto its eighteen
   * placeholders; insert and insertAll both use it.
   */
  private final EntityInsertionAdapter<TZxTlData> __insertionAdapterOfTZxTlData;

  /**
   * A compiled DELETE that is reused between calls; deleteZxTlDataByid must pair every acquire
   * with a release so later calls can take the same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteZxTlDataByid;

  /**
   * A reused UPDATE that changes only SapTlStatus and SapTlStatusShow for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateZxTlDataToSap;

  /**
   * A reused UPDATE that changes only MaximoTlStatus and MaximoTlStatusShow for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateZxTlDataToMaximo;

  /**
   * Builds the adapter and the three shared statements up front; none of them compiles SQL until
   * it is first used.
   */
  public TZxTlDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter calls createQuery once to compile the insert, then calls bind for each entity
    // before running it.
    this.__insertionAdapterOfTZxTlData = new EntityInsertionAdapter<TZxTlData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that conflicts with a uniqueness constraint on an existing
        // row deletes that row first, so inserting the same key twice leaves one row holding the
        // newer values. The column order here fixes the placeholder positions used in bind.
        return "INSERT OR REPLACE INTO `T_ZxTlData` (`WlId`,`BlrId`,`CkId`,`Wlbm`,`Sl`,`Dw`,`Cwlx`,`Cwbm`,`CreateTime`,`MaximoTlStatus`,`MaximoTlStatusShow`,`SapTlStatus`,`SapTlStatusShow`,`Bz`,`BzA`,`BzB`,`BzC`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each placeholder index must match the position of its column in the INSERT list above:
      // WlId is 1 and id is 18. A null getter result is stored as SQL NULL rather than as an empty
      // string.
      @Override
      public void bind(SupportSQLiteStatement stmt, TZxTlData value) {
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
        // id is bound last because it comes last in the column list, even though it is the value
        // the TZxTlData constructor takes.
        if (value.getId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getId());
        }
      }
    };
    // Parameter 1 is the id to match; with id = ? a null id matches no row, because comparing with
    // NULL in SQL is never true.
    this.__preparedStmtOfDeleteZxTlDataByid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_ZxTlData where id = ?";
        return _query;
      }
    };
    // Placeholder order is SapTlStatus, then SapTlStatusShow, then id, and updateZxTlDataToSap
    // binds its arguments in that order, not in the order of its parameter list.
    this.__preparedStmtOfUpdateZxTlDataToSap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_ZxTlData set SapTlStatus=?,SapTlStatusShow=?  where id = ?";
        return _query;
      }
    };
    // Same placeholder order as the statement above, using the Maximo columns: status at 1, the
    // show text at 2, id at 3.
    this.__preparedStmtOfUpdateZxTlDataToMaximo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_ZxTlData set MaximoTlStatus=?,MaximoTlStatusShow=?  where id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite rowid of the inserted row, or -1 if the insert did not take place; with OR
   * REPLACE a replaced row gets a new rowid.
   */
  @Override
  public long insert(TZxTlData zx) {
    // Throws if called from inside a Room suspending transaction, where this blocking transaction
    // would not join the caller's.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      long _result = __insertionAdapterOfTZxTlData.insertAndReturnId(zx);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always reached, so the transaction is closed on both the success and the exception path.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list inside one transaction, so either every row is written or, if any
   * insert throws, none are. An empty list runs no insert and commits an empty transaction.
   */
  @Override
  public void insertAll(final List<TZxTlData> zxTlData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter compiles the statement once and rebinds it for each element in list order; a
      // later element with the same key replaces an earlier one.
      __insertionAdapterOfTZxTlData.insert(zxTlData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows whose id equals the argument; the number of deleted rows is discarded, so a
   * missing id ends silently with nothing removed.
   */
  @Override
  public void deleteZxTlDataByid(final String id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for this call; it is handed back in the finally block
    // below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteZxTlDataByid.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction opens; a null id binds NULL, and the delete then
    // matches nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The transaction commits only after executeUpdateDelete returns normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement to the shared slot, so the next call
      // can reuse it.
      __preparedStmtOfDeleteZxTlDataByid.release(_stmt);
    }
  }

  /**
   * Sets both Sap status columns on the rows matching id; no row changes when id matches nothing
   * or is null, and the affected count is not returned.
   */
  @Override
  public void updateZxTlDataToSap(final String id, final String SapTlStatus,
      final String SapTlStatusShow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateZxTlDataToSap.acquire();
    // Placeholder 1 is SapTlStatus; a null value writes SQL NULL into the column instead of
    // leaving it unchanged.
    int _argIndex = 1;
    if (SapTlStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, SapTlStatus);
    }
    // The index is set explicitly for each argument so that each value lands on the placeholder of
    // its column in the UPDATE text.
    _argIndex = 2;
    if (SapTlStatusShow == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, SapTlStatusShow);
    }
    // id is bound last because the WHERE clause comes after the SET list in the statement.
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Runs the update in its own transaction; if it throws, the change is rolled back and the
    // statement is still released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateZxTlDataToSap.release(_stmt);
    }
  }

  /**
   * Sets both Maximo status columns on the rows matching id, with the same binding and transaction
   * steps as updateZxTlDataToSap.
   */
  @Override
  public void updateZxTlDataToMaximo(final String id, final String MaximoTlStatus,
      final String MaximoTlStatusShow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateZxTlDataToMaximo.acquire();
    int _argIndex = 1;
    if (MaximoTlStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, MaximoTlStatus);
    }
    _argIndex = 2;
    if (MaximoTlStatusShow == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, MaximoTlStatusShow);
    }
    // Binds id at position 3, the WHERE placeholder.
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateZxTlDataToMaximo.release(_stmt);
    }
  }

  /**
   * Returns every row where both MaximoTlStatus and SapTlStatus hold the text '0'; rows where
   * either column is NULL or any other value are left out. An empty table gives an empty list,
   * never null.
   */
  @Override
  public List<TZxTlData> queryNoSapNoMaximo() {
    // The filters compare against the quoted string '0', matching the values stored through
    // bindString elsewhere in this class.
    final String _sql = "select * from T_ZxTlData where MaximoTlStatus='0' and SapTlStatus='0' ";
    // Takes a pooled query object with zero bind arguments; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as returned rather than a copied one, and null means
    // the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // instead of returning partial rows.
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
      // Sizing the list from the cursor count avoids growing it while rows are added.
      final List<TZxTlData> _result = new ArrayList<TZxTlData>(_cursor.getCount());
      // Each row builds a new TZxTlData: id goes through the constructor, the other seventeen
      // columns through setters, and a NULL column becomes a null field.
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxTlData _item = new TZxTlData(_tmpId);
        _item.setWlId(_cursor.getString(_cursorIndexOfWlId));
        _item.setBlrId(_cursor.getString(_cursorIndexOfBlrId));
        _item.setCkId(_cursor.getString(_cursorIndexOfCkId));
        _item.setWlbm(_cursor.getString(_cursorIndexOfWlbm));
        _item.setSl(_cursor.getString(_cursorIndexOfSl));
        _item.setDw(_cursor.getString(_cursorIndexOfDw));
        _item.setCwlx(_cursor.getString(_cursorIndexOfCwlx));
        _item.setCwbm(_cursor.getString(_cursorIndexOfCwbm));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setMaximoTlStatus(_cursor.getString(_cursorIndexOfMaximoTlStatus));
        _item.setMaximoTlStatusShow(_cursor.getString(_cursorIndexOfMaximoTlStatusShow));
        _item.setSapTlStatus(_cursor.getString(_cursorIndexOfSapTlStatus));
        _item.setSapTlStatusShow(_cursor.getString(_cursorIndexOfSapTlStatusShow));
        _item.setBz(_cursor.getString(_cursorIndexOfBz));
        _item.setBzA(_cursor.getString(_cursorIndexOfBzA));
        _item.setBzB(_cursor.getString(_cursorIndexOfBzB));
        _item.setBzC(_cursor.getString(_cursorIndexOfBzC));
        _result.add(_item);
      }
      // The list is complete before the finally block closes the cursor, so the returned objects
      // do not depend on the cursor.
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen on both the normal and the exception
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most fifty rows, ordered by CreateTime from highest to lowest; with fewer rows in
   * the table, all of them are returned.
   */
  @Override
  public List<TZxTlData> queryAll() {
    // LIMIT 50 is applied after the ordering, so the rows kept are the first fifty in descending
    // CreateTime order.
    final String _sql = "select * from T_ZxTlData order by CreateTime Desc limit 50 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Reads the same eighteen columns by name as the other queries; the row mapping below is
      // identical in every read method.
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
      final List<TZxTlData> _result = new ArrayList<TZxTlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxTlData _item = new TZxTlData(_tmpId);
        _item.setWlId(_cursor.getString(_cursorIndexOfWlId));
        _item.setBlrId(_cursor.getString(_cursorIndexOfBlrId));
        _item.setCkId(_cursor.getString(_cursorIndexOfCkId));
        _item.setWlbm(_cursor.getString(_cursorIndexOfWlbm));
        _item.setSl(_cursor.getString(_cursorIndexOfSl));
        _item.setDw(_cursor.getString(_cursorIndexOfDw));
        _item.setCwlx(_cursor.getString(_cursorIndexOfCwlx));
        _item.setCwbm(_cursor.getString(_cursorIndexOfCwbm));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setMaximoTlStatus(_cursor.getString(_cursorIndexOfMaximoTlStatus));
        _item.setMaximoTlStatusShow(_cursor.getString(_cursorIndexOfMaximoTlStatusShow));
        _item.setSapTlStatus(_cursor.getString(_cursorIndexOfSapTlStatus));
        _item.setSapTlStatusShow(_cursor.getString(_cursorIndexOfSapTlStatusShow));
        _item.setBz(_cursor.getString(_cursorIndexOfBz));
        _item.setBzA(_cursor.getString(_cursorIndexOfBzA));
        _item.setBzB(_cursor.getString(_cursorIndexOfBzB));
        _item.setBzC(_cursor.getString(_cursorIndexOfBzC));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same SELECT as queryAll and returns the same rows in the same order: at most fifty,
   * highest CreateTime first.
   */
  @Override
  public List<TZxTlData> queryTop() {
    // The SQL text matches queryAll's character for character, so both methods return identical
    // results for the same table contents.
    final String _sql = "select * from T_ZxTlData order by CreateTime Desc limit 50 ";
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
      // As in the other queries, an empty result gives an empty list rather than null.
      final List<TZxTlData> _result = new ArrayList<TZxTlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxTlData _item = new TZxTlData(_tmpId);
        _item.setWlId(_cursor.getString(_cursorIndexOfWlId));
        _item.setBlrId(_cursor.getString(_cursorIndexOfBlrId));
        _item.setCkId(_cursor.getString(_cursorIndexOfCkId));
        _item.setWlbm(_cursor.getString(_cursorIndexOfWlbm));
        _item.setSl(_cursor.getString(_cursorIndexOfSl));
        _item.setDw(_cursor.getString(_cursorIndexOfDw));
        _item.setCwlx(_cursor.getString(_cursorIndexOfCwlx));
        _item.setCwbm(_cursor.getString(_cursorIndexOfCwbm));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setMaximoTlStatus(_cursor.getString(_cursorIndexOfMaximoTlStatus));
        _item.setMaximoTlStatusShow(_cursor.getString(_cursorIndexOfMaximoTlStatusShow));
        _item.setSapTlStatus(_cursor.getString(_cursorIndexOfSapTlStatus));
        _item.setSapTlStatusShow(_cursor.getString(_cursorIndexOfSapTlStatusShow));
        _item.setBz(_cursor.getString(_cursorIndexOfBz));
        _item.setBzA(_cursor.getString(_cursorIndexOfBzA));
        _item.setBzB(_cursor.getString(_cursorIndexOfBzB));
        _item.setBzC(_cursor.getString(_cursorIndexOfBzC));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose SapTlStatus is the text '0', whatever its MaximoTlStatus holds; no
   * ordering is specified, so row order is up to SQLite.
   */
  @Override
  public List<TZxTlData> queryNoSap() {
    // NULL in SapTlStatus does not equal '0', so such rows are never returned here.
    final String _sql = "select * from T_ZxTlData where SapTlStatus='0'";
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
      // The mapping is the same as in the other queries; a change to the table's columns has to be
      // made in every read method.
      final List<TZxTlData> _result = new ArrayList<TZxTlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxTlData _item = new TZxTlData(_tmpId);
        _item.setWlId(_cursor.getString(_cursorIndexOfWlId));
        _item.setBlrId(_cursor.getString(_cursorIndexOfBlrId));
        _item.setCkId(_cursor.getString(_cursorIndexOfCkId));
        _item.setWlbm(_cursor.getString(_cursorIndexOfWlbm));
        _item.setSl(_cursor.getString(_cursorIndexOfSl));
        _item.setDw(_cursor.getString(_cursorIndexOfDw));
        _item.setCwlx(_cursor.getString(_cursorIndexOfCwlx));
        _item.setCwbm(_cursor.getString(_cursorIndexOfCwbm));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setMaximoTlStatus(_cursor.getString(_cursorIndexOfMaximoTlStatus));
        _item.setMaximoTlStatusShow(_cursor.getString(_cursorIndexOfMaximoTlStatusShow));
        _item.setSapTlStatus(_cursor.getString(_cursorIndexOfSapTlStatus));
        _item.setSapTlStatusShow(_cursor.getString(_cursorIndexOfSapTlStatusShow));
        _item.setBz(_cursor.getString(_cursorIndexOfBz));
        _item.setBzA(_cursor.getString(_cursorIndexOfBzA));
        _item.setBzB(_cursor.getString(_cursorIndexOfBzB));
        _item.setBzC(_cursor.getString(_cursorIndexOfBzC));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose SapTlStatus is '1' and whose MaximoTlStatus is '0'. A row in this set
   * leaves it once updateZxTlDataToMaximo or updateZxTlDataToSap writes a different value into
   * either column.
   */
  @Override
  public List<TZxTlData> queryNoMaximo() {
    // Both conditions must hold; for example, a row with SapTlStatus '1' and MaximoTlStatus '1' is
    // excluded, and so is one with SapTlStatus '0' and MaximoTlStatus '0', which
    // queryNoSapNoMaximo returns instead.
    final String _sql = "select * from T_ZxTlData where SapTlStatus='1' and MaximoTlStatus='0'";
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
      final List<TZxTlData> _result = new ArrayList<TZxTlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        // id is read first because the TZxTlData constructor needs it before any setter runs.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxTlData _item = new TZxTlData(_tmpId);
        _item.setWlId(_cursor.getString(_cursorIndexOfWlId));
        _item.setBlrId(_cursor.getString(_cursorIndexOfBlrId));
        _item.setCkId(_cursor.getString(_cursorIndexOfCkId));
        _item.setWlbm(_cursor.getString(_cursorIndexOfWlbm));
        _item.setSl(_cursor.getString(_cursorIndexOfSl));
        _item.setDw(_cursor.getString(_cursorIndexOfDw));
        _item.setCwlx(_cursor.getString(_cursorIndexOfCwlx));
        _item.setCwbm(_cursor.getString(_cursorIndexOfCwbm));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setMaximoTlStatus(_cursor.getString(_cursorIndexOfMaximoTlStatus));
        _item.setMaximoTlStatusShow(_cursor.getString(_cursorIndexOfMaximoTlStatusShow));
        _item.setSapTlStatus(_cursor.getString(_cursorIndexOfSapTlStatus));
        _item.setSapTlStatusShow(_cursor.getString(_cursorIndexOfSapTlStatusShow));
        _item.setBz(_cursor.getString(_cursorIndexOfBz));
        _item.setBzA(_cursor.getString(_cursorIndexOfBzA));
        _item.setBzB(_cursor.getString(_cursorIndexOfBzB));
        _item.setBzC(_cursor.getString(_cursorIndexOfBzC));
        // Rows are added in cursor order, so the list follows whatever order SQLite returned,
        // since this query has no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query so later reads can reuse it; this runs even if mapping a row
      // throws.
      _statement.release();
    }
  }
}
