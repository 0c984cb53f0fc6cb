@file:JvmName("ConfigKt")

package com.tortezo.ydy.utils

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Type

fun getMetaValue(context: Context, key: String): String {
    val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    // Non-string meta-data is returned through toString(), so an integer value 5 comes back as
    // "5". A missing key throws instead of returning a default.
    return info.metaData.get(key)?.toString() ?: throw RuntimeException("meta-data key:'$key' not found in AndroidManifest.xml")
}

/**
 * Every getter and setter here uses the private "CONFIG" preferences file and locks on Config, so
 * reads never interleave with a write.
 */
fun getStoredValue(context: Context, key: String, defaultValue: Boolean): Boolean = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getBoolean(key, defaultValue)
}

fun getStoredValue(context: Context, key: String, defaultValue: Int): Int = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt(key, defaultValue)
}

fun getStoredValue(context: Context, key: String, defaultValue: Long): Long = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getLong(key, defaultValue)
}

fun getStoredValue(context: Context, key: String, defaultValue: Float): Float = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getFloat(key, defaultValue)
}

fun getStoredValue(context: Context, key: String, defaultValue: String): String = synchronized(Config) {
    val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
    // Falls back to defaultValue so the result is never null.
    sp.getString(key, defaultValue) ?: defaultValue
}

/**
 * Returns null when the key is absent. Values are expected to be JSON written by the generic
 * setStoredValue.
 */
fun <T> getStoredValue(context: Context, key: String, clazz: Class<T>): T? = synchronized(Config) {
    val json = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString(key, null)
    if (json != null) Serializer.fromJson(json, clazz) else null
}

/**
 * Takes a Type rather than a Class so generic targets such as lists can be rebuilt.
 */
fun <T> getStoredValue(context: Context, key: String, type: Type): T? = synchronized(Config) {
    val json = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString(key, null)
    if (json != null) Serializer.fromJson<T>(json, type) else null
}

fun setStoredValue(context: Context, key: String, value: Boolean) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        // commit() writes synchronously before the lock is released. Its boolean result is
        // ignored.
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: Int) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: Long) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: Float) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putFloat(key, value)
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: String) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.commit()
    }
}

/**
 * Kotlin picks the typed overloads above for Boolean, Int, Long, Float and String. Anything else
 * is stored as a JSON string and must be read back with a Class or Type getter.
 */
fun <T> setStoredValue(context: Context, key: String, value: T) {
    synchronized(Config) {
        val json = Serializer.toJsonString(value)
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putString(key, json)
        editor.commit()
    }
}
