/*
 * Stand-in for J2V8's com.eclipsesource.v8.utils.V8ObjectUtils over Rhino (org.mozilla:rhino): deep
 * conversion between JS objects and arrays and Java maps and lists. From JS: numbers become Integer
 * or Double, typed arrays and array buffers become TypedArray and ArrayBuffer, undefined and
 * functions are left out of maps and are null in lists.
 */
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8ArrayBuffer;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8TypedArray;
import com.eclipsesource.v8.V8Value;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V8ObjectUtils {
    private V8ObjectUtils() {
    }

    /**
     * A JS object reached twice, or through a cycle, is converted again at each visit, so a cycle
     * recurses until the stack overflows; J2V8's V8ObjectUtils caches converted objects and reuses
     * them.
     */
    public static Map<String, Object> toMap(V8Object object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : object.getKeys()) {
            int type = object.getType(key);
            if (type != V8Value.UNDEFINED && type != V8Value.V8_FUNCTION) {
                map.put(key, toJava(object.get(key)));
            }
        }
        return map;
    }

    public static List<Object> toList(V8Array array) {
        int length = array.length();
        List<Object> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            int type = array.getType(i);
            list.add(type == V8Value.UNDEFINED || type == V8Value.V8_FUNCTION ? null : toJava(array.get(i)));
        }
        return list;
    }

    private static Object toJava(Object value) {
        if (value instanceof V8TypedArray) return new TypedArray((V8TypedArray) value);
        if (value instanceof V8Array) return toList((V8Array) value);
        if (value instanceof V8Object) return toMap((V8Object) value);
        if (value instanceof V8ArrayBuffer) return new ArrayBuffer((V8ArrayBuffer) value);
        return value;
    }

    /**
     * As in toMap, nothing is cached here, so a Java map or list that contains itself recurses
     * without end, unlike J2V8, which reuses the V8 value it already made.
     */
    public static V8Object toV8Object(V8 v8, Map<String, ? extends Object> map) {
        V8Object object = new V8Object(v8);
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = toV8(v8, entry.getValue());
            if (value == null) object.addNull(key);
            else if (value instanceof V8Value) object.add(key, (V8Value) value);
            else if (value instanceof Integer) object.add(key, (int) (Integer) value);
            else if (value instanceof Double) object.add(key, (double) (Double) value);
            else if (value instanceof Boolean) object.add(key, (boolean) (Boolean) value);
            else object.add(key, (String) value);
        }
        return object;
    }

    public static V8Array toV8Array(V8 v8, List<? extends Object> list) {
        V8Array array = new V8Array(v8);
        for (Object value : list) {
            array.push(toV8(v8, value));
        }
        return array;
    }

    /** null, Integer, Double, Boolean, String or a V8Value; other types are refused. */
    private static Object toV8(V8 v8, Object value) {
        if (value == null || value instanceof V8Value || value instanceof Integer || value instanceof Double
                || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Map) return toV8Object(v8, (Map<String, ?>) value);
        if (value instanceof List) return toV8Array(v8, (List<?>) value);
        if (value instanceof TypedArray) return ((TypedArray) value).getV8TypedArray();
        if (value instanceof ArrayBuffer) return ((ArrayBuffer) value).getV8ArrayBuffer();
        throw new IllegalArgumentException("Unsupported value of type " + value.getClass());
    }
}
