/*
 * Stand-in for Firebase's DataSnapshot over a JSON value: an object's children are its members in
 * file order, an array's children are keyed "0", "1", ... as Firebase stores lists. getValue maps
 * a JSON object onto the fields of a class with a no-argument constructor, by field name or by
 * the field's @PropertyName.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                children.add(new DataSnapshot(name, object.opt(name)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(String.valueOf(i), array.opt(i)));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (!(value instanceof JSONObject)) {
            // A scalar is cast, not converted, so an Integer read as Long.class throws
            // ClassCastException here, whereas Firebase converts between number types.
            return type.cast(value);
        }
        JSONObject object = (JSONObject) value;
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    PropertyName name = field.getAnnotation(PropertyName.class);
                    String property = name != null ? name.value() : field.getName();
                    if (Modifier.isStatic(field.getModifiers()) || !object.has(property)) {
                        continue;
                    }
                    // Private fields are written directly by reflection, whereas Firebase maps
                    // only public fields and setters.
                    field.setAccessible(true);
                    field.set(bean, convert(object.get(property), field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            // Failures surface as IllegalStateException; Firebase throws DatabaseException.
            throw new IllegalStateException("Can't map " + key + " to " + type.getName(), e);
        }
    }

    private static Object convert(Object json, Class<?> type) {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return json.toString();
        }
        if (json instanceof Number) {
            Number number = (Number) json;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        return json;
    }
}
