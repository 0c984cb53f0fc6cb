// Stand-in for J2V8 (native V8 that cannot load here): a Java function called from JS.
package com.eclipsesource.v8;

public interface JavaCallback {
    Object invoke(V8Object receiver, V8Array parameters);
}
