/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8Array over Rhino (org.mozilla:rhino): a handle on a
 * Rhino array (or array-like object) of one runtime, read by index.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Array extends V8Object {
    public V8Array(V8 v8) {
        this(v8, V8.call(cx -> cx.newArray(v8.scope(), 0)));
    }

    V8Array(V8 v8, Scriptable array) {
        super(v8, array);
    }

    public int length() {
        return V8.call(cx -> (int) Context.toNumber(ScriptableObject.getProperty(object(), "length")));
    }

    /** Appends null, an Integer, Double, Boolean, String or V8Value. */
    public V8Array push(Object value) {
        Object js = toJs(value);
        V8.call(cx -> {
            ScriptableObject.putProperty(object(), length(), js);
            return null;
        });
        return this;
    }

    Object raw(int index) {
        return V8.call(cx -> ScriptableObject.getProperty(object(), index));
    }

    public int getType(int index) {
        return typeOf(raw(index));
    }

    public Object get(int index) {
        return toJava(v8, raw(index));
    }

    public boolean getBoolean(int index) {
        return Context.toBoolean(raw(index));
    }

    /**
     * Any value is coerced by JS number rules and truncated, so a missing index gives 0 (NaN cast
     * to int). J2V8 instead throws V8ResultUndefined when the value is not a number.
     */
    public int getInteger(int index) {
        return (int) getDouble(index);
    }

    public double getDouble(int index) {
        Object value = raw(index);
        return V8.call(cx -> Context.toNumber(value));
    }

    public byte getByte(int index) {
        return (byte) getInteger(index);
    }

    public String getString(int index) {
        Object value = raw(index);
        return V8.call(cx -> Context.toString(value));
    }

    public V8Array getArray(int index) {
        return (V8Array) get(index);
    }

    public V8Object getObject(int index) {
        Object value = get(index);
        return value instanceof V8Object ? (V8Object) value : null;
    }
}
