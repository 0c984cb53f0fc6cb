/*
 * Stand-in for J2V8's com.eclipsesource.v8.utils.MemoryManager over Rhino (org.mozilla:rhino). J2V8
 * frees the native handles made while a manager is active; the stand-in's handles are plain Java
 * objects on Rhino's garbage-collected values, so there is nothing to free.
 */
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;

public class MemoryManager {
    public MemoryManager(V8 v8) {
    }

    public void release() {
    }
}
