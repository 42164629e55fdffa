// Replacement of the LeanCloud SDK (com.avos.avoscloud): an object of a class in the local store
// (LocalStore); the background calls run off the caller's thread and answer on the main thread.
package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVObject {
    private final String className;
    private String objectId;
    final Map<String, Object> data = new LinkedHashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = new AVObject(className);
        object.objectId = objectId;
        return object;
    }

    /**
     * Writes the objects into LocalStore's JSON files on disk, where the LeanCloud SDK sends them
     * to its cloud service.
     */
    public static void saveAllInBackground(Collection<? extends AVObject> objects, final SaveCallback callback) {
        final List<AVObject> list = new ArrayList<>(objects);
        LocalStore.inBackground(() -> {
            AVException error = null;
            try {
                LocalStore.save(list);
            } catch (AVException e) {
                error = e;
            }
            final AVException result = error;
            if (callback != null) {
                LocalStore.onMain(() -> callback.done(result));
            }
        });
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null || value instanceof JSONObject ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        List<AVObject> one = new ArrayList<>();
        one.add(this);
        saveAllInBackground(one, callback);
    }

    public void deleteInBackground() {
        LocalStore.inBackground(() -> LocalStore.delete(className, objectId));
    }
}
