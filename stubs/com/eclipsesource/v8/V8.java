/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8 over Rhino (org.mozilla:rhino), since J2V8's native
 * V8 cannot load here: a runtime is a Rhino top scope (the global object, also reachable under the
 * alias given to createV8Runtime). Rhino binds a Context to a thread, so every call enters one on
 * the calling thread and exits it afterwards (interpreted, ES6).
 */
package com.eclipsesource.v8;

import java.io.Closeable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8 extends V8Object implements Closeable {
    private static final V8Value UNDEFINED_VALUE = new V8Value(null, Undefined.instance);

    private V8(Scriptable global) {
        super(null, global);
        v8 = this;
    }

    public static V8 createV8Runtime(String globalAlias) {
        return call(cx -> {
            ScriptableObject global = cx.initStandardObjects();
            if (globalAlias != null) {
                global.put(globalAlias, global, global);
            }
            return new V8(global);
        });
    }

    public static V8Value getUndefined() {
        return UNDEFINED_VALUE;
    }

    /** Runs the script in the global scope; a JS error is thrown as Rhino's RhinoException. */
    public void executeVoidScript(String script, String scriptName, int lineNumber) {
        call(cx -> cx.evaluateString(scope(), script, scriptName, lineNumber, null));
    }

    /** Rhino's objects are garbage-collected: there is no native runtime to free. */
    @Override
    public void close() {
    }

    Scriptable scope() {
        return object();
    }

    static <T> T call(ContextAction<T> action) {
        Context cx = ContextFactory.getGlobal().enterContext();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
            return action.run(cx);
        } finally {
            Context.exit();
        }
    }
}
