// Stand-in for J2V8 (com.eclipsesource.j2v8, native V8 that cannot load here): a runtime is a
// Rhino (org.mozilla:rhino) context with its global scope, entered on the creating thread; all use
// stays on that thread, as with V8.
package com.eclipsesource.v8;

import java.util.List;
import java.util.Map;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;
import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public class V8 extends V8Object {
    private static final V8Object.Undefined UNDEFINED_VALUE = new V8Object.Undefined();

    final Context context;
    final ScriptableObject scope;

    private V8(String globalAlias) {
        context = Context.enter();
        context.setLanguageVersion(Context.VERSION_ES6);
        context.setOptimizationLevel(-1);
        scope = context.initStandardObjects();
        this.v8 = this;
        this.object = scope;
        if (globalAlias != null) {
            ScriptableObject.putProperty(scope, globalAlias, scope);
        }
    }

    public static V8 createV8Runtime(String globalAlias) {
        return new V8(globalAlias);
    }

    public static V8 createV8Runtime() {
        return new V8(null);
    }

    public static V8Object.Undefined getUndefined() {
        return UNDEFINED_VALUE;
    }

    public void executeVoidScript(String script, String scriptName, int lineNumber) {
        context.evaluateString(scope, script, scriptName, lineNumber + 1, null);
    }

    public Object executeScript(String script) {
        return wrap(context.evaluateString(scope, script, "script", 1, null));
    }

    @Override
    public void release() {
        if (!released) {
            released = true;
            Context.exit();
        }
    }

    static int typeOf(Object value) {
        if (value == null) return NULL;
        if (value == org.mozilla.javascript.Undefined.instance) return UNDEFINED;
        if (value instanceof Boolean) return BOOLEAN;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE && !(d == 0 && 1 / d < 0)
                ? INTEGER : DOUBLE;
        }
        if (value instanceof CharSequence) return STRING;
        if (value instanceof NativeTypedArrayView) return V8_TYPED_ARRAY;
        if (value instanceof NativeArrayBuffer) return V8_ARRAY_BUFFER;
        if (value instanceof NativeArray) return V8_ARRAY;
        if (value instanceof Function) return V8_FUNCTION;
        if (value instanceof Scriptable) return V8_OBJECT;
        return UNDEFINED;
    }

    /** A Rhino value as J2V8 hands it to Java. */
    public Object wrap(Object value) {
        switch (typeOf(value)) {
            case NULL: return null;
            case UNDEFINED: return getUndefined();
            case INTEGER: return ((Number) value).intValue();
            case DOUBLE: return ((Number) value).doubleValue();
            case STRING: return value.toString();
            case BOOLEAN: return value;
            case V8_TYPED_ARRAY: return new V8TypedArray(this, (NativeTypedArrayView<?>) value);
            case V8_ARRAY_BUFFER: {
                NativeArrayBuffer buffer = (NativeArrayBuffer) value;
                return new V8ArrayBuffer(this, buffer, 0, buffer.getLength());
            }
            case V8_ARRAY: return new V8Array(this, (Scriptable) value);
            case V8_FUNCTION: return new V8Function(this, (Scriptable) value);
            default: return new V8Object(this, (Scriptable) value);
        }
    }

    /** A Java value as a Rhino value. */
    public static Object toRhino(Object value) {
        if (value == null) return null;
        if (value instanceof V8Value) {
            V8Value v = (V8Value) value;
            return v.isUndefined() ? org.mozilla.javascript.Undefined.instance : ((V8Object) v).object;
        }
        if (value instanceof Integer || value instanceof Double || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Map || value instanceof List) {
            throw new IllegalArgumentException("Unsupported Object of type: " + value.getClass());
        }
        return value.toString();
    }
}
