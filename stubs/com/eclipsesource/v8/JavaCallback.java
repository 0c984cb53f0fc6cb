/*
 * Stand-in for J2V8's com.eclipsesource.v8.JavaCallback over Rhino (org.mozilla:rhino): the Java
 * body of a JS function (see V8Function).
 */
package com.eclipsesource.v8;

public interface JavaCallback {
    Object invoke(V8Object receiver, V8Array parameters);
}
