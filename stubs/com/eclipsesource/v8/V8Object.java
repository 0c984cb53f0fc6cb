// Stand-in for J2V8 (native V8 that cannot load here): a JS object, over a Rhino Scriptable.
package com.eclipsesource.v8;

import java.util.ArrayList;
import java.util.List;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Object extends V8Value {
    protected Scriptable object;

    protected V8Object() {
    }

    public V8Object(V8 v8) {
        this.v8 = v8;
        this.object = v8.context.newObject(v8.scope);
    }

    V8Object(V8 v8, Scriptable object) {
        this.v8 = v8;
        this.object = object;
    }

    public Scriptable getScriptable() {
        return object;
    }

    private V8Object put(String key, Object value) {
        ScriptableObject.putProperty(object, key, value);
        return this;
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

    public V8Object add(String key, V8Value value) {
        return put(key, V8.toRhino(value));
    }

    public V8Object addNull(String key) {
        return put(key, null);
    }

    public V8Object addUndefined(String key) {
        return put(key, org.mozilla.javascript.Undefined.instance);
    }

    Object raw(String key) {
        Object value = ScriptableObject.getProperty(object, key);
        return value == Scriptable.NOT_FOUND ? org.mozilla.javascript.Undefined.instance : value;
    }

    public boolean contains(String key) {
        return ScriptableObject.hasProperty(object, key);
    }

    public String[] getKeys() {
        List<String> keys = new ArrayList<>();
        for (Object id : object.getIds()) keys.add(String.valueOf(id));
        return keys.toArray(new String[0]);
    }

    public int getType(String key) {
        return V8.typeOf(raw(key));
    }

    public Object get(String key) {
        return v8.wrap(raw(key));
    }

    public int getInteger(String key) {
        return ((Number) raw(key)).intValue();
    }

    public double getDouble(String key) {
        return ((Number) raw(key)).doubleValue();
    }

    public boolean getBoolean(String key) {
        return (Boolean) raw(key);
    }

    public String getString(String key) {
        return raw(key).toString();
    }

    public V8Object getObject(String key) {
        return (V8Object) get(key);
    }

    public V8Array getArray(String key) {
        return (V8Array) get(key);
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }

    /** JS undefined. */
    public static class Undefined extends V8Object {
        @Override
        public boolean isUndefined() {
            return true;
        }

        @Override
        public String toString() {
            return "undefined";
        }
    }
}
