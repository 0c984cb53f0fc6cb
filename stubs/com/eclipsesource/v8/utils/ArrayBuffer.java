// Stand-in for J2V8 (native V8 that cannot load here): a JS ArrayBuffer holding a copy of bytes.
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8ArrayBuffer;
import java.nio.ByteBuffer;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;

public class ArrayBuffer {
    final V8 v8;
    final NativeArrayBuffer buffer;

    public ArrayBuffer(V8 v8, ByteBuffer data) {
        this.v8 = v8;
        ByteBuffer source = data.duplicate();
        source.position(0);
        buffer = new NativeArrayBuffer(source.limit());
        source.get(buffer.getBuffer());
        ScriptableObject scope = (ScriptableObject) v8.getScriptable();
        buffer.setParentScope(scope);
        buffer.setPrototype(ScriptableObject.getClassPrototype(scope, NativeArrayBuffer.CLASS_NAME));
    }

    public V8ArrayBuffer getV8ArrayBuffer() {
        return (V8ArrayBuffer) v8.wrap(buffer);
    }
}
