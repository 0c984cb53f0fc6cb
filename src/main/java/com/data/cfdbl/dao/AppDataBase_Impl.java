/*
 * Builds and maintains the app's on-device SQLite database through Room: it creates ten tables,
 * checks the stored schema against the expected one each time the file is opened, and hands out
 * one data access object per table. Room calls createOpenHelper and createInvalidationTracker
 * while the database is being built. The anonymous delegate then runs during open: createAllTables
 * on a new file, onValidateSchema and the migration hooks on an existing one, and onOpen last.
 * Each DAO getter lazily builds its DAO with this database and keeps it, so all callers share one
 * instance per table. clearAllTables empties every table in one transaction and then compacts the
 * file.
 */
package com.data.cfdbl.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.data.cfdbl.dao.model.Matter.TBackupMatterDao;
import com.data.cfdbl.dao.model.Matter.TBackupMatterDao_Impl;
import com.data.cfdbl.dao.model.Matter.TLxBlDataDao;
import com.data.cfdbl.dao.model.Matter.TLxBlDataDao_Impl;
import com.data.cfdbl.dao.model.Matter.TLxTlDataDao;
import com.data.cfdbl.dao.model.Matter.TLxTlDataDao_Impl;
import com.data.cfdbl.dao.model.Matter.TLxckDao;
import com.data.cfdbl.dao.model.Matter.TLxckDao_Impl;
import com.data.cfdbl.dao.model.Matter.TLxckpzDao;
import com.data.cfdbl.dao.model.Matter.TLxckpzDao_Impl;
import com.data.cfdbl.dao.model.Matter.TLxwlDao;
import com.data.cfdbl.dao.model.Matter.TLxwlDao_Impl;
import com.data.cfdbl.dao.model.SapStock.TSaveSapStockDao;
import com.data.cfdbl.dao.model.SapStock.TSaveSapStockDao_Impl;
import com.data.cfdbl.dao.model.User.TUserCkDao;
import com.data.cfdbl.dao.model.User.TUserCkDao_Impl;
import com.data.cfdbl.dao.model.ZxData.TZxBlDataDao;
import com.data.cfdbl.dao.model.ZxData.TZxBlDataDao_Impl;
import com.data.cfdbl.dao.model.ZxData.TZxTlDataDao;
import com.data.cfdbl.dao.model.ZxData.TZxTlDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that Room instantiates for AppDataBase; every SQL statement and table
 * name used by the DAOs must match the schema declared here.
 */
@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Cached DAO for T_BackupMatter, filled on first call to tBackupMatterDao; volatile so a thread
   * that sees it non-null without locking also sees a fully built object.
   */
  private volatile TBackupMatterDao _tBackupMatterDao;

  /**
   * Cached DAO for T_SaveSapStock, filled lazily by tSaveSapStockDao under the same double-checked
   * pattern as the other DAO fields.
   */
  private volatile TSaveSapStockDao _tSaveSapStockDao;

  /**
   * Cached DAO for T_UserCk, filled lazily by tUserCkDao.
   */
  private volatile TUserCkDao _tUserCkDao;

  /**
   * Cached DAO for T_Lxck, filled lazily by tLxckDao.
   */
  private volatile TLxckDao _tLxckDao;

  /**
   * Cached DAO for T_Lxckpz, filled lazily by tLxckpzDao.
   */
  private volatile TLxckpzDao _tLxckpzDao;

  /**
   * Cached DAO for T_Lxwl, filled lazily by tLxwlDao.
   */
  private volatile TLxwlDao _tLxwlDao;

  /**
   * Cached DAO for T_LxBlData, filled lazily by tLxBlDataDao.
   */
  private volatile TLxBlDataDao _tLxBlDataDao;

  /**
   * Cached DAO for T_LxTlData, filled lazily by tLxTlDataDao.
   */
  private volatile TLxTlDataDao _tLxTlDataDao;

  /**
   * Cached DAO for T_ZxBlData, filled lazily by tZxBlDataDao.
   */
  private volatile TZxBlDataDao _tZxBlDataDao;

  /**
   * Cached DAO for T_ZxTlData, filled lazily by tZxTlDataDao.
   */
  private volatile TZxTlDataDao _tZxTlDataDao;

  /**
   * Wraps the schema logic below in a RoomOpenHelper callback and asks the configured factory for
   * the SQLite helper that will open the named file; nothing touches the file until the helper is
   * first used.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is passed to the delegate; the two hash strings closing this call let
    // RoomOpenHelper check the identity hash stored in room_master_table, and the first one must
    // equal the value inserted by createAllTables or an existing file will be treated as a
    // different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only on a brand-new file (or after dropAllTables), creating every table before any
      // callback's onCreate sees the database; IF NOT EXISTS keeps a repeated call from failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is TEXT NOT NULL and the key is a text id, so rows need a caller-supplied
        // unique id string; inserting a null in any field fails the NOT NULL constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_BackupMatter` (`matterNum` TEXT NOT NULL, `orderUnit` TEXT NOT NULL, `jgpc` TEXT NOT NULL, `sapStore` TEXT NOT NULL, `storeType` TEXT NOT NULL, `storeLocation` TEXT NOT NULL, `quantity` TEXT NOT NULL, `personId` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Widest table, 27 columns; the column list, order of names and the NOT NULL flags must
        // stay in step with the T_SaveSapStock block in onValidateSchema or opening will fail
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_SaveSapStock` (`Head_UNAME` TEXT NOT NULL, `Head_LGNUM` TEXT NOT NULL, `Head_WERKS` TEXT NOT NULL, `Head_TXT01` TEXT NOT NULL, `LGORT` TEXT NOT NULL, `MATNR` TEXT NOT NULL, `QTY` TEXT NOT NULL, `UNIT` TEXT NOT NULL, `LGTYP` TEXT NOT NULL, `LGPLA` TEXT NOT NULL, `NGTYP` TEXT NOT NULL, `NGPLA` TEXT NOT NULL, `CHARGE` TEXT NOT NULL, `TXT01` TEXT NOT NULL, `TXT02` TEXT NOT NULL, `TXT03` TEXT NOT NULL, `Blhh` TEXT NOT NULL, `MaximoBlrId` TEXT NOT NULL, `MaximoBlStatus` TEXT NOT NULL, `MaximoBlStatusShow` TEXT NOT NULL, `SapBlStatus` TEXT NOT NULL, `SapBlStatusShow` TEXT NOT NULL, `MaximoTlStatus` TEXT NOT NULL, `MaximoTlStatusShow` TEXT NOT NULL, `SapTlStatus` TEXT NOT NULL, `SapTlStatusShow` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Three-column table; the pair of values plus the text id primary key, all required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_UserCk` (`UserID` TEXT NOT NULL, `UserCK` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Four columns including the id key, all required text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Lxck` (`Ckh` TEXT NOT NULL, `Cwlx` TEXT NOT NULL, `Cwbm` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Five columns including the id key, all required text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Lxckpz` (`Gsh` TEXT NOT NULL, `Gch` TEXT NOT NULL, `Kcdd` TEXT NOT NULL, `Ckh` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Three columns including the id key, all required text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Lxwl` (`Ckh` TEXT NOT NULL, `Wlbm` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Same 17-column layout as T_ZxBlData; keeping the two in step matters only because both
        // are checked separately in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_LxBlData` (`BlrId` TEXT NOT NULL, `CkId` TEXT NOT NULL, `Wlbm` TEXT NOT NULL, `Sl` TEXT NOT NULL, `Dw` TEXT NOT NULL, `Cwlx` TEXT NOT NULL, `Cwbm` TEXT NOT NULL, `CreateTime` TEXT NOT NULL, `MaximoBlStatus` TEXT NOT NULL, `MaximoBlStatusShow` TEXT NOT NULL, `SapBlStatus` TEXT NOT NULL, `SapBlStatusShow` TEXT NOT NULL, `Bz` TEXT NOT NULL, `BzA` TEXT NOT NULL, `BzB` TEXT NOT NULL, `BzC` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Same 18-column layout as T_ZxTlData: the BlData columns with the Bl statuses replaced by
        // Tl statuses, plus an extra leading WlId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_LxTlData` (`WlId` TEXT NOT NULL, `BlrId` TEXT NOT NULL, `CkId` TEXT NOT NULL, `Wlbm` TEXT NOT NULL, `Sl` TEXT NOT NULL, `Dw` TEXT NOT NULL, `Cwlx` TEXT NOT NULL, `Cwbm` TEXT NOT NULL, `CreateTime` TEXT NOT NULL, `MaximoTlStatus` TEXT NOT NULL, `MaximoTlStatusShow` TEXT NOT NULL, `SapTlStatus` TEXT NOT NULL, `SapTlStatusShow` TEXT NOT NULL, `Bz` TEXT NOT NULL, `BzA` TEXT NOT NULL, `BzB` TEXT NOT NULL, `BzC` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Same layout as T_LxBlData, stored in its own table with its own DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_ZxBlData` (`BlrId` TEXT NOT NULL, `CkId` TEXT NOT NULL, `Wlbm` TEXT NOT NULL, `Sl` TEXT NOT NULL, `Dw` TEXT NOT NULL, `Cwlx` TEXT NOT NULL, `Cwbm` TEXT NOT NULL, `CreateTime` TEXT NOT NULL, `MaximoBlStatus` TEXT NOT NULL, `MaximoBlStatusShow` TEXT NOT NULL, `SapBlStatus` TEXT NOT NULL, `SapBlStatusShow` TEXT NOT NULL, `Bz` TEXT NOT NULL, `BzA` TEXT NOT NULL, `BzB` TEXT NOT NULL, `BzC` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Same layout as T_LxTlData, stored in its own table with its own DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_ZxTlData` (`WlId` TEXT NOT NULL, `BlrId` TEXT NOT NULL, `CkId` TEXT NOT NULL, `Wlbm` TEXT NOT NULL, `Sl` TEXT NOT NULL, `Dw` TEXT NOT NULL, `Cwlx` TEXT NOT NULL, `Cwbm` TEXT NOT NULL, `CreateTime` TEXT NOT NULL, `MaximoTlStatus` TEXT NOT NULL, `MaximoTlStatusShow` TEXT NOT NULL, `SapTlStatus` TEXT NOT NULL, `SapTlStatusShow` TEXT NOT NULL, `Bz` TEXT NOT NULL, `BzA` TEXT NOT NULL, `BzB` TEXT NOT NULL, `BzC` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table; it holds the identity hash that later opens compare against
        // the expected schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id plus INSERT OR REPLACE keep exactly one row in room_master_table,
        // overwriting any earlier hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15ed5e0da78facb1b9fadf7d7094cc13')");
      }

      // Removes all ten data tables; Room calls this for a destructive migration, after which it
      // rebuilds them through createAllTables, so all stored rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `T_BackupMatter`");
        _db.execSQL("DROP TABLE IF EXISTS `T_SaveSapStock`");
        _db.execSQL("DROP TABLE IF EXISTS `T_UserCk`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Lxck`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Lxckpz`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Lxwl`");
        _db.execSQL("DROP TABLE IF EXISTS `T_LxBlData`");
        _db.execSQL("DROP TABLE IF EXISTS `T_LxTlData`");
        _db.execSQL("DROP TABLE IF EXISTS `T_ZxBlData`");
        _db.execSQL("DROP TABLE IF EXISTS `T_ZxTlData`");
        // Callbacks registered on the database builder are told about the wipe after the drops, so
        // they see the empty file; the null check covers a builder with no callbacks added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // By the time this runs the tables already exist, so builder callbacks can seed data in
      // them; nothing else is done on creation.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after creation or validation, and before the database is
      // handed to callers.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the base class so its transaction and query helpers work on
        // this connection.
        mDatabase = _db;
        // Sets up change tracking for the tables listed in createInvalidationTracker; doing this
        // before the callbacks means writes they make are tracked too.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears full-text-search sync triggers before a migration runs, so migration statements
      // that alter tables are not blocked by triggers tied to the old layout.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after a migration; validation still follows through onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table actually in the file with the layout this class expects and stops at
      // the first mismatch, returning false with a message that prints both layouts; returns true
      // only if all ten tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity equals the column count; 9 columns fit under the map's resize threshold
        // (16 buckets times 0.75 = 12), so filling it never rehashes.
        final HashMap<String, TableInfo.Column> _columnsTBackupMatter = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (0 means
        // not part of it), expected default (none) and where the expectation came from.
        _columnsTBackupMatter.put("matterNum", new TableInfo.Column("matterNum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBackupMatter.put("orderUnit", new TableInfo.Column("orderUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBackupMatter.put("jgpc", new TableInfo.Column("jgpc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBackupMatter.put("sapStore", new TableInfo.Column("sapStore", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBackupMatter.put("storeType", new TableInfo.Column("storeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBackupMatter.put("storeLocation", new TableInfo.Column("storeLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBackupMatter.put("quantity", new TableInfo.Column("quantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBackupMatter.put("personId", new TableInfo.Column("personId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks id as the first and only primary-key column, matching PRIMARY KEY(`id`)
        // in the CREATE statement.
        _columnsTBackupMatter.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected; the empty sets must also match what is read
        // from the file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBackupMatter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBackupMatter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBackupMatter = new TableInfo("T_BackupMatter", _columnsTBackupMatter, _foreignKeysTBackupMatter, _indicesTBackupMatter);
        // Reads the live table definition from the open file; a table that is absent reads back
        // with no columns and so fails the comparison.
        final TableInfo _existingTBackupMatter = TableInfo.read(_db, "T_BackupMatter");
        // Any difference in a column's type, NOT NULL flag or key position, or any extra or
        // missing column, makes the layouts unequal.
        if (! _infoTBackupMatter.equals(_existingTBackupMatter)) {
          // The message names the table, the entity class and both layouts, so the open failure
          // shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "T_BackupMatter(com.data.cfdbl.dao.model.Matter.TBackupMatter).\n"
                  + " Expected:\n" + _infoTBackupMatter + "\n"
                  + " Found:\n" + _existingTBackupMatter);
        }
        // 27 slots for 27 columns; each name put here must match a column in the T_SaveSapStock
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTSaveSapStock = new HashMap<String, TableInfo.Column>(27);
        _columnsTSaveSapStock.put("Head_UNAME", new TableInfo.Column("Head_UNAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("Head_LGNUM", new TableInfo.Column("Head_LGNUM", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("Head_WERKS", new TableInfo.Column("Head_WERKS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("Head_TXT01", new TableInfo.Column("Head_TXT01", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("LGORT", new TableInfo.Column("LGORT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("MATNR", new TableInfo.Column("MATNR", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("QTY", new TableInfo.Column("QTY", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("UNIT", new TableInfo.Column("UNIT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("LGTYP", new TableInfo.Column("LGTYP", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("LGPLA", new TableInfo.Column("LGPLA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("NGTYP", new TableInfo.Column("NGTYP", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("NGPLA", new TableInfo.Column("NGPLA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("CHARGE", new TableInfo.Column("CHARGE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("TXT01", new TableInfo.Column("TXT01", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("TXT02", new TableInfo.Column("TXT02", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("TXT03", new TableInfo.Column("TXT03", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("Blhh", new TableInfo.Column("Blhh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("MaximoBlrId", new TableInfo.Column("MaximoBlrId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("MaximoBlStatus", new TableInfo.Column("MaximoBlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("MaximoBlStatusShow", new TableInfo.Column("MaximoBlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("SapBlStatus", new TableInfo.Column("SapBlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("SapBlStatusShow", new TableInfo.Column("SapBlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("MaximoTlStatus", new TableInfo.Column("MaximoTlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("MaximoTlStatusShow", new TableInfo.Column("MaximoTlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("SapTlStatus", new TableInfo.Column("SapTlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSaveSapStock.put("SapTlStatusShow", new TableInfo.Column("SapTlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is again the sole primary-key column, position 1; every other column has position 0.
        _columnsTSaveSapStock.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSaveSapStock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSaveSapStock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSaveSapStock = new TableInfo("T_SaveSapStock", _columnsTSaveSapStock, _foreignKeysTSaveSapStock, _indicesTSaveSapStock);
        final TableInfo _existingTSaveSapStock = TableInfo.read(_db, "T_SaveSapStock");
        if (! _infoTSaveSapStock.equals(_existingTSaveSapStock)) {
          return new RoomOpenHelper.ValidationResult(false, "T_SaveSapStock(com.data.cfdbl.dao.model.SapStock.TSaveSapStock).\n"
                  + " Expected:\n" + _infoTSaveSapStock + "\n"
                  + " Found:\n" + _existingTSaveSapStock);
        }
        // Three columns for T_UserCk, checked the same way as the tables before it.
        final HashMap<String, TableInfo.Column> _columnsTUserCk = new HashMap<String, TableInfo.Column>(3);
        _columnsTUserCk.put("UserID", new TableInfo.Column("UserID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserCk.put("UserCK", new TableInfo.Column("UserCK", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserCk.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUserCk = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUserCk = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUserCk = new TableInfo("T_UserCk", _columnsTUserCk, _foreignKeysTUserCk, _indicesTUserCk);
        final TableInfo _existingTUserCk = TableInfo.read(_db, "T_UserCk");
        if (! _infoTUserCk.equals(_existingTUserCk)) {
          return new RoomOpenHelper.ValidationResult(false, "T_UserCk(com.data.cfdbl.dao.model.User.TUserCk).\n"
                  + " Expected:\n" + _infoTUserCk + "\n"
                  + " Found:\n" + _existingTUserCk);
        }
        // Four columns for T_Lxck, with id as primary key.
        final HashMap<String, TableInfo.Column> _columnsTLxck = new HashMap<String, TableInfo.Column>(4);
        _columnsTLxck.put("Ckh", new TableInfo.Column("Ckh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxck.put("Cwlx", new TableInfo.Column("Cwlx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxck.put("Cwbm", new TableInfo.Column("Cwbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxck.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLxck = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLxck = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLxck = new TableInfo("T_Lxck", _columnsTLxck, _foreignKeysTLxck, _indicesTLxck);
        final TableInfo _existingTLxck = TableInfo.read(_db, "T_Lxck");
        if (! _infoTLxck.equals(_existingTLxck)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Lxck(com.data.cfdbl.dao.model.LxData.TLxck).\n"
                  + " Expected:\n" + _infoTLxck + "\n"
                  + " Found:\n" + _existingTLxck);
        }
        // Five columns for T_Lxckpz, with id as primary key.
        final HashMap<String, TableInfo.Column> _columnsTLxckpz = new HashMap<String, TableInfo.Column>(5);
        _columnsTLxckpz.put("Gsh", new TableInfo.Column("Gsh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxckpz.put("Gch", new TableInfo.Column("Gch", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxckpz.put("Kcdd", new TableInfo.Column("Kcdd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxckpz.put("Ckh", new TableInfo.Column("Ckh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxckpz.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLxckpz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLxckpz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLxckpz = new TableInfo("T_Lxckpz", _columnsTLxckpz, _foreignKeysTLxckpz, _indicesTLxckpz);
        final TableInfo _existingTLxckpz = TableInfo.read(_db, "T_Lxckpz");
        if (! _infoTLxckpz.equals(_existingTLxckpz)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Lxckpz(com.data.cfdbl.dao.model.LxData.TLxckpz).\n"
                  + " Expected:\n" + _infoTLxckpz + "\n"
                  + " Found:\n" + _existingTLxckpz);
        }
        // Three columns for T_Lxwl, with id as primary key.
        final HashMap<String, TableInfo.Column> _columnsTLxwl = new HashMap<String, TableInfo.Column>(3);
        _columnsTLxwl.put("Ckh", new TableInfo.Column("Ckh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxwl.put("Wlbm", new TableInfo.Column("Wlbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxwl.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLxwl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLxwl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLxwl = new TableInfo("T_Lxwl", _columnsTLxwl, _foreignKeysTLxwl, _indicesTLxwl);
        final TableInfo _existingTLxwl = TableInfo.read(_db, "T_Lxwl");
        if (! _infoTLxwl.equals(_existingTLxwl)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Lxwl(com.data.cfdbl.dao.model.LxData.TLxwl).\n"
                  + " Expected:\n" + _infoTLxwl + "\n"
                  + " Found:\n" + _existingTLxwl);
        }
        // 17 columns for T_LxBlData; this block and the T_ZxBlData block list the same names and
        // must each match their own CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTLxBlData = new HashMap<String, TableInfo.Column>(17);
        _columnsTLxBlData.put("BlrId", new TableInfo.Column("BlrId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("CkId", new TableInfo.Column("CkId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("Wlbm", new TableInfo.Column("Wlbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("Sl", new TableInfo.Column("Sl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("Dw", new TableInfo.Column("Dw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("Cwlx", new TableInfo.Column("Cwlx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("Cwbm", new TableInfo.Column("Cwbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("CreateTime", new TableInfo.Column("CreateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("MaximoBlStatus", new TableInfo.Column("MaximoBlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("MaximoBlStatusShow", new TableInfo.Column("MaximoBlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("SapBlStatus", new TableInfo.Column("SapBlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("SapBlStatusShow", new TableInfo.Column("SapBlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("Bz", new TableInfo.Column("Bz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("BzA", new TableInfo.Column("BzA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("BzB", new TableInfo.Column("BzB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("BzC", new TableInfo.Column("BzC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxBlData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLxBlData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLxBlData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLxBlData = new TableInfo("T_LxBlData", _columnsTLxBlData, _foreignKeysTLxBlData, _indicesTLxBlData);
        final TableInfo _existingTLxBlData = TableInfo.read(_db, "T_LxBlData");
        if (! _infoTLxBlData.equals(_existingTLxBlData)) {
          return new RoomOpenHelper.ValidationResult(false, "T_LxBlData(com.data.cfdbl.dao.model.LxData.TLxBlData).\n"
                  + " Expected:\n" + _infoTLxBlData + "\n"
                  + " Found:\n" + _existingTLxBlData);
        }
        // 18 columns for T_LxTlData, starting with WlId, which the BlData tables do not have.
        final HashMap<String, TableInfo.Column> _columnsTLxTlData = new HashMap<String, TableInfo.Column>(18);
        _columnsTLxTlData.put("WlId", new TableInfo.Column("WlId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("BlrId", new TableInfo.Column("BlrId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("CkId", new TableInfo.Column("CkId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("Wlbm", new TableInfo.Column("Wlbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("Sl", new TableInfo.Column("Sl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("Dw", new TableInfo.Column("Dw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("Cwlx", new TableInfo.Column("Cwlx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("Cwbm", new TableInfo.Column("Cwbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("CreateTime", new TableInfo.Column("CreateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("MaximoTlStatus", new TableInfo.Column("MaximoTlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("MaximoTlStatusShow", new TableInfo.Column("MaximoTlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("SapTlStatus", new TableInfo.Column("SapTlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("SapTlStatusShow", new TableInfo.Column("SapTlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("Bz", new TableInfo.Column("Bz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("BzA", new TableInfo.Column("BzA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("BzB", new TableInfo.Column("BzB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("BzC", new TableInfo.Column("BzC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLxTlData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLxTlData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLxTlData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLxTlData = new TableInfo("T_LxTlData", _columnsTLxTlData, _foreignKeysTLxTlData, _indicesTLxTlData);
        final TableInfo _existingTLxTlData = TableInfo.read(_db, "T_LxTlData");
        if (! _infoTLxTlData.equals(_existingTLxTlData)) {
          return new RoomOpenHelper.ValidationResult(false, "T_LxTlData(com.data.cfdbl.dao.model.LxData.TLxTlData).\n"
                  + " Expected:\n" + _infoTLxTlData + "\n"
                  + " Found:\n" + _existingTLxTlData);
        }
        // 17 columns for T_ZxBlData, checked independently of the matching T_LxBlData layout.
        final HashMap<String, TableInfo.Column> _columnsTZxBlData = new HashMap<String, TableInfo.Column>(17);
        _columnsTZxBlData.put("BlrId", new TableInfo.Column("BlrId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("CkId", new TableInfo.Column("CkId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("Wlbm", new TableInfo.Column("Wlbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("Sl", new TableInfo.Column("Sl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("Dw", new TableInfo.Column("Dw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("Cwlx", new TableInfo.Column("Cwlx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("Cwbm", new TableInfo.Column("Cwbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("CreateTime", new TableInfo.Column("CreateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("MaximoBlStatus", new TableInfo.Column("MaximoBlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("MaximoBlStatusShow", new TableInfo.Column("MaximoBlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("SapBlStatus", new TableInfo.Column("SapBlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("SapBlStatusShow", new TableInfo.Column("SapBlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("Bz", new TableInfo.Column("Bz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("BzA", new TableInfo.Column("BzA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("BzB", new TableInfo.Column("BzB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("BzC", new TableInfo.Column("BzC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxBlData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTZxBlData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTZxBlData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTZxBlData = new TableInfo("T_ZxBlData", _columnsTZxBlData, _foreignKeysTZxBlData, _indicesTZxBlData);
        final TableInfo _existingTZxBlData = TableInfo.read(_db, "T_ZxBlData");
        if (! _infoTZxBlData.equals(_existingTZxBlData)) {
          return new RoomOpenHelper.ValidationResult(false, "T_ZxBlData(com.data.cfdbl.dao.model.ZxData.TZxBlData).\n"
                  + " Expected:\n" + _infoTZxBlData + "\n"
                  + " Found:\n" + _existingTZxBlData);
        }
        // 18 columns for T_ZxTlData, the last table checked.
        final HashMap<String, TableInfo.Column> _columnsTZxTlData = new HashMap<String, TableInfo.Column>(18);
        _columnsTZxTlData.put("WlId", new TableInfo.Column("WlId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("BlrId", new TableInfo.Column("BlrId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("CkId", new TableInfo.Column("CkId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("Wlbm", new TableInfo.Column("Wlbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("Sl", new TableInfo.Column("Sl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("Dw", new TableInfo.Column("Dw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("Cwlx", new TableInfo.Column("Cwlx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("Cwbm", new TableInfo.Column("Cwbm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("CreateTime", new TableInfo.Column("CreateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("MaximoTlStatus", new TableInfo.Column("MaximoTlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("MaximoTlStatusShow", new TableInfo.Column("MaximoTlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("SapTlStatus", new TableInfo.Column("SapTlStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("SapTlStatusShow", new TableInfo.Column("SapTlStatusShow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("Bz", new TableInfo.Column("Bz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("BzA", new TableInfo.Column("BzA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("BzB", new TableInfo.Column("BzB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("BzC", new TableInfo.Column("BzC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTZxTlData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTZxTlData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTZxTlData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTZxTlData = new TableInfo("T_ZxTlData", _columnsTZxTlData, _foreignKeysTZxTlData, _indicesTZxTlData);
        final TableInfo _existingTZxTlData = TableInfo.read(_db, "T_ZxTlData");
        if (! _infoTZxTlData.equals(_existingTZxTlData)) {
          return new RoomOpenHelper.ValidationResult(false, "T_ZxTlData(com.data.cfdbl.dao.model.ZxData.TZxTlData).\n"
                  + " Expected:\n" + _infoTZxTlData + "\n"
                  + " Found:\n" + _existingTZxTlData);
        }
        // Reached only when all ten tables matched, so opening can go on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15ed5e0da78facb1b9fadf7d7094cc13", "aea253923bd5eb6e9f8f9315ac188572");
    // Builds the helper settings from the database builder's context and file name, attaching the
    // callback above so creation, migration and validation all go through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite helper is used; this class only
    // supplies the settings.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tells the change tracker which tables to watch so observers of queries on them are notified
   * after writes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text-search shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All ten data tables are listed; a table missing here would still be written but would never
    // trigger notifications to its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "T_BackupMatter","T_SaveSapStock","T_UserCk","T_Lxck","T_Lxckpz","T_Lxwl","T_LxBlData","T_LxTlData","T_ZxBlData","T_ZxTlData");
  }

  /**
   * Deletes every row from all ten tables while keeping the tables themselves, then reclaims the
   * freed space in the file.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    // Opening writable here may run the whole open sequence above if the database has not been
    // opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The finally block always ends the transaction, so a failing DELETE does not leave the
    // connection stuck inside it.
    try {
      // All ten deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `T_BackupMatter`");
      _db.execSQL("DELETE FROM `T_SaveSapStock`");
      _db.execSQL("DELETE FROM `T_UserCk`");
      _db.execSQL("DELETE FROM `T_Lxck`");
      _db.execSQL("DELETE FROM `T_Lxckpz`");
      _db.execSQL("DELETE FROM `T_Lxwl`");
      _db.execSQL("DELETE FROM `T_LxBlData`");
      _db.execSQL("DELETE FROM `T_LxTlData`");
      _db.execSQL("DELETE FROM `T_ZxBlData`");
      _db.execSQL("DELETE FROM `T_ZxTlData`");
      // Without this mark endTransaction rolls the deletes back; it is reached only if all ten
      // statements succeed.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran above.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file before
      // compacting; the cursor is closed right away since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when the caller was
      // already in an outer transaction and endTransaction only closed the inner level.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single DAO for T_BackupMatter, creating it on first use.
   */
  @Override
  public TBackupMatterDao tBackupMatterDao() {
    // Fast path without locking once the DAO exists; the volatile read makes this safe to skip the
    // lock.
    if (_tBackupMatterDao != null) {
      return _tBackupMatterDao;
    } else {
      // Locks on the database so two threads arriving together cannot both build a DAO.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and taking the lock.
        if(_tBackupMatterDao == null) {
          _tBackupMatterDao = new TBackupMatterDao_Impl(this);
        }
        return _tBackupMatterDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as tBackupMatterDao, for T_SaveSapStock.
   */
  @Override
  public TSaveSapStockDao tSaveSapStockDao() {
    if (_tSaveSapStockDao != null) {
      return _tSaveSapStockDao;
    } else {
      synchronized(this) {
        if(_tSaveSapStockDao == null) {
          _tSaveSapStockDao = new TSaveSapStockDao_Impl(this);
        }
        return _tSaveSapStockDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_UserCk.
   */
  @Override
  public TUserCkDao tUserCkDao() {
    if (_tUserCkDao != null) {
      return _tUserCkDao;
    } else {
      synchronized(this) {
        if(_tUserCkDao == null) {
          _tUserCkDao = new TUserCkDao_Impl(this);
        }
        return _tUserCkDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_Lxck.
   */
  @Override
  public TLxckDao tLxckDao() {
    if (_tLxckDao != null) {
      return _tLxckDao;
    } else {
      synchronized(this) {
        if(_tLxckDao == null) {
          _tLxckDao = new TLxckDao_Impl(this);
        }
        return _tLxckDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_Lxckpz.
   */
  @Override
  public TLxckpzDao tLxckpzDao() {
    if (_tLxckpzDao != null) {
      return _tLxckpzDao;
    } else {
      synchronized(this) {
        if(_tLxckpzDao == null) {
          _tLxckpzDao = new TLxckpzDao_Impl(this);
        }
        return _tLxckpzDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_Lxwl.
   */
  @Override
  public TLxwlDao tLxwlDao() {
    if (_tLxwlDao != null) {
      return _tLxwlDao;
    } else {
      synchronized(this) {
        if(_tLxwlDao == null) {
          _tLxwlDao = new TLxwlDao_Impl(this);
        }
        return _tLxwlDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_LxBlData.
   */
  @Override
  public TLxBlDataDao tLxBlDataDao() {
    if (_tLxBlDataDao != null) {
      return _tLxBlDataDao;
    } else {
      synchronized(this) {
        if(_tLxBlDataDao == null) {
          _tLxBlDataDao = new TLxBlDataDao_Impl(this);
        }
        return _tLxBlDataDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_LxTlData.
   */
  @Override
  public TLxTlDataDao tLxTlDataDao() {
    if (_tLxTlDataDao != null) {
      return _tLxTlDataDao;
    } else {
      synchronized(this) {
        if(_tLxTlDataDao == null) {
          _tLxTlDataDao = new TLxTlDataDao_Impl(this);
        }
        return _tLxTlDataDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_ZxBlData.
   */
  @Override
  public TZxBlDataDao tZxBlDataDao() {
    if (_tZxBlDataDao != null) {
      return _tZxBlDataDao;
    } else {
      synchronized(this) {
        if(_tZxBlDataDao == null) {
          _tZxBlDataDao = new TZxBlDataDao_Impl(this);
        }
        return _tZxBlDataDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for T_ZxTlData; like the others it shares this database's
   * connection and transactions.
   */
  @Override
  public TZxTlDataDao tZxTlDataDao() {
    if (_tZxTlDataDao != null) {
      return _tZxTlDataDao;
    } else {
      synchronized(this) {
        if(_tZxTlDataDao == null) {
          _tZxTlDataDao = new TZxTlDataDao_Impl(this);
        }
        return _tZxTlDataDao;
      }
    }
  }
}
