/*
 * Saves, changes, deletes and reads TZxBlData records in the T_ZxBlData table of a Room database,
 * as the implementation of TZxBlDataDao. The constructor builds one insertion adapter and three
 * reusable SQL statements, all tied to the RoomDatabase it receives. Each write binds its values
 * and runs inside a transaction that is marked successful only after the statement finishes, so a
 * thrown error rolls the change back. Each read runs a fixed SELECT, finds the seventeen column
 * positions once, then turns every row into a new TZxBlData. The SapBlStatus and MaximoBlStatus
 * column pairs are changed separately by id, and the queries filter on them.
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
 * Keeps the compiler quiet about unchecked generic use and deprecated library calls in this class;
 * it does not change how any query runs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TZxBlDataDao_Impl implements TZxBlDataDao {
  // Database shared by every method here: the writes use it to open and close transactions, and
  // the reads use it to run queries. It is passed in once through the constructor and never
  // replaced.
  private final RoomDatabase __db;

  // Builds and binds the single INSERT used by both insert and insertAll, so the two methods
  // always write the same seventeen columns in the same order.
  private final EntityInsertionAdapter<TZxBlData> __insertionAdapterOfTZxBlData;

  // Reusable DELETE by id. A caller acquires it before binding and releases it afterwards, so
  // repeated deletes can reuse one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteZxblDataByid;

  // Reusable UPDATE that writes only the SapBlStatus and SapBlStatusShow columns of the row whose
  // id matches.
  private final SharedSQLiteStatement __preparedStmtOfUpdateZxBlDataToSap;

  // Reusable UPDATE that writes only the MaximoBlStatus and MaximoBlStatusShow columns of the row
  // whose id matches; it has the same shape as the SapBlStatus update.
  private final SharedSQLiteStatement __preparedStmtOfUpdateZxBlDataToMaximo;

  // Only creates the adapter and statement holders; no SQL runs here. Each statement is compiled
  // when it is first acquired, so building this object does not touch the database file.
  public TZxBlDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and a bind method, and the library calls bind
    // once for each entity it inserts.
    this.__insertionAdapterOfTZxBlData = new EntityInsertionAdapter<TZxBlData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing row on a unique or primary key
        // deletes the old row before the insert, so the insert never fails on a clash. The
        // seventeen placeholders match the bind indexes below one for one, with id last at slot
        // 17.
        return "INSERT OR REPLACE INTO `T_ZxBlData` (`BlrId`,`CkId`,`Wlbm`,`Sl`,`Dw`,`Cwlx`,`Cwbm`,`CreateTime`,`MaximoBlStatus`,`MaximoBlStatusShow`,`SapBlStatus`,`SapBlStatusShow`,`Bz`,`BzA`,`BzB`,`BzC`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TZxBlData value) {
        // Each field gets the same null check, because bindString rejects a null value. A null
        // field is stored as SQL NULL rather than the text "null".
        if (value.getBlrId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBlrId());
        }
        if (value.getCkId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCkId());
        }
        if (value.getWlbm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWlbm());
        }
        if (value.getSl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSl());
        }
        if (value.getDw() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDw());
        }
        if (value.getCwlx() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCwlx());
        }
        if (value.getCwbm() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCwbm());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateTime());
        }
        if (value.getMaximoBlStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMaximoBlStatus());
        }
        if (value.getMaximoBlStatusShow() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMaximoBlStatusShow());
        }
        if (value.getSapBlStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSapBlStatus());
        }
        if (value.getSapBlStatusShow() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSapBlStatusShow());
        }
        if (value.getBz() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBz());
        }
        if (value.getBzA() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBzA());
        }
        if (value.getBzB() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBzB());
        }
        if (value.getBzC() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBzC());
        }
        // The id is bound last because it comes last in the column list of the INSERT, not because
        // it is the key.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getId());
        }
      }
    };
    // A null id binds NULL, and in SQL "id = NULL" is never true, so a delete with a null id
    // removes no rows.
    this.__preparedStmtOfDeleteZxblDataByid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_ZxBlData where id = ?";
        return _query;
      }
    };
    // Placeholder order is status, status display text, then id. The Java parameter order of
    // updateZxBlDataToSap (id first) differs from this, and the method maps between the two.
    this.__preparedStmtOfUpdateZxBlDataToSap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_ZxBlData set SapBlStatus=?,SapBlStatusShow=?  where id = ?";
        return _query;
      }
    };
    // Same layout as the SapBlStatus statement: slot 1 is the status, slot 2 its display text,
    // slot 3 the id.
    this.__preparedStmtOfUpdateZxBlDataToMaximo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_ZxBlData set MaximoBlStatus=?,MaximoBlStatusShow=?  where id = ?";
        return _query;
      }
    };
  }

  // Returns the SQLite row id of the inserted row, a long number that is not the String id field
  // of the entity. If an existing row was replaced, the returned row id belongs to the new row.
  @Override
  public long insert(final TZxBlData tZxBlData) {
    // Throws if the current thread is inside a suspending Room transaction, because this blocking
    // call would run outside that transaction's connection.
    __db.assertNotSuspendingTransaction();
    // The begin, mark-successful and end calls must stay in this order. If an exception skips
    // setTransactionSuccessful, endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // The adapter binds the entity through the bind method above and runs the INSERT once.
      long _result = __insertionAdapterOfTZxBlData.insertAndReturnId(tZxBlData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws, so the transaction is always closed and the database is
      // not left locked.
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so either every element is written or, on a
  // failure, none is. An empty list writes nothing and still commits.
  @Override
  public void insertAll(final List<TZxBlData> tZxBlData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled INSERT, binding and running it once per element in list
      // order. A later element with the same key replaces an earlier one because of OR REPLACE.
      __insertionAdapterOfTZxBlData.insert(tZxBlData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals the argument. An id that matches no row is not an error: the
  // DELETE simply changes zero rows.
  @Override
  public void deleteZxblDataByid(final String id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE. If another call is still holding it, the library hands out
    // a fresh statement instead, so concurrent calls do not share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteZxblDataByid.acquire();
    int _argIndex = 1;
    // Binds before the transaction opens. Only execution needs the transaction, and a bad binding
    // fails before any transaction exists.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Wrapping a single DELETE in a transaction lets it join an outer transaction the caller may
    // already hold, instead of committing on its own.
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by this call but not used, so the caller cannot
      // tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing inside finally returns the statement for reuse even after a failure. Without it,
      // later calls would find it still held and compile a new one each time.
      __preparedStmtOfDeleteZxblDataByid.release(_stmt);
    }
  }

  // Sets both SapBlStatus columns on one row. Example: updateZxBlDataToSap("a1", "1", "x") binds
  // "1" to slot 1, "x" to slot 2 and "a1" to slot 3, so the row with id "a1" gets SapBlStatus "1"
  // and SapBlStatusShow "x".
  @Override
  public void updateZxBlDataToSap(final String id, final String SapBlStatus,
      final String SapBlStatusShow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateZxBlDataToSap.acquire();
    // The indexes follow the placeholders in the SQL text, not the Java parameter order. This is
    // why the id, the first parameter, is bound last.
    int _argIndex = 1;
    if (SapBlStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, SapBlStatus);
    }
    _argIndex = 2;
    // A null display text stores NULL in SapBlStatusShow while the status column still takes its
    // own bound value, so the two columns can differ in nullness.
    if (SapBlStatusShow == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, SapBlStatusShow);
    }
    _argIndex = 3;
    // A null id matches no row, because "id = NULL" is never true, so the update silently changes
    // nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Runs the UPDATE once. The count of changed rows is returned here but not passed back, so
      // callers cannot tell whether the id matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back after endTransaction in the same finally block, so it is
      // returned whether the update committed or rolled back.
      __preparedStmtOfUpdateZxBlDataToSap.release(_stmt);
    }
  }

  // Sets both MaximoBlStatus columns on one row and leaves the SapBlStatus columns untouched. It
  // binds in the same order as updateZxBlDataToSap: status, display text, then id.
  @Override
  public void updateZxBlDataToMaximo(final String id, final String MaximoBlStatus,
      final String MaximoBlStatusShow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateZxBlDataToMaximo.acquire();
    int _argIndex = 1;
    if (MaximoBlStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, MaximoBlStatus);
    }
    _argIndex = 2;
    if (MaximoBlStatusShow == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, MaximoBlStatusShow);
    }
    // As with the other update, the id goes into slot 3, and a null id changes no row.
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
      // Returns the shared UPDATE for reuse. This must stay in finally, so a failed update does
      // not leave the statement marked as held.
      __preparedStmtOfUpdateZxBlDataToMaximo.release(_stmt);
    }
  }

  // Returns every row whose MaximoBlStatus and SapBlStatus both hold the text '0', in no stated
  // order. A row with either column NULL never matches, because a comparison with NULL is not
  // true. No rows gives an empty list, not null.
  @Override
  public List<TZxBlData> queryNoSapNoMaximo() {
    // The values are compared as quoted text, so a column holding the integer 0 rather than the
    // string '0' would depend on the column's type affinity to match.
    final String _sql = "select * from T_ZxBlData where MaximoBlStatus='0' and SapBlStatus='0' ";
    // A pooled query object with zero bound arguments. It is released in the finally block so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks the library not to copy the cursor into memory first, and null means
    // the query has no cancellation signal. The cursor reads rows lazily as the loop advances.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, rather than per row.
      // getColumnIndexOrThrow throws if the SELECT * result lacks a column, so a table missing a
      // column fails here before any entity is built.
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatus");
      final int _cursorIndexOfMaximoBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatusShow");
      final int _cursorIndexOfSapBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatus");
      final int _cursorIndexOfSapBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Pre-sizing the list with the row count avoids growing it during the loop. The list holds
      // exactly one entity per row in cursor order.
      final List<TZxBlData> _result = new ArrayList<TZxBlData>(_cursor.getCount());
      // moveToNext returns false at once on an empty result, so the list stays empty and the
      // method returns it without creating any entity.
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id goes through the constructor because the entity takes it there. The other sixteen
        // columns are then copied by setters, and getString returns null for a NULL column, so
        // NULLs come back as null fields.
        final TZxBlData _item = new TZxBlData(_tmpId);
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
        final String _tmpMaximoBlStatus;
        _tmpMaximoBlStatus = _cursor.getString(_cursorIndexOfMaximoBlStatus);
        _item.setMaximoBlStatus(_tmpMaximoBlStatus);
        final String _tmpMaximoBlStatusShow;
        _tmpMaximoBlStatusShow = _cursor.getString(_cursorIndexOfMaximoBlStatusShow);
        _item.setMaximoBlStatusShow(_tmpMaximoBlStatusShow);
        final String _tmpSapBlStatus;
        _tmpSapBlStatus = _cursor.getString(_cursorIndexOfSapBlStatus);
        _item.setSapBlStatus(_tmpSapBlStatus);
        final String _tmpSapBlStatusShow;
        _tmpSapBlStatusShow = _cursor.getString(_cursorIndexOfSapBlStatusShow);
        _item.setSapBlStatusShow(_tmpSapBlStatusShow);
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
      // The return happens inside try, and the finally block still closes the cursor and releases
      // the query before the caller receives the list.
      return _result;
    } finally {
      // Closing the cursor before releasing the query lets the query object be reused only after
      // its results are no longer being read.
      _cursor.close();
      _statement.release();
    }
  }

  // Despite its name, returns at most 50 rows, sorted by CreateTime from largest to smallest
  // value. Example: with 120 rows, the 50 with the highest CreateTime values come back and the
  // other 70 are left out.
  @Override
  public List<TZxBlData> queryAll() {
    // CreateTime is written with bindString, so the sort compares its stored values rather than
    // parsed dates. Its order only matches time order if the strings are written in a format that
    // sorts the same way.
    final String _sql = "select * from T_ZxBlData order by CreateTime Desc limit 50 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatus");
      final int _cursorIndexOfMaximoBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatusShow");
      final int _cursorIndexOfSapBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatus");
      final int _cursorIndexOfSapBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the cursor count, which here is at most 50 because of the LIMIT.
      final List<TZxBlData> _result = new ArrayList<TZxBlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxBlData _item = new TZxBlData(_tmpId);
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
        final String _tmpMaximoBlStatus;
        _tmpMaximoBlStatus = _cursor.getString(_cursorIndexOfMaximoBlStatus);
        _item.setMaximoBlStatus(_tmpMaximoBlStatus);
        final String _tmpMaximoBlStatusShow;
        _tmpMaximoBlStatusShow = _cursor.getString(_cursorIndexOfMaximoBlStatusShow);
        _item.setMaximoBlStatusShow(_tmpMaximoBlStatusShow);
        final String _tmpSapBlStatus;
        _tmpSapBlStatus = _cursor.getString(_cursorIndexOfSapBlStatus);
        _item.setSapBlStatus(_tmpSapBlStatus);
        final String _tmpSapBlStatusShow;
        _tmpSapBlStatusShow = _cursor.getString(_cursorIndexOfSapBlStatusShow);
        _item.setSapBlStatusShow(_tmpSapBlStatusShow);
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
      // The list is in the SQL sort order, largest CreateTime first, because rows are appended in
      // cursor order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL text as queryAll, so both return the same at most 50 rows in the same order,
  // largest CreateTime first.
  @Override
  public List<TZxBlData> queryTop() {
    // Has the same limit and sort as queryAll; changing one of the two query strings does not
    // change the other.
    final String _sql = "select * from T_ZxBlData order by CreateTime Desc limit 50 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatus");
      final int _cursorIndexOfMaximoBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatusShow");
      final int _cursorIndexOfSapBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatus");
      final int _cursorIndexOfSapBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // One entity per row, built by the same row mapping used by the other queries in this class.
      final List<TZxBlData> _result = new ArrayList<TZxBlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxBlData _item = new TZxBlData(_tmpId);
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
        final String _tmpMaximoBlStatus;
        _tmpMaximoBlStatus = _cursor.getString(_cursorIndexOfMaximoBlStatus);
        _item.setMaximoBlStatus(_tmpMaximoBlStatus);
        final String _tmpMaximoBlStatusShow;
        _tmpMaximoBlStatusShow = _cursor.getString(_cursorIndexOfMaximoBlStatusShow);
        _item.setMaximoBlStatusShow(_tmpMaximoBlStatusShow);
        final String _tmpSapBlStatus;
        _tmpSapBlStatus = _cursor.getString(_cursorIndexOfSapBlStatus);
        _item.setSapBlStatus(_tmpSapBlStatus);
        final String _tmpSapBlStatusShow;
        _tmpSapBlStatusShow = _cursor.getString(_cursorIndexOfSapBlStatusShow);
        _item.setSapBlStatusShow(_tmpSapBlStatusShow);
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
      // The cursor and the pooled query are freed in finally, even if mapping a row throws.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose SapBlStatus is the text '0', whatever its MaximoBlStatus holds.
  // Example: a row with both statuses '0' is returned both here and by queryNoSapNoMaximo, while a
  // row with SapBlStatus '1' is returned by neither.
  @Override
  public List<TZxBlData> queryNoSap() {
    // There is no ORDER BY, so the order of the returned rows is whatever SQLite produces and
    // should not be relied on.
    final String _sql = "select * from T_ZxBlData where SapBlStatus='0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatus");
      final int _cursorIndexOfMaximoBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatusShow");
      final int _cursorIndexOfSapBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatus");
      final int _cursorIndexOfSapBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // An empty match leaves this list empty, and the caller receives an empty list rather than
      // null.
      final List<TZxBlData> _result = new ArrayList<TZxBlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxBlData _item = new TZxBlData(_tmpId);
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
        final String _tmpMaximoBlStatus;
        _tmpMaximoBlStatus = _cursor.getString(_cursorIndexOfMaximoBlStatus);
        _item.setMaximoBlStatus(_tmpMaximoBlStatus);
        final String _tmpMaximoBlStatusShow;
        _tmpMaximoBlStatusShow = _cursor.getString(_cursorIndexOfMaximoBlStatusShow);
        _item.setMaximoBlStatusShow(_tmpMaximoBlStatusShow);
        final String _tmpSapBlStatus;
        _tmpSapBlStatus = _cursor.getString(_cursorIndexOfSapBlStatus);
        _item.setSapBlStatus(_tmpSapBlStatus);
        final String _tmpSapBlStatusShow;
        _tmpSapBlStatusShow = _cursor.getString(_cursorIndexOfSapBlStatusShow);
        _item.setSapBlStatusShow(_tmpSapBlStatusShow);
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
      // Each returned entity is a new object built from the row. Changing it does not touch the
      // table until it is written back through insert or one of the updates.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows with SapBlStatus '1' and MaximoBlStatus '0'. Example: a row with ('1', '0')
  // matches; ('0', '0') does not, although it appears in queryNoSap and queryNoSapNoMaximo; ('1',
  // '1') appears in none of the filtered queries.
  @Override
  public List<TZxBlData> queryNoMaximo() {
    // Both conditions are exact text comparisons, so any other SapBlStatus value, including NULL,
    // excludes the row.
    final String _sql = "select * from T_ZxBlData where SapBlStatus='1' and MaximoBlStatus='0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlrId = CursorUtil.getColumnIndexOrThrow(_cursor, "BlrId");
      final int _cursorIndexOfCkId = CursorUtil.getColumnIndexOrThrow(_cursor, "CkId");
      final int _cursorIndexOfWlbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Wlbm");
      final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "Sl");
      final int _cursorIndexOfDw = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw");
      final int _cursorIndexOfCwlx = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwlx");
      final int _cursorIndexOfCwbm = CursorUtil.getColumnIndexOrThrow(_cursor, "Cwbm");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfMaximoBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatus");
      final int _cursorIndexOfMaximoBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximoBlStatusShow");
      final int _cursorIndexOfSapBlStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatus");
      final int _cursorIndexOfSapBlStatusShow = CursorUtil.getColumnIndexOrThrow(_cursor, "SapBlStatusShow");
      final int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "Bz");
      final int _cursorIndexOfBzA = CursorUtil.getColumnIndexOrThrow(_cursor, "BzA");
      final int _cursorIndexOfBzB = CursorUtil.getColumnIndexOrThrow(_cursor, "BzB");
      final int _cursorIndexOfBzC = CursorUtil.getColumnIndexOrThrow(_cursor, "BzC");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Pre-sized from the cursor row count; the loop below adds exactly that many entities.
      final List<TZxBlData> _result = new ArrayList<TZxBlData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TZxBlData _item = new TZxBlData(_tmpId);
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
        final String _tmpMaximoBlStatus;
        _tmpMaximoBlStatus = _cursor.getString(_cursorIndexOfMaximoBlStatus);
        _item.setMaximoBlStatus(_tmpMaximoBlStatus);
        final String _tmpMaximoBlStatusShow;
        _tmpMaximoBlStatusShow = _cursor.getString(_cursorIndexOfMaximoBlStatusShow);
        _item.setMaximoBlStatusShow(_tmpMaximoBlStatusShow);
        final String _tmpSapBlStatus;
        _tmpSapBlStatus = _cursor.getString(_cursorIndexOfSapBlStatus);
        _item.setSapBlStatus(_tmpSapBlStatus);
        final String _tmpSapBlStatusShow;
        _tmpSapBlStatusShow = _cursor.getString(_cursorIndexOfSapBlStatusShow);
        _item.setSapBlStatusShow(_tmpSapBlStatusShow);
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
      // The list keeps the order in which SQLite returned the rows, since this query has no ORDER
      // BY.
      return _result;
    } finally {
      // Closes the cursor and then releases the pooled query in finally, the same cleanup order
      // used by every read in this class.
      _cursor.close();
      _statement.release();
    }
  }
}
