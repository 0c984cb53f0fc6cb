/*
 * Writes TBackupMatter records into the T_BackupMatter table through Room. The constructor builds
 * one insertion adapter. The adapter holds the INSERT statement and maps nine nullable string
 * getters onto its placeholders. insert runs that adapter inside its own transaction and returns
 * the ID of the new row.
 */
package com.data.cfdbl.dao.model.Matter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TBackupMatterDao_Impl implements TBackupMatterDao {
  /**
   * Database handle used by the adapter and by insert; it owns the connection and the transaction
   * that each write runs in.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TBackupMatter> __insertionAdapterOfTBackupMatter;

  public TBackupMatterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO. The adapter compiles the SQL from createQuery, reuses it, and calls bind
    // for each entity it writes.
    this.__insertionAdapterOfTBackupMatter = new EntityInsertionAdapter<TBackupMatter>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a row that clashes on a unique or primary key makes the insert fail
        // instead of replacing the stored row. The placeholder order must match the column list and the bind
        // indexes below.
        return "INSERT OR ABORT INTO `T_BackupMatter` (`matterNum`,`orderUnit`,`jgpc`,`sapStore`,`storeType`,`storeLocation`,`quantity`,`personId`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TBackupMatter value) {
        // Each getter fills the placeholder whose index matches its place in the column list. A
        // null value is bound as SQL NULL instead of being passed to bindString, which rejects
        // null.
        if (value.getMatterNum() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMatterNum());
        }
        if (value.getOrderUnit() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderUnit());
        }
        if (value.getJgpc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJgpc());
        }
        if (value.getSapStore() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSapStore());
        }
        if (value.getStoreType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStoreType());
        }
        if (value.getStoreLocation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStoreLocation());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuantity());
        }
        if (value.getPersonId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPersonId());
        }
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final TBackupMatter item) {
    // Throws if the calling thread is already inside a suspending Room transaction, where this
    // blocking transaction may not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row ID of the new row. On a key clash the OR ABORT insert throws,
      // setTransactionSuccessful is skipped, and endTransaction in finally rolls the transaction
      // back.
      long _result = __insertionAdapterOfTBackupMatter.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
