/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8Object over Rhino (org.mozilla:rhino): a handle on a
 * Rhino Scriptable of one runtime. Each call enters a Rhino Context on the calling thread.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Object extends V8Value {
    public V8Object(V8 v8) {
        this(v8, V8.call(cx -> cx.newObject(v8.scope())));
    }

    V8Object(V8 v8, Scriptable object) {
        super(v8, object);
    }

    Scriptable object() {
        return (Scriptable) js;
    }

    /** JS reads a key such as "0" as an array index, which Rhino keeps apart from named keys. */
    private static boolean isIndex(String key) {
        return key.matches("0|[1-9][0-9]{0,8}");
    }

    private V8Object put(String key, Object value) {
        V8.call(cx -> {
            if (isIndex(key)) ScriptableObject.putProperty(object(), Integer.parseInt(key), value);
            else ScriptableObject.putProperty(object(), key, value);
            return null;
        });
        return this;
    }

    public V8Object add(String key, V8Value value) {
        return put(key, toJs(value));
    }

    public V8Object add(String key, int value) {
        return put(key, value);
    }

    public V8Object add(String key, double value) {
        return put(key, value);
    }

    public V8Object add(String key, boolean value) {
        return put(key, value);
    }

    public V8Object add(String key, String value) {
        return put(key, value);
    }

    public V8Object addNull(String key) {
        return put(key, null);
    }

    /** The object's own enumerable keys. */
    public String[] getKeys() {
        return V8.call(cx -> {
            Object[] ids = object().getIds();
            String[] keys = new String[ids.length];
            for (int i = 0; i < ids.length; i++) keys[i] = String.valueOf(ids[i]);
            return keys;
        });
    }

    Object raw(String key) {
        return V8.call(cx -> isIndex(key) ? ScriptableObject.getProperty(object(), Integer.parseInt(key))
                : ScriptableObject.getProperty(object(), key));
    }

    public int getType(String key) {
        return typeOf(raw(key));
    }

    public Object get(String key) {
        return toJava(v8, raw(key));
    }

    public boolean getBoolean(String key) {
        return org.mozilla.javascript.Context.toBoolean(raw(key));
    }

    public int getInteger(String key) {
        return (int) getDouble(key);
    }

    /**
     * These getters coerce any value by JS rules: getDouble of "3.5" gives 3.5, and getString of 7
     * gives "7". J2V8 throws V8ResultUndefined when the value is not of the requested type.
     */
    public double getDouble(String key) {
        Object value = raw(key);
        return V8.call(cx -> org.mozilla.javascript.Context.toNumber(value));
    }

    public String getString(String key) {
        Object value = raw(key);
        return V8.call(cx -> org.mozilla.javascript.Context.toString(value));
    }

    public V8Array getArray(String key) {
        return (V8Array) get(key);
    }

    public V8Object getObject(String key) {
        Object value = get(key);
        return value instanceof V8Object ? (V8Object) value : null;
    }
}
