/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8Function over Rhino (org.mozilla:rhino): a JS function
 * whose calls go to a JavaCallback with the receiver and the arguments as an array. What the
 * callback returns goes back to JS; what it throws is thrown into JS as an error that scripts can
 * catch.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.WrappedException;

public class V8Function extends V8Object {
    public V8Function(V8 v8, JavaCallback callback) {
        super(v8, V8.call(cx -> new LambdaFunction(v8.scope(), 0, (c, scope, thisObj, args) -> {
            try {
                V8Array parameters = new V8Array(v8, c.newArray(v8.scope(), args.clone()));
                return toJs(callback.invoke(new V8Object(v8, thisObj), parameters));
            } catch (RhinoException | VirtualMachineError e) {
                throw e;
            } catch (Throwable e) {
                throw new WrappedException(e);
            }
        })));
    }
}
