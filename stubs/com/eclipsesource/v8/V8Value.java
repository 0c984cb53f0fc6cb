/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8Value over Rhino (org.mozilla:rhino): J2V8's native V8
 * cannot load here. A value is a handle on a Rhino JS value of one runtime; the type constants name
 * what getType answers.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;
import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public class V8Value {
    public static final int NULL = 0;
    public static final int INTEGER = 1;
    public static final int DOUBLE = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int V8_ARRAY = 5;
    public static final int V8_OBJECT = 6;
    public static final int V8_FUNCTION = 7;
    public static final int V8_TYPED_ARRAY = 8;
    public static final int BYTE = 9;
    public static final int V8_ARRAY_BUFFER = 10;
    public static final int INT_8_ARRAY = 11;
    public static final int UNKNOWN = 98;
    public static final int UNDEFINED = 99;

    V8 v8;
    /** The Rhino value: a Scriptable, or Undefined.instance for the undefined handle. */
    final Object js;

    V8Value(V8 v8, Object js) {
        this.v8 = v8;
        this.js = js;
    }

    public static String getStringRepresentation(int type) {
        switch (type) {
            case NULL: return "Null";
            case INTEGER: return "Integer";
            case DOUBLE: return "Double";
            case BOOLEAN: return "Boolean";
            case STRING: return "String";
            case V8_ARRAY: return "V8Array";
            case V8_OBJECT: return "V8Object";
            case V8_FUNCTION: return "V8Function";
            case V8_TYPED_ARRAY: return "V8TypedArray";
            case BYTE: return "Byte";
            case V8_ARRAY_BUFFER: return "V8ArrayBuffer";
            case INT_8_ARRAY: return "Int8Array";
            case UNDEFINED: return "Undefined";
            default: return "Unknown";
        }
    }

    /** The type of a Rhino value; numbers that are 32-bit integers are INTEGER, as in V8. */
    static int typeOf(Object js) {
        if (js == null) return NULL;
        if (js instanceof Undefined || js == Scriptable.NOT_FOUND) return UNDEFINED;
        if (js instanceof Boolean) return BOOLEAN;
        if (js instanceof Number) return isInt((Number) js) ? INTEGER : DOUBLE;
        if (js instanceof CharSequence) return STRING;
        if (js instanceof NativeArrayBuffer) return V8_ARRAY_BUFFER;
        if (js instanceof NativeTypedArrayView) return V8_TYPED_ARRAY;
        if (js instanceof NativeArray) return V8_ARRAY;
        if (js instanceof Function) return V8_FUNCTION;
        if (js instanceof Scriptable) return V8_OBJECT;
        return UNKNOWN;
    }

    static boolean isInt(Number n) {
        if (n instanceof Integer) return true;
        double d = n.doubleValue();
        return d == (int) d && !(d == 0 && 1 / d < 0);
    }

    /** Rhino value to what J2V8 hands to Java: null, undefined, Integer, Double, Boolean, String or a handle. */
    static Object toJava(V8 v8, Object js) {
        switch (typeOf(js)) {
            case NULL: return null;
            case UNDEFINED: return V8.getUndefined();
            case INTEGER: return ((Number) js).intValue();
            case DOUBLE: return ((Number) js).doubleValue();
            case STRING: return js.toString();
            case V8_ARRAY_BUFFER: return new V8ArrayBuffer(v8, (NativeArrayBuffer) js);
            case V8_TYPED_ARRAY: return new V8TypedArray(v8, (NativeTypedArrayView<?>) js);
            case V8_ARRAY: return new V8Array(v8, (Scriptable) js);
            case V8_FUNCTION: case V8_OBJECT: return new V8Object(v8, (Scriptable) js);
            default: return js;
        }
    }

    /** Java value to Rhino: the types J2V8 accepts from Java, others are refused. */
    static Object toJs(Object value) {
        if (value == null || value instanceof Integer || value instanceof Double
                || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof V8Value) return ((V8Value) value).js;
        throw new IllegalArgumentException("Unknown return type: " + value.getClass());
    }

    /** J2V8 frees the native handle here; a Rhino value is garbage-collected, so nothing is freed. */
    public void release() {
    }

    @Override
    public String toString() {
        return js instanceof Undefined ? "undefined" : V8.call(cx -> org.mozilla.javascript.Context.toString(js));
    }
}
