/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8TypedArray over Rhino (org.mozilla:rhino): a handle on a
 * Rhino typed array (a view on an ArrayBuffer).
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.typedarrays.NativeArrayBuffer;
import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public class V8TypedArray extends V8Array {
    /** A view of size elements from byte offset; of the types, INT_8_ARRAY is the one the app uses. */
    public V8TypedArray(V8 v8, V8ArrayBuffer buffer, int type, int offset, int size) {
        this(v8, V8.call(cx -> {
            if (type != INT_8_ARRAY) {
                throw new IllegalArgumentException("Unsupported typed array type: " + getStringRepresentation(type));
            }
            return (NativeTypedArrayView<?>) cx.newObject(v8.scope(), "Int8Array", new Object[] {buffer.js, offset, size});
        }));
    }

    V8TypedArray(V8 v8, NativeTypedArrayView<?> array) {
        super(v8, array);
    }

    @Override
    public int length() {
        return ((NativeTypedArrayView<?>) js).getArrayLength();
    }

    /** The whole ArrayBuffer that this array views. */
    public V8ArrayBuffer getBuffer() {
        NativeArrayBuffer buffer = ((NativeTypedArrayView<?>) js).getBuffer();
        return new V8ArrayBuffer(v8, buffer);
    }
}
