// Stand-in for J2V8 (com.eclipsesource.j2v8, native V8 that cannot load here): the members the
// JS tasks call, running on Rhino (org.mozilla:rhino). A V8Value wraps one Rhino value.
package com.eclipsesource.v8;

import java.io.Closeable;

public abstract class V8Value implements Closeable {
    public static final int NULL = 0;
    public static final int UNKNOWN = 0;
    public static final int INTEGER = 1;
    public static final int INT_32_ARRAY = 1;
    public static final int DOUBLE = 2;
    public static final int FLOAT_64_ARRAY = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int V8_ARRAY = 5;
    public static final int V8_OBJECT = 6;
    public static final int V8_FUNCTION = 7;
    public static final int V8_TYPED_ARRAY = 8;
    public static final int BYTE = 9;
    public static final int INT_8_ARRAY = 9;
    public static final int V8_ARRAY_BUFFER = 10;
    public static final int UNSIGNED_INT_8_ARRAY = 11;
    public static final int UNDEFINED = 99;

    protected V8 v8;
    protected boolean released;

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
            case UNSIGNED_INT_8_ARRAY: return "UInt8Array";
            case UNDEFINED: return "Undefined";
            default: throw new IllegalArgumentException("Invalid V8 type: " + type);
        }
    }

    public V8 getRuntime() {
        return v8;
    }

    public boolean isUndefined() {
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    @Override
    public void close() {
        release();
    }
}
