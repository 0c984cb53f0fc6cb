// Stand-in for J2V8 (native V8 that cannot load here): converting between Java maps and lists and
// JS objects and arrays.
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8ArrayBuffer;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8TypedArray;
import com.eclipsesource.v8.V8Value;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V8ObjectUtils {
    private static Object toV8(V8 v8, Object value) {
        if (value instanceof Map) return toV8Object(v8, (Map<String, ?>) value);
        if (value instanceof List) return toV8Array(v8, (List<?>) value);
        return value;
    }

    public static V8Object toV8Object(V8 v8, Map<String, ?> map) {
        V8Object result = new V8Object(v8);
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object value = toV8(v8, e.getValue());
            if (value == null) result.addNull(e.getKey());
            else if (value instanceof V8Value) result.add(e.getKey(), (V8Value) value);
            else if (value instanceof Integer) result.add(e.getKey(), (Integer) value);
            else if (value instanceof Number) result.add(e.getKey(), ((Number) value).doubleValue());
            else if (value instanceof Boolean) result.add(e.getKey(), (Boolean) value);
            else result.add(e.getKey(), value.toString());
        }
        return result;
    }

    public static V8Array toV8Array(V8 v8, List<?> list) {
        V8Array result = new V8Array(v8);
        for (Object item : list) result.push(toV8(v8, item));
        return result;
    }

    private static Object fromV8(Object value) {
        if (value instanceof V8Value && ((V8Value) value).isUndefined()) return null;
        if (value instanceof V8TypedArray) {
            V8TypedArray array = (V8TypedArray) value;
            return array.getBuffer().array();
        }
        if (value instanceof V8ArrayBuffer) return ((V8ArrayBuffer) value).array();
        if (value instanceof V8Array) return toList((V8Array) value);
        if (value instanceof V8Object) return toMap((V8Object) value);
        return value;
    }

    public static Map<String, ? super Object> toMap(V8Object object) {
        Map<String, Object> result = new HashMap<>();
        for (String key : object.getKeys()) result.put(key, fromV8(object.get(key)));
        return result;
    }

    public static List<? super Object> toList(V8Array array) {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) result.add(fromV8(array.get(i)));
        return result;
    }
}
