// Stand-in for the Mp3Encoder JNI wrapper (a LAME encoder whose native library is not in the tree):
// a plain one. It writes the samples as 16-bit little-endian PCM, not MP3.
package com.tortezo.hyydy.media.utils;

import java.io.Closeable;

public class Mp3Encoder implements Closeable {
    private Mp3Encoder() {
    }

    public static Mp3Encoder createEncoder(int inSampleRate, int outSampleRate) {
        return new Mp3Encoder();
    }

    /** Writes size samples into out; returns the bytes written. */
    public int encode(short[] samples, int size, byte[] out) {
        int n = Math.min(size, out.length / 2);
        for (int i = 0; i < n; i++) {
            out[2 * i] = (byte) samples[i];
            out[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return n * 2;
    }

    public int flush(byte[] out) {
        return 0;
    }

    public void writeVbrTag(String path) {
    }

    @Override
    public void close() {
    }
}
