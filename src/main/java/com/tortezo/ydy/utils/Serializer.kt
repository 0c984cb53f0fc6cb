/*
 * Holds one shared Gson, configured for joda DateTime and for untyped numbers, and routes every
 * string, byte, file and intent conversion through it. Typed reads pass a Class, or a Type built
 * by makeListType or makeMapType. Untyped reads yield maps, lists and whichever number kinds the
 * strategy picks.
 */
package com.tortezo.ydy.utils

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.File
import java.io.Serializable
import java.lang.reflect.Type
import org.joda.time.DateTime

/** JSON with Gson; joda DateTime as ISO 8601 text. */
object Serializer {
    private object DateTimeAdapter : TypeAdapter<DateTime>() {
        override fun write(out: JsonWriter, value: DateTime?) {
            // Writes DateTime.toString(), the ISO 8601 form that the read side parses back with
            // the DateTime(String) constructor; null becomes JSON null.
            if (value == null) out.nullValue() else out.value(value.toString())
        }

        override fun read(reader: JsonReader): DateTime? =
            if (reader.peek() == JsonToken.NULL) reader.nextNull().let { null } else DateTime(reader.nextString())
    }

    /**
     * Each untyped number is read as text and narrowed in turn: "12" becomes Int 12, "3000000000"
     * becomes Long, and "1.5" and "1e3" become Double 1.5 and 1000.0.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapter(DateTime::class.java, DateTimeAdapter)
        .setObjectToNumberStrategy { r -> r.nextString().let { it.toIntOrNull() ?: it.toLongOrNull() ?: it.toDouble() } }.create()

    fun toJsonString(obj: Any?): String = gson.toJson(obj)

    fun toJsonBytes(obj: Any?): ByteArray = toJsonString(obj).toByteArray(Charsets.UTF_8)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    /** Untyped: objects become maps, arrays lists, whole numbers ints or longs, other numbers doubles. */
    fun fromJson(json: String?): Any? = gson.fromJson(json, Any::class.java)

    /**
     * The reader is closed by use even when parsing throws.
     */
    fun <T> fromJsonFile(file: File, clazz: Class<T>): T = file.reader(Charsets.UTF_8).use { gson.fromJson(it, clazz) }

    fun <T> fromJsonFile(file: File, type: Type): T = file.reader(Charsets.UTF_8).use { gson.fromJson(it, type) }

    fun <T> fromJsonFile(path: String, type: Type): T = fromJsonFile(File(path), type)

    fun writeJsonFile(obj: Any?, file: File) = file.writeText(toJsonString(obj), Charsets.UTF_8)

    fun writeJsonFile(obj: Any?, path: String) = writeJsonFile(obj, File(path))

    /**
     * makeListType(Foo::class.java) gives List<Foo>, so fromJson returns typed elements instead of
     * maps.
     */
    fun makeListType(clazz: Class<*>): Type = TypeToken.getParameterized(List::class.java, clazz).type

    fun makeMapType(keyClass: Class<*>, valueClass: Class<*>): Type =
        TypeToken.getParameterized(Map::class.java, keyClass, valueClass).type

    /** Puts each value into the intent as the extra of its own type. */
    fun setIntentExtraByMap(intent: Intent, map: Map<String, Any?>) {
        map.forEach { (key, value) ->
            when (value) {
                // Null values are skipped. The order of the branches matters: String, the boxed
                // numbers and ByteArray are all Serializable, so checking Serializable earlier
                // would send them as serializable extras. Any other value goes in as its JSON
                // text.
                null -> {}
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is ByteArray -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> intent.putExtra(key, toJsonString(value))
            }
        }
    }
}
