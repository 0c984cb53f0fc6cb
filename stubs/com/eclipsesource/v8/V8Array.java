// Stand-in for J2V8 (native V8 that cannot load here): a JS array, over a Rhino array.
package com.eclipsesource.v8;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Array extends V8Object {
    public V8Array(V8 v8) {
        super(v8, v8.context.newArray(v8.scope, 0));
    }

    V8Array(V8 v8, Scriptable array) {
        super(v8, array);
    }

    public int length() {
        Object length = ScriptableObject.getProperty(object, "length");
        return length instanceof Number ? ((Number) length).intValue() : 0;
    }

    Object raw(int index) {
        Object value = ScriptableObject.getProperty(object, index);
        return value == Scriptable.NOT_FOUND ? org.mozilla.javascript.Undefined.instance : value;
    }

    public int getType(int index) {
        return V8.typeOf(raw(index));
    }

    public Object get(int index) {
        return v8.wrap(raw(index));
    }

    public int getInteger(int index) {
        return ((Number) raw(index)).intValue();
    }

    public double getDouble(int index) {
        return ((Number) raw(index)).doubleValue();
    }

    public boolean getBoolean(int index) {
        return (Boolean) raw(index);
    }

    public byte getByte(int index) {
        return ((Number) raw(index)).byteValue();
    }

    public String getString(int index) {
        return raw(index).toString();
    }

    public V8Object getObject(int index) {
        return (V8Object) get(index);
    }

    public V8Array getArray(int index) {
        return (V8Array) get(index);
    }

    public V8Array push(Object value) {
        ScriptableObject.putProperty(object, length(), V8.toRhino(value));
        return this;
    }
}
