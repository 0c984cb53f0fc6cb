/*
 * Stores and reads rows of the T_LxBlData table through Room: one insert-or-replace, a delete by
 * id, two updates that each rewrite one pair of status columns, and five read queries that each
 * return at most 50 rows ordered by CreateTime from highest to lowest. All methods share the
 * single RoomDatabase passed to the constructor, and the insert adapter and the three shared
 * statements are built once there and reused by each call. Writes bind their arguments first, then
 * run inside a transaction that is marked successful only after the statement has run, so a
 * failure rolls the write back. Reads map all 17 columns into a TLxBlData, creating it from id and
 * filling the other fields through setters.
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

import com.data.cfdbl.dao.model.LxData.TLxBlData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TLxBlDataDao with plain SQL over the shared RoomDatabase; nothing here caches
 * results, so each read goes to the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TLxBlDataDao_Impl implements TLxBlDataDao {
  // The database handed in by the caller; every statement, cursor and transaction in this class
  // goes through it, so all methods share its connection and its transaction state.
  private final RoomDatabase __db;

  // Built once and reused for each insert; its SQL is INSERT OR REPLACE, so an insert that
  // collides with an existing row on a unique or primary-key constraint replaces that row instead
  // of failing.
  private final EntityInsertionAdapter<TLxBlData> __insertionAdapterOfTLxBlData;

  // Holds the delete-by-id statement; acquire and release let repeated calls reuse one compiled
  // statement while no other call is using it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLxblDataByid;

  // Shared statement for updateLxBlDataToSap; it only touches SapBlStatus and SapBlStatusShow,
  // leaving the other columns of the row as they were.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLxBlDataToSap;

  // Same pattern as the SapBlStatus statement, but for MaximoBlStatus and MaximoBlStatusShow.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLxBlDataToMaximo;

  // Only creates the adapter and statement holders; no SQL is compiled or run here, and each
  // statement is compiled on its first acquire.
  public TLxBlDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTLxBlData = new EntityInsertionAdapter<TLxBlData>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 17 placeholders must stay in the same order as the indexes used
        // in bind below: placeholder 1 is BlrId and placeholder 17 is id, so adding or moving a
        // column means changing both places together.
        return "INSERT OR REPLACE INTO `T_LxBlData` (`BlrId`,`CkId`,`Wlbm`,`Sl`,`Dw`,`Cwlx`,`Cwbm`,`CreateTime`,`MaximoBlStatus`,`MaximoBlStatusShow`,`SapBlStatus`,`SapBlStatusShow`,`Bz`,`BzA`,`BzB`,`BzC`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 17 placeholders from the entity, one index per column; each getter is checked
      // for null because bindString does not accept null, so a null field is stored as SQL NULL
      // instead.
      @Override
      public void bind(SupportSQLiteStatement stmt, TLxBlData value) {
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
        // id is bound last, at 17, matching its place at the end of the column list even though it
        // is the value TLxBlData is constructed from.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getId());
        }
      }
    };
    // The single placeholder is the id; the statement removes each row whose id equals it, which
    // is at most one row only if id is unique in the table.
    this.__preparedStmtOfDeleteLxblDataByid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_LxBlData where id = ?";
        return _query;
      }
    };
    // Placeholders run status, show, id in that order, which differs from the method's parameter
    // order (id first), so the method binds by SQL position rather than by argument position.
    this.__preparedStmtOfUpdateLxBlDataToSap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_LxBlData set SapBlStatus=?,SapBlStatusShow=?  where id = ?";
        return _query;
      }
    };
    // Mirrors the SapBlStatus update for the Maximo columns, with the same placeholder order:
    // status, show, id.
    this.__preparedStmtOfUpdateLxBlDataToMaximo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update T_LxBlData set MaximoBlStatus=?,MaximoBlStatusShow=?  where id = ?";
        return _query;
      }
    };
  }

  // Writes one row and returns the SQLite row id that insertAndReturnId reports for it. Room
  // refuses this call on the main thread unless the database was built to allow main-thread
  // queries.
  @Override
  public long insert(final TLxBlData tLxBlData) {
    // Room's guard against running this blocking call inside a suspending (coroutine) transaction;
    // it throws if called from inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and the finally block ends the
      // transaction unmarked, so the insert is rolled back.
      final long _result = __insertionAdapterOfTLxBlData.insertAndReturnId(tLxBlData);
      // Must come after the insert and before endTransaction; without it the write would be
      // discarded when the transaction ends.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits when the transaction was marked successful, otherwise rolls back; inside an outer
      // transaction the real commit happens only when the outermost one ends.
      __db.endTransaction();
    }
  }

  // Removes the rows whose id equals the argument. The affected-row count from executeUpdateDelete
  // is dropped, so the caller cannot tell a delete of an existing row from a call that matched
  // nothing.
  @Override
  public void deleteLxblDataByid(final String id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it has to be handed back with release, which the
    // finally block does even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLxblDataByid.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL; because id = NULL is never true in SQL, such a call deletes
    // nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens before the transaction starts; only the execution itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so a failed execution still returns the statement, letting a later
      // call reuse it instead of compiling a new one.
      __preparedStmtOfDeleteLxblDataByid.release(_stmt);
    }
  }

  // Sets SapBlStatus and SapBlStatusShow on the row with the given id. For example,
  // updateLxBlDataToSap("a1", "1", "x") binds "1" at 1, "x" at 2 and "a1" at 3, giving set
  // SapBlStatus='1', SapBlStatusShow='x' where id='a1'. If the id matches nothing, no row changes
  // and no error is raised.
  @Override
  public void updateLxBlDataToSap(final String id, final String SapBlStatus,
      final String SapBlStatusShow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLxBlDataToSap.acquire();
    // _argIndex follows the SQL placeholder order, not the parameter list: SapBlStatus is bound
    // first here although id is the first parameter.
    int _argIndex = 1;
    if (SapBlStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, SapBlStatus);
    }
    _argIndex = 2;
    if (SapBlStatusShow == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, SapBlStatusShow);
    }
    // id goes last, into the where clause; a null id matches no row, so the update then changes
    // nothing.
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Same transaction pattern as the delete: a throw from executeUpdateDelete leaves the
    // transaction unmarked, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLxBlDataToSap.release(_stmt);
    }
  }

  // Same steps as updateLxBlDataToSap, but writes MaximoBlStatus and MaximoBlStatusShow; the
  // SapBlStatus pair of the row is left unchanged, so the two status pairs can be set
  // independently and in either order.
  @Override
  public void updateLxBlDataToMaximo(final String id, final String MaximoBlStatus,
      final String MaximoBlStatusShow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLxBlDataToMaximo.acquire();
    // Index 1 is MaximoBlStatus, 2 is MaximoBlStatusShow and 3 is id, matching the order of the
    // placeholders in the update.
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
      __preparedStmtOfUpdateLxBlDataToMaximo.release(_stmt);
    }
  }

  // Returns at most 50 rows, ordered by CreateTime from highest to lowest; its SQL is the same as
  // queryTop's apart from a trailing space.
  @Override
  public List<TLxBlData> queryAll() {
    // CreateTime is written with bindString, so the sort compares text character by character: in
    // descending order "9" comes before "10". The order matches time order only when all values
    // share one fixed-width format.
    final String _sql = "select * from T_LxBlData order by CreateTime Desc limit 50";
    // Takes a pooled query object with zero bind arguments; it goes back to the pool through
    // release in the finally block and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory and null passes no cancellation signal,
    // so rows are read from the live cursor, which must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks that column, so a column missing from T_LxBlData fails here rather
      // than yielding rows with gaps.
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
      // Pre-sized to the cursor's row count, which the limit clause keeps at 50 or fewer.
      final List<TLxBlData> _result = new ArrayList<TLxBlData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpId;
        // id is read first because TLxBlData is constructed from it; the other 16 columns are
        // filled afterwards through setters.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TLxBlData _item = new TLxBlData(_tmpId);
        final String _tmpBlrId;
        // getString returns null for a NULL column, so fields stored as NULL come back as null
        // rather than as empty text.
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
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws, so
      // neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the 50 rows with the highest CreateTime text, highest first; the row mapping below is
  // the same as in queryAll.
  @Override
  public List<TLxBlData> queryTop() {
    // Same effect as queryAll's SQL; the trailing space changes nothing.
    final String _sql = "select * from T_LxBlData order by CreateTime Desc limit 50 ";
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
      final List<TLxBlData> _result = new ArrayList<TLxBlData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TLxBlData _item = new TLxBlData(_tmpId);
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
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows where either status column holds the text '0', highest CreateTime first, at most
  // 50. A row with SapBlStatus '0' and MaximoBlStatus '1' is included; a row whose statuses are
  // both NULL is not, since NULL = '0' is never true.
  @Override
  public List<TLxBlData> queryAllNoTj() {
    // The limit is applied after the where filter and the sort, so it keeps the 50
    // highest-CreateTime rows among the matches, not among the whole table.
    final String _sql = "select * from T_LxBlData where SapBlStatus='0' " +
            " or  MaximoBlStatus='0' order by CreateTime Desc limit 50";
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
      final List<TLxBlData> _result = new ArrayList<TLxBlData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TLxBlData _item = new TLxBlData(_tmpId);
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
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Narrower than queryAllNoTj: only SapBlStatus is tested, so a row with SapBlStatus '1' and
  // MaximoBlStatus '0' appears in queryAllNoTj but not here.
  @Override
  public List<TLxBlData> queryAllNoTjSap() {
    // The comparison is with the text '0'; the update methods bind statuses with bindString, so a
    // status written as "0" through updateLxBlDataToSap matches here.
    final String _sql = "select * from T_LxBlData where SapBlStatus='0' order by CreateTime Desc limit 50";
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
      final List<TLxBlData> _result = new ArrayList<TLxBlData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TLxBlData _item = new TLxBlData(_tmpId);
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
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows where both status columns equal '1', highest CreateTime first, at most 50.
  // Because it uses and, a row with '1' and '0' is left out here and returned by queryAllNoTj
  // instead, while a row with '1' and '2' appears in neither query.
  @Override
  public List<TLxBlData> queryAllTjSucess() {
    final String _sql = "select * from T_LxBlData where SapBlStatus='1' " +
            " and  MaximoBlStatus='1' order by CreateTime Desc limit 50";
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
      final List<TLxBlData> _result = new ArrayList<TLxBlData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final TLxBlData _item = new TLxBlData(_tmpId);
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
      // The returned list is a new ArrayList owned by the caller; changing it does not touch the
      // database.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
