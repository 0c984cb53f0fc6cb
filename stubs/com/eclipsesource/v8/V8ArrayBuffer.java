// Stand-in for J2V8 (native V8 that cannot load here): a JS ArrayBuffer over Rhino's, read like a
// ByteBuffer (relative get advances the position).
package com.eclipsesource.v8;

import java.nio.ByteBuffer;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;

public class V8ArrayBuffer extends V8Object {
    private final ByteBuffer byteBuffer;

    V8ArrayBuffer(V8 v8, NativeArrayBuffer buffer, int offset, int length) {
        super(v8, buffer);
        this.byteBuffer = ByteBuffer.wrap(buffer.getBuffer(), offset, length).slice();
    }

    public V8ArrayBuffer get(byte[] dst) {
        byteBuffer.get(dst);
        return this;
    }

    public byte[] array() {
        byte[] copy = new byte[byteBuffer.limit()];
        ((ByteBuffer) byteBuffer.duplicate().position(0)).get(copy);
        return copy;
    }

    public int limit() {
        return byteBuffer.limit();
    }
}
