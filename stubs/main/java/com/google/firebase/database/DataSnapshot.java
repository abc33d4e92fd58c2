// Stand-in for Firebase Realtime Database: one JSON tree read from the local file that the system
// property firebase.database.file names.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The tree's value at one place: a JSON value, or null where the tree has nothing. */
public final class DataSnapshot {
    private final Object json;

    DataSnapshot(Object json) {
        this.json = json;
    }

    public DataSnapshot child(String path) {
        Object value = json;
        for (String key : path.split("/")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        }
        return new DataSnapshot(value);
    }

    /** A String, Long, Double, Boolean, Map or List, or null. */
    public Object getValue() {
        try {
            return toValue(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            Iterator<String> keys = ((JSONObject) json).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toValue(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return Long.valueOf((Integer) json);
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        return json;
    }
}
