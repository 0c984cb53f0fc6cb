// Stand-in for J2V8 (native V8 that cannot load here): a JS function that calls a JavaCallback.
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class V8Function extends V8Object {
    public V8Function(final V8 v8, final JavaCallback callback) {
        this.v8 = v8;
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                V8Object receiver = thisObj == null ? null : new V8Object(v8, thisObj);
                V8Array parameters = new V8Array(v8, cx.newArray(v8.scope, args));
                return V8.toRhino(callback.invoke(receiver, parameters));
            }
        };
        function.setParentScope(v8.scope);
        function.setPrototype(org.mozilla.javascript.ScriptableObject.getFunctionPrototype(v8.scope));
        this.object = function;
    }

    V8Function(V8 v8, Scriptable function) {
        super(v8, function);
    }
}
