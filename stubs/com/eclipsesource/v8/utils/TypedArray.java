// Stand-in for J2V8 (native V8 that cannot load here): a JS typed array viewing an ArrayBuffer.
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8TypedArray;
import com.eclipsesource.v8.V8Value;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.typedarrays.NativeFloat64Array;
import org.mozilla.javascript.typedarrays.NativeInt32Array;
import org.mozilla.javascript.typedarrays.NativeInt8Array;
import org.mozilla.javascript.typedarrays.NativeTypedArrayView;
import org.mozilla.javascript.typedarrays.NativeUint8Array;

public class TypedArray {
    private final V8 v8;
    private final NativeTypedArrayView<?> view;

    public TypedArray(V8 v8, ArrayBuffer buffer, int type, int offset, int size) {
        this.v8 = v8;
        String className;
        switch (type) {
            case V8Value.INT_8_ARRAY: view = new NativeInt8Array(buffer.buffer, offset, size); className = "Int8Array"; break;
            case V8Value.UNSIGNED_INT_8_ARRAY: view = new NativeUint8Array(buffer.buffer, offset, size); className = "Uint8Array"; break;
            case V8Value.INT_32_ARRAY: view = new NativeInt32Array(buffer.buffer, offset, size); className = "Int32Array"; break;
            case V8Value.FLOAT_64_ARRAY: view = new NativeFloat64Array(buffer.buffer, offset, size); className = "Float64Array"; break;
            default: throw new IllegalArgumentException("Unsupported typed array type: " + type);
        }
        ScriptableObject scope = (ScriptableObject) v8.getScriptable();
        view.setParentScope(scope);
        view.setPrototype(ScriptableObject.getClassPrototype(scope, className));
    }

    public V8TypedArray getV8TypedArray() {
        return (V8TypedArray) v8.wrap(view);
    }
}
