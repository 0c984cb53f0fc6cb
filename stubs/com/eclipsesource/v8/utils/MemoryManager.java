// Stand-in for J2V8 (native V8 that cannot load here): Rhino values are garbage collected, so the
// manager only marks the runtime's handles released.
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;

public class MemoryManager {
    private boolean released;

    public MemoryManager(V8 v8) {
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
