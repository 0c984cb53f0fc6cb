/*
 * Installs a global console object in a task's V8 runtime, whose log, error, debug and warn
 * methods write their arguments to Android logcat under one tag. Each method is a V8Function
 * callback that turns every argument into text. Arrays and objects are rendered by two serializer
 * helpers that call each other for nested values. createConsole must run on the environment's V8
 * before scripts use console.
 */
package com.tortezo.ydy.task.module

import android.util.Log
import com.tortezo.ydy.task.JSTask
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value

private const val TAG = "YDYTask"

/**
 * Only double quotes are escaped with a backslash, and backslashes and newlines pass through
 * unchanged, so a"b becomes "a\"b".
 */
private fun quoteString(str: String): String = "\"${str.replace("\"", "\\\"")}\""

/**
 * Entries follow the order obj.keys returns, with splitter placed between them. When json is
 * false, types outside the listed cases are written as their type name in brackets and quotes.
 */
private fun v8ObjectToString(obj: V8Object, splitter: String = ", ", json: Boolean = false): String {
    val builder = StringBuilder("{")
    val len = obj.keys.size
    for (i in 0 until len) {
        if (i > 0) builder.append(splitter)
        val key = obj.keys[i]
        builder.append("${quoteString(key)}: ")
        when (obj.getType(key)) {
            V8Value.UNDEFINED -> builder.append("undefined")
            V8Value.NULL -> builder.append("null")
            V8Value.BOOLEAN -> builder.append(obj.getBoolean(key))
            V8Value.INTEGER -> builder.append(obj.getInteger(key))
            V8Value.DOUBLE -> builder.append(obj.getDouble(key))
            V8Value.STRING -> {
                val str = obj.getString(key)
                builder.append(quoteString(str))
            }
            // Nested arrays and objects get the same splitter and json flag, so the formatting
            // matches at every depth.
            V8Value.V8_ARRAY -> builder.append(v8ArrayToString(obj.getArray(key), splitter, json))
            V8Value.V8_OBJECT -> builder.append(v8ObjectToString(obj.getObject(key), splitter, json))
            else -> if (!json) builder.append("\"[${V8Value.getStringRepresentation(obj.getType(key))}]\"")
        }
    }
    return builder.append("}").toString()
}

/**
 * Walks indices 0 until length() with the same rules as v8ObjectToString, so a JS array [1, "x",
 * null] renders as [1, "x", null].
 */
private fun v8ArrayToString(array: V8Array, splitter: String = ", ", json: Boolean = false): String {
    val builder = StringBuilder("[")
    val len = array.length()
    for (i in 0 until len) {
        if (i > 0) builder.append(splitter)
        when (array.getType(i)) {
            V8Value.UNDEFINED -> builder.append("undefined")
            V8Value.NULL -> builder.append("null")
            V8Value.BOOLEAN -> builder.append(array.getBoolean(i))
            V8Value.INTEGER -> builder.append(array.getInteger(i))
            V8Value.DOUBLE -> builder.append(array.getDouble(i))
            V8Value.STRING -> {
                val str = array.getString(i)
                builder.append(quoteString(str))
            }
            V8Value.V8_ARRAY -> builder.append(v8ArrayToString(array.getArray(i), splitter, json))
            V8Value.V8_OBJECT -> builder.append(v8ObjectToString(array.getObject(i), splitter, json))
            else -> if (!json) builder.append("\"[${V8Value.getStringRepresentation(array.getType(i))}]\"")
        }
    }
    return builder.append("]").toString()
}

// Builds a JS function that joins its arguments with spaces and writes them to logcat at the given level.
private fun createV8LogFunc(v8: V8, logLevel: Int): V8Function {
    return V8Function(v8) { receiver, parameters ->
        val sb = StringBuilder()
        val len = parameters.length()
        for (i in 0 until len) {
            if (i > 0) sb.append(" ")
            when (parameters.getType(i)) {
                V8Value.UNDEFINED -> sb.append("undefined")
                V8Value.NULL -> sb.append("null")
                V8Value.BOOLEAN -> sb.append(parameters.getBoolean(i))
                V8Value.INTEGER -> sb.append(parameters.getInteger(i))
                V8Value.DOUBLE -> sb.append(parameters.getDouble(i))
                // A top-level string argument is appended as is, not quoted as it is inside arrays
                // and objects, so console.log("a", ["a"]) prints a ["a"].
                V8Value.STRING -> sb.append(parameters.getString(i))
                V8Value.BYTE -> sb.append(parameters.getByte(i))
                V8Value.V8_ARRAY -> sb.append(v8ArrayToString(parameters.getArray(i)))
                V8Value.V8_OBJECT -> sb.append(v8ObjectToString(parameters.getObject(i)))
                else -> sb.append("[${V8Value.getStringRepresentation(parameters.getType(i))}]")
            }
        }
        // The whole line goes out as one logcat entry at the level bound when the function was
        // created.
        Log.println(logLevel, TAG, sb.toString())
    }
}

fun JSTask.Companion.createConsole(env: JSTask.V8Env) {
    val v8 = env.v8
    val console = V8Object(v8)
    console.add("log", createV8LogFunc(v8, Log.INFO))
    console.add("error", createV8LogFunc(v8, Log.ERROR))
    console.add("debug", createV8LogFunc(v8, Log.DEBUG))
    console.add("warn", createV8LogFunc(v8, Log.WARN))
    // Registering the object on the runtime makes console a global, so scripts call
    // console.warn(...) without importing anything.
    v8.add("console", console)
}
