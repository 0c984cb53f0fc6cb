package com.tortezo.ydy.task

import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value

/** Adds a plain value to a JS object: null, undefined, numbers (Long as Double), booleans, strings or JS values. */
fun V8Object.addAny(key: String, value: Any?): V8Object = when (value) {
    null -> addNull(key)
    is V8Value -> add(key, value)
    is Int -> add(key, value)
    is Long -> add(key, value.toDouble())
    is Number -> add(key, value.toDouble())
    is Boolean -> add(key, value)
    is String -> add(key, value)
    else -> add(key, value.toString())
}
