// Stand-in for J2V8 (native V8 that cannot load here): a JS typed array over Rhino's.
package com.eclipsesource.v8;

import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public class V8TypedArray extends V8Array {
    V8TypedArray(V8 v8, NativeTypedArrayView<?> array) {
        super(v8, array);
    }

    @Override
    public int length() {
        return ((NativeTypedArrayView<?>) object).getArrayLength();
    }

    /** The bytes the array views. */
    public V8ArrayBuffer getBuffer() {
        NativeTypedArrayView<?> view = (NativeTypedArrayView<?>) object;
        return new V8ArrayBuffer(v8, view.getBuffer(), view.getByteOffset(), view.getByteLength());
    }
}
