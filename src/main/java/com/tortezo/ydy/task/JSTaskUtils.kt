/*
 * Converts Kotlin and Java values into J2V8 values and turns V8 results back into plain Kotlin
 * values. toJSValue dispatches on type, recursing through toJSArray and toJSObject for collections
 * and nested objects. CloseableSet and V8MemoryManager let the handles made along the way be
 * released together with use.
 */
package com.tortezo.ydy.task

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.eclipsesource.v8.utils.ArrayBuffer
import com.eclipsesource.v8.utils.MemoryManager
import com.eclipsesource.v8.utils.TypedArray
import com.eclipsesource.v8.utils.V8ObjectUtils
import java.io.Closeable
import java.nio.ByteBuffer
import org.joda.time.DateTime

object JSTaskUtils {
    class CloseableSet : HashSet<Closeable>(), Closeable {
        override fun close() {
            forEach { it.close() }
        }
    }

    class V8MemoryManager(v8: V8) : MemoryManager(v8), Closeable {
        override fun close() {
            // MemoryManager.release frees the V8 handles created on this runtime after the manager
            // was constructed, so one use block covers a whole conversion.
            super.release();
        }
    }

    private fun toJSObject(v8: V8, obj: Any): V8Object {
        val jsObj = V8Object(v8)
        // declaredFields holds only the object's own class fields, not inherited ones; each value
        // is converted recursively, so nested objects become nested V8 objects.
        obj.javaClass.declaredFields.forEach {
            it.isAccessible = true
            jsObj.addAny(it.name, toJSValue(v8, it.get(obj)))
        }
        return jsObj
    }

    fun toJSObject(v8: V8, value: Map<String, Any?>): V8Object {
        return V8ObjectUtils.toV8Object(v8, value.mapValues { toJSValue(v8, it.value) })
    }

    fun toJSArray(v8: V8, value: List<Any?>): V8Array {
        return V8ObjectUtils.toV8Array(v8, value.map { toJSValue(v8, it) })
    }

    fun toJSArray(v8: V8, value: Array<Any?>): V8Array {
        return V8ObjectUtils.toV8Array(v8, value.map { toJSValue(v8, it) })
    }

    fun toJSValue(v8: V8, value: Any?): Any? {
        return when(value) {
            // V8 numbers are doubles, so Long and ULong above 2^53 lose precision, and UInt above
            // Int.MAX_VALUE wraps, e.g. 4294967295u becomes -1.
            null -> null
            is Boolean, is String, is Int, is Double -> value
            is Short -> value.toInt()
            is UInt -> value.toInt()
            is Byte -> value.toInt()
            is UByte -> value.toInt()
            is UShort -> value.toInt()
            is Long -> value.toDouble()
            is ULong -> value.toDouble()
            is Float -> value.toDouble()
            is DateTime -> value.toString()
            else -> {
                // Existing V8 values pass through first, and the collection checks below precede
                // the reflective fallback, which would otherwise copy a list's internal fields
                // instead of its elements.
                if (value is V8Value) {
                    return value
                }
                if (value is ByteArray) {
                    // The bytes are copied into a direct buffer and exposed as a signed Int8 typed
                    // array of the same length.
                    val data = ByteBuffer.allocateDirect(value.size)
                    data.put(value, 0, value.size)
                    val buffer = ArrayBuffer(v8, data)
                    return TypedArray(v8, buffer, V8Value.INT_8_ARRAY, 0, value.size).v8TypedArray
                }
                if (value is ArrayBuffer) {
                    return value.v8ArrayBuffer
                }
                if (value is TypedArray) {
                    return value.v8TypedArray
                }
                if (value is Array<*>) {
                    return toJSArray(v8, value as Array<Any?>)
                }
                if (value is Map<*, *>) {
                    return toJSObject(v8, value as Map<String, Any?>)
                }
                if (value is List<*>) {
                    return toJSArray(v8, value as List<Any?>)
                }
                return toJSObject(v8, value)
            }
        }
    }

    fun fromJSValue(value: Any?): Any? {
        return when(value) {
            // V8Array is matched before V8Object because it is a subclass; anything unrecognised
            // becomes its toString text.
            null -> null
            is Boolean, is String, is Byte, is Short, is Int, is Long, is Float, is Double -> value
            is V8Array -> V8ObjectUtils.toList(value)
            is V8Object -> V8ObjectUtils.toMap(value)
            else -> value.toString()
        }
    }
}
