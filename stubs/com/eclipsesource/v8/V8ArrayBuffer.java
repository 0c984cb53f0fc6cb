/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8ArrayBuffer over Rhino (org.mozilla:rhino): a handle on
 * a Rhino ArrayBuffer, whose bytes live in a Java byte array.
 */
package com.eclipsesource.v8;

import java.nio.ByteBuffer;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;

public class V8ArrayBuffer extends V8Value {
    /** A new JS ArrayBuffer holding a copy of the buffer's bytes up to its limit. */
    public V8ArrayBuffer(V8 v8, ByteBuffer byteBuffer) {
        this(v8, V8.<NativeArrayBuffer>call(cx -> {
            NativeArrayBuffer buffer = (NativeArrayBuffer) cx.newObject(v8.scope(), "ArrayBuffer",
                    new Object[] {byteBuffer.limit()});
            for (int i = 0; i < byteBuffer.limit(); i++) {
                buffer.getBuffer()[i] = byteBuffer.get(i);
            }
            return buffer;
        }));
    }

    V8ArrayBuffer(V8 v8, NativeArrayBuffer buffer) {
        super(v8, buffer);
    }

    /** Copies the buffer's first dst.length bytes into dst. */
    public V8ArrayBuffer get(byte[] dst) {
        System.arraycopy(array(), 0, dst, 0, dst.length);
        return this;
    }

    /** The buffer's bytes themselves (writes show in JS). */
    public byte[] array() {
        return ((NativeArrayBuffer) js).getBuffer();
    }
}
