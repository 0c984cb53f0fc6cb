/*
 * Writes one stock record into the T_SaveSapStock table through Room and returns the new row id.
 * The constructor builds a single insertion adapter bound to the given database. The adapter's
 * query text and its bind method must agree column by column, because bind fills the 27
 * placeholders by position. insert wraps the adapter call in its own transaction, so a failed
 * insert is rolled back and its exception reaches the caller. The adapter is the only state shared
 * between calls, and every insert reuses it.
 */
package com.data.cfdbl.dao.model.SapStock;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TSaveSapStockDao_Impl implements TSaveSapStockDao {
  /**
   * Database that prepares the adapter's statement and runs the transaction opened in insert.
   */
  private final RoomDatabase __db;

  /**
   * Built once here and reused for every insert, so bind must set each placeholder on each call
   * and not rely on earlier values.
   */
  private final EntityInsertionAdapter<TSaveSapStock> __insertionAdapterOfTSaveSapStock;

  public TSaveSapStockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTSaveSapStock = new EntityInsertionAdapter<TSaveSapStock>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT, as the DAO declares: a row that clashes on the primary key makes the insert
        // fail instead of replacing the stored row. The column order
        // here fixes the bind indexes 1 to 27 used below, with id last at 27.
        return "INSERT OR ABORT INTO `T_SaveSapStock` (`Head_UNAME`,`Head_LGNUM`,`Head_WERKS`,`Head_TXT01`,`LGORT`,`MATNR`,`QTY`,`UNIT`,`LGTYP`,`LGPLA`,`NGTYP`,`NGPLA`,`CHARGE`,`TXT01`,`TXT02`,`TXT03`,`Blhh`,`MaximoBlrId`,`MaximoBlStatus`,`MaximoBlStatusShow`,`SapBlStatus`,`SapBlStatusShow`,`MaximoTlStatus`,`MaximoTlStatusShow`,`SapTlStatus`,`SapTlStatusShow`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TSaveSapStock value) {
        // Every field is bound the same way: a null getter result becomes SQL NULL and anything
        // else is bound as text, so QTY is also stored as a string and not as a number.
        if (value.getHead_UNAME() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHead_UNAME());
        }
        if (value.getHead_LGNUM() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHead_LGNUM());
        }
        if (value.getHead_WERKS() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHead_WERKS());
        }
        if (value.getHead_TXT01() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHead_TXT01());
        }
        if (value.getLGORT() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLGORT());
        }
        if (value.getMATNR() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMATNR());
        }
        if (value.getQTY() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQTY());
        }
        if (value.getUNIT() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUNIT());
        }
        if (value.getLGTYP() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLGTYP());
        }
        if (value.getLGPLA() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLGPLA());
        }
        if (value.getNGTYP() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNGTYP());
        }
        if (value.getNGPLA() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNGPLA());
        }
        if (value.getCHARGE() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCHARGE());
        }
        if (value.getTXT01() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTXT01());
        }
        if (value.getTXT02() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTXT02());
        }
        if (value.getTXT03() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTXT03());
        }
        if (value.getBlhh() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBlhh());
        }
        if (value.getMaximoBlrId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMaximoBlrId());
        }
        if (value.getMaximoBlStatus() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMaximoBlStatus());
        }
        if (value.getMaximoBlStatusShow() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMaximoBlStatusShow());
        }
        if (value.getSapBlStatus() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSapBlStatus());
        }
        if (value.getSapBlStatusShow() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSapBlStatusShow());
        }
        if (value.getMaximoTlStatus() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMaximoTlStatus());
        }
        if (value.getMaximoTlStatusShow() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMaximoTlStatusShow());
        }
        if (value.getSapTlStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSapTlStatus());
        }
        if (value.getSapTlStatusShow() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSapTlStatusShow());
        }
        if (value.getId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final TSaveSapStock saveSapStock) {
    // Room guard that throws if a suspending (coroutine) transaction is already open, because the
    // blocking transaction below could not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the bound statement and returns the SQLite rowid of the new row;
      // under OR ABORT a key clash throws here instead of returning a value.
      final long _result = __insertionAdapterOfTSaveSapStock.insertAndReturnId(saveSapStock);
      // Marks the transaction for commit, and it is reached only when the insert did not throw.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if the transaction was marked successful and rolls back otherwise; because it runs
      // in finally, an exception from the insert still closes the transaction before it
      // propagates.
      __db.endTransaction();
    }
  }
}
