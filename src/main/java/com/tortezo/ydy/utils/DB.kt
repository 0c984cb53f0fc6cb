/*
 * Shares one WCDB database handle per file path, counts its references and guards access with a
 * read/write lock. The companion's open returns the existing DB for a path or opens a new one,
 * with the count kept in dbManager under that map's monitor. close on a DB lowers the count and
 * closes the underlying database at zero. Reads run on Dispatchers.IO under the read lock and turn
 * cursor rows into column-name maps; writes and close run under the write lock. Each open must be
 * matched by exactly one close, since every open of an existing path adds a reference.
 */
package com.tortezo.ydy.utils

import android.util.Log
import com.tencent.wcdb.Cursor
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteStatement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Only built by open, which passes the shared release logic as closeCallback; path is also the
 * dbManager key.
 */
class DB private constructor(
    val path: String,
    private val db: SQLiteDatabase,
    private val closeCallback: () -> Unit
) :
    Closeable {
    /**
     * Queries share this lock with each other, while insert, execute, deleteOrUpdate and close
     * each hold it exclusively.
     */
    private val lock = ReentrantReadWriteLock()

    /**
     * Names come back in cursor column order, so index i here matches column i in getRow.
     */
    private fun getColumnsInfo(cursor: Cursor): List<String> {
        val result = ArrayList<String>()
        val sum = cursor.columnCount
        for (i in 0 until sum) {
            result.add(cursor.getColumnName(i))
        }
        return result
    }

    /**
     * The type is read for the current row only, so a column with mixed storage classes can yield
     * a Long in one row and a String in another; any unrecognised type gives null.
     */
    private fun getValue(cursor: Cursor, columnIndex: Int): Any? {
        return when (cursor.getType(columnIndex)) {
            Cursor.FIELD_TYPE_STRING -> {
                if (!(cursor as android.database.Cursor).isNull(columnIndex)) {
                    cursor.getString(columnIndex)
                } else null
            }

            Cursor.FIELD_TYPE_BLOB -> {
                if (!(cursor as android.database.Cursor).isNull(columnIndex)) {
                    cursor.getBlob(columnIndex)
                } else null
            }

            Cursor.FIELD_TYPE_FLOAT -> {
                if (!(cursor as android.database.Cursor).isNull(columnIndex)) {
                    cursor.getDouble(columnIndex)
                } else null
            }

            Cursor.FIELD_TYPE_INTEGER -> {
                if (!(cursor as android.database.Cursor).isNull(columnIndex)) {
                    cursor.getLong(columnIndex)
                } else null
            }

            Cursor.FIELD_TYPE_NULL -> null
            else -> null
        }
    }

    /**
     * Duplicate column names overwrite earlier ones, so "SELECT a.id, b.id" gives a single "id"
     * key holding b.id.
     */
    private fun getRow(
        cursor: Cursor,
        columnInfo: List<String>,
    ): Map<String, Any?> {
        return buildMap {
            for ((index, value) in columnInfo.withIndex()) {
                val res = getValue(cursor, index)
                put(value, res)
            }
        }
    }

    /**
     * Returns an empty list when no row matches; several queries may run at once, but none while a
     * write holds the lock.
     */
    suspend fun queryList(sql: String, args: List<Any?> = ArrayList()): List<Map<String, Any?>> {
        return withContext(Dispatchers.IO) {
            val readLock = lock.readLock()
            readLock.lock()
            try {
                // Non-null arguments are bound as their toString() text. The write methods below
                // bind the objects themselves.
                db.rawQuery(sql, args.map { it?.toString() }.toTypedArray()).use {
                    buildList {
                        val columnInfo = getColumnsInfo(it)
                        while (it.moveToNext()) {
                            add(getRow(it, columnInfo))
                        }
                    }
                }
            } finally {
                readLock.unlock()
            }
        }
    }

    /**
     * Reads only the first row and returns null when there is none; the cursor is closed without
     * reading further rows.
     */
    suspend fun queryFirst(sql: String, args: List<Any?> = ArrayList()): Map<String, Any?>? {
        return withContext(Dispatchers.IO) {
            val readLock = lock.readLock()
            readLock.lock()
            try {
                db.rawQuery(sql, args.map { it?.toString() }.toTypedArray()).use {
                    val columnInfo = getColumnsInfo(it)
                    if (it.moveToNext()) {
                        getRow(it, columnInfo)
                    } else null
                }
            } finally {
                readLock.unlock()
            }
        }
    }

    /**
     * Takes column 0 of the first row, so null means either no row or a NULL cell.
     */
    suspend fun queryValue(sql: String, args: List<Any?> = ArrayList()): Any? {
        return withContext(Dispatchers.IO) {
            val readLock = lock.readLock()
            readLock.lock()
            try {
                db.rawQuery(sql, args.map { it?.toString() }.toTypedArray()).use {
                    if (it.moveToNext()) {
                        getValue(it, 0)
                    } else null
                }
            } finally {
                readLock.unlock()
            }
        }
    }

    /**
     * Returns the value of executeInsert on the statement built from sql with args bound as
     * objects.
     */
    suspend fun insert(sql: String, args: List<Any?> = ArrayList()): Long {
        return withContext(Dispatchers.IO) {
            val readLock = lock.readLock()
            // Release any read holds of this thread before taking the write lock
            val readLockHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
            // A ReentrantReadWriteLock cannot turn a held read lock into a write lock, so a thread
            // still holding reads would wait on itself forever; if it already holds the write
            // lock, the count is 0 and nothing is released. Example: readHoldCount 2 means two
            // unlocks here and two relocks below.
            repeat(readLockHoldCount) {
                readLock.unlock()
            }
            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                // The statement constructor taking bind args is not public, so it is reached via reflection
                SQLiteStatement::class.java.getDeclaredConstructor(
                    SQLiteDatabase::class.java,
                    String::class.java,
                    Array<Any>::class.java
                ).apply {
                    // Required because the constructor taking bind args is not public.
                    isAccessible = true
                }.newInstance(db, sql, args.toTypedArray()).executeInsert()
            } finally {
                // The read holds are taken back before the write lock is released, which the lock
                // permits as a downgrade, so the caller ends with the read holds it started with.
                repeat(readLockHoldCount) {
                    readLock.lock()
                }
                writeLock.unlock()
            }
        }
    }

    /**
     * For statements whose result is not needed; args go to execSQL as objects, not as text.
     */
    suspend fun execute(sql: String, args: List<Any?> = ArrayList()) {
        withContext(Dispatchers.IO) {
            val readLock = lock.readLock()
            val readLockHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
            repeat(readLockHoldCount) {
                readLock.unlock()
            }
            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                db.execSQL(sql, args.toTypedArray())
            } finally {
                repeat(readLockHoldCount) {
                    readLock.lock()
                }
                writeLock.unlock()
            }
        }
    }

    /**
     * Returns the count from executeUpdateDelete, the number of rows changed.
     */
    suspend fun deleteOrUpdate(sql: String, args: List<Any?> = ArrayList()): Int {
        return withContext(Dispatchers.IO) {
            val readLock = lock.readLock()
            val readLockHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
            repeat(readLockHoldCount) {
                readLock.unlock()
            }
            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                SQLiteStatement::class.java.getDeclaredConstructor(
                    SQLiteDatabase::class.java,
                    String::class.java,
                    Array<Any>::class.java
                ).apply {
                    isAccessible = true
                }.newInstance(db, sql, args.toTypedArray()).executeUpdateDelete()
            } finally {
                repeat(readLockHoldCount) {
                    readLock.lock()
                }
                writeLock.unlock()
            }
        }
    }

    /**
     * Does not close the database itself; it waits for this instance's running reads and writes by
     * taking the write lock, then lets closeCallback lower the shared count.
     */
    override fun close() {
        debugLog("decrease database ref: $path")
        val readLock = lock.readLock()
        val readLockHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        repeat(readLockHoldCount) {
            readLock.unlock()
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            closeCallback()
        } finally {
            repeat(readLockHoldCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * referenceCount is read and changed only inside synchronized(dbManager).
     */
    data class DBRef(val db: DB, var referenceCount: Int)

    companion object {
        /**
         * Keyed only by path: opening a path already in the map returns its DB and the key
         * argument is not used.
         */
        private val dbManager = mutableMapOf<String, DBRef>()
        suspend fun open(path: String, key: ByteArray?): DB {
            return withContext(Dispatchers.IO) {
                // The monitor makes sure two concurrent opens of one path create only one database
                // and one entry.
                synchronized(dbManager) {
                    val dbRef = dbManager[path]
                    if (dbRef != null) {
                        dbRef.referenceCount += 1
                        debugLog("database ref +1: $path : ${dbRef.referenceCount}")
                        dbRef.db
                    } else {
                        val db = SQLiteDatabase.openOrCreateDatabase(
                            path, key,
                            null, { _ ->
                                Log.e("HYYDY", "DATABASE ERROR: $path")
                                // The handler given to openOrCreateDatabase logs the path and
                                // throws AppError naming it.
                                throw AppError("Open database failed: $path")
                            }, 0
                        )
                        debugLog("open database: $path")
                        // Closes the shared database once the last reference is released
                        val closeCallback: () -> Unit = {
                            synchronized(dbManager) {
                                val dbRef1 = dbManager[path]
                                // A path with no entry is ignored, so the callback never fails on
                                // a missing entry.
                                if (dbRef1 != null) {
                                    dbRef1.referenceCount -= 1
                                    debugLog("database ref -1: $path : ${dbRef1.referenceCount}")
                                    // Example: two opens give a count of 2; the first close leaves
                                    // 1 and keeps the database, the second reaches 0, closes it
                                    // and removes the entry so the next open creates a new handle.
                                    if (dbRef1.referenceCount <= 0) {
                                        db.close()
                                        debugLog("close database: $path")
                                        dbManager.remove(path)
                                    }
                                }
                            }
                        }
                        val d = DB(path, db, closeCallback)
                        // The count starts at 1 for the caller that created the entry.
                        dbManager[path] = DBRef(d, 1)
                        d
                    }
                }
            }
        }
    }
}
