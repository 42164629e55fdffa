// LeanCloud SDK replacement, its store: a JSON file per class in the folder avoscloud.store (default
// <java.io.tmpdir>/avoscloud), seeded from avoscloud.seed (default stubs/data/avoscloud); unique fields in _schema.json.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LocalStore {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "avoscloud");
        thread.setDaemon(true);
        return thread;
    });

    private LocalStore() {
    }

    static void inBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static File dir() {
        File dir = new File(System.getProperty("avoscloud.store", System.getProperty("java.io.tmpdir") + "/avoscloud"));
        new File(dir, "files").mkdirs();
        return dir;
    }

    /** Reads a store file, first seeding it (and the seed's files/) from the seed folder. */
    private static String read(String name) throws IOException {
        File file = new File(dir(), name);
        File seed = new File(System.getProperty("avoscloud.seed", "stubs/data/avoscloud"), name);
        if (!file.exists() && seed.isFile()) {
            File[] seedFiles = new File(seed.getParentFile(), "files").listFiles();
            for (File f : seedFiles == null ? new File[0] : seedFiles) {
                File target = new File(dir(), "files/" + f.getName());
                if (!target.exists()) {
                    Files.copy(f.toPath(), target.toPath());
                }
            }
            String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
            write(name, text.replace("file:files/", "file://" + new File(dir(), "files").getAbsolutePath() + "/"));
        }
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static void write(String name, String text) throws IOException {
        File tmp = new File(dir(), name + ".tmp");
        Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), new File(dir(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static JSONArray rows(String className) {
        try {
            String text = read(className + ".json");
            return text == null ? new JSONArray() : new JSONArray(text);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("avoscloud store: " + className, e);
        }
    }

    private static void writeRows(String className, JSONArray rows) {
        try {
            write(className + ".json", rows.toString(1));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("avoscloud store: " + className, e);
        }
    }

    /** The fields whose values together must be unique in a class, from _schema.json ({"class": ["f1", ...]}). */
    private static JSONArray uniqueFields(String className) throws IOException, JSONException {
        String text = read("_schema.json");
        JSONArray fields = text == null ? null : new JSONObject(text).optJSONArray(className);
        return fields == null ? new JSONArray() : fields;
    }

    static Object encode(Object value) {
        if (value instanceof AVObject) {
            AVObject object = (AVObject) value;
            Map<String, Object> pointer = new HashMap<>();
            pointer.put("__type", "Pointer");
            pointer.put("className", object.getClassName());
            pointer.put("objectId", object.getObjectId());
            return new JSONObject(pointer);
        }
        return value == null ? JSONObject.NULL : value;
    }

    private static AVObject decode(String className, JSONObject row) {
        AVObject object = "_User".equals(className) ? new AVUser() : new AVObject(className);
        object.setObjectId(row.optString("objectId"));
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = row.opt(key);
            JSONObject json = value instanceof JSONObject ? (JSONObject) value : null;
            if (json != null && "Pointer".equals(json.optString("__type"))) {
                value = AVObject.createWithoutData(json.optString("className"), json.optString("objectId"));
            }
            if (!key.equals("objectId")) {
                object.data.put(key, value == JSONObject.NULL ? null : value);
            }
        }
        return object;
    }

    private static int indexOf(JSONArray rows, String objectId) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString("objectId").equals(objectId)) {
                return i;
            }
        }
        return -1;
    }

    private static String newObjectId(JSONArray rows) {
        String id;
        do {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        } while (indexOf(rows, id) >= 0);
        return id;
    }

    /** Saves all objects or, on an error, none of them. */
    static synchronized void save(List<AVObject> objects) throws AVException {
        Map<String, JSONArray> classes = new HashMap<>();
        List<String> ids = new ArrayList<>();
        try {
            for (AVObject object : objects) {
                JSONArray rows = classes.get(object.getClassName());
                if (rows == null) {
                    rows = rows(object.getClassName());
                    classes.put(object.getClassName(), rows);
                }
                // createdAt and updatedAt go into the row as millisecond numbers, where the
                // LeanCloud service stores them as dates.
                long now = System.currentTimeMillis();
                String id = object.getObjectId();
                JSONObject row;
                if (id == null) {
                    id = newObjectId(rows);
                    row = new JSONObject().put("objectId", id).put("createdAt", now);
                    rows.put(row);
                } else if (indexOf(rows, id) >= 0) {
                    row = rows.getJSONObject(indexOf(rows, id));
                } else {
                    throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found: " + id);
                }
                for (Map.Entry<String, Object> field : object.data.entrySet()) {
                    row.put(field.getKey(), encode(field.getValue()));
                }
                row.put("updatedAt", now);
                checkUnique(object.getClassName(), rows, row);
                ids.add(id);
            }
        } catch (JSONException | IOException e) {
            throw new AVException(-1, e.toString());
        }
        for (Map.Entry<String, JSONArray> entry : classes.entrySet()) {
            writeRows(entry.getKey(), entry.getValue());
        }
        for (int i = 0; i < objects.size(); i++) {
            objects.get(i).setObjectId(ids.get(i));
        }
    }

    private static void checkUnique(String className, JSONArray rows, JSONObject row) throws AVException, IOException, JSONException {
        JSONArray fields = uniqueFields(className);
        if (fields.length() == 0) {
            return;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject other = rows.getJSONObject(i);
            boolean same = other != row;
            for (int f = 0; f < fields.length() && same; f++) {
                same = compare(other.opt(fields.getString(f)), row.opt(fields.getString(f))) == 0;
            }
            if (same) {
                throw new AVException(AVException.DUPLICATE_VALUE, "A unique field was given a value that is already taken.");
            }
        }
    }

    static synchronized void delete(String className, String objectId) {
        JSONArray rows = rows(className);
        int index = indexOf(rows, objectId);
        if (index >= 0) {
            rows.remove(index);
            writeRows(className, rows);
        }
    }

    static synchronized List<AVObject> find(AVQuery<?> query) {
        JSONArray rows = rows(query.className);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            if (matches(query, rows.optJSONObject(i))) {
                found.add(rows.optJSONObject(i));
            }
        }
        for (int o = query.order.size() - 1; o >= 0; o--) {
            final String key = (String) query.order.get(o)[0];
            final int sign = (Boolean) query.order.get(o)[1] ? -1 : 1;
            found.sort((a, b) -> sign * compare(a.opt(key), b.opt(key)));
        }
        List<AVObject> result = new ArrayList<>();
        // Any limit is applied as given, while the LeanCloud service caps one query at 1000
        // results.
        for (int i = query.skip; i < found.size() && result.size() < query.limit; i++) {
            result.add(decode(query.className, found.get(i)));
        }
        return result;
    }

    private static boolean matches(AVQuery<?> query, JSONObject row) {
        for (Object[] condition : query.conditions) {
            Object value = row.opt((String) condition[0]);
            Object wanted = encode(condition[2]);
            int c = compare(value, wanted);
            boolean ordered = value instanceof Number && wanted instanceof Number || value instanceof String && wanted instanceof String;
            if ("=".equals(condition[1]) ? c != 0 : !ordered || ("<".equals(condition[1]) ? c >= 0 : c <= 0)) {
                return false;
            }
        }
        if (query.orQueries.isEmpty()) {
            return true;
        }
        for (AVQuery<?> or : query.orQueries) {
            if (matches(or, row)) {
                return true;
            }
        }
        return false;
    }

    /** Orders missing values first, numbers by value, pointers by objectId, the rest by text. */
    private static int compare(Object a, Object b) {
        a = a == JSONObject.NULL ? null : a;
        b = b == JSONObject.NULL ? null : b;
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return ((JSONObject) a).optString("objectId").compareTo(((JSONObject) b).optString("objectId"));
        }
        return a.toString().compareTo(b.toString());
    }

    /** Finds the user with this platform's openid in its auth data, or creates one. */
    static synchronized AVUser logIn(String platform, String openId, String token, String expires) throws AVException {
        if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) {
            throw new AVException(AVException.INVALID_AUTH_DATA, "Invalid authData for " + platform);
        }
        JSONArray users = rows("_User");
        try {
            JSONObject user = null;
            for (int i = 0; i < users.length() && user == null; i++) {
                JSONObject auth = users.getJSONObject(i).optJSONObject("authData");
                JSONObject entry = auth == null ? null : auth.optJSONObject(platform);
                if (entry != null && openId.equals(entry.optString("openid"))) {
                    user = users.getJSONObject(i);
                }
            }
            long now = System.currentTimeMillis();
            if (user == null) {
                String id = newObjectId(users);
                user = new JSONObject().put("objectId", id).put("createdAt", now).put("username", id)
                        .put("authData", new JSONObject());
                users.put(user);
            }
            user.getJSONObject("authData").put(platform, new JSONObject().put("openid", openId)
                    .put("access_token", token).put("expires_in", expires));
            user.put("updatedAt", now);
            writeRows("_User", users);
            return (AVUser) decode("_User", user);
        } catch (JSONException e) {
            throw new AVException(-1, e.toString());
        }
    }

    static String saveFile(String name, File source) throws AVException {
        File target = new File(dir(), "files/" + UUID.randomUUID().toString().replace("-", "") + "_" + new File(name).getName());
        try {
            Files.copy(source.toPath(), target.toPath());
        } catch (IOException e) {
            throw new AVException(-1, e.toString());
        }
        return "file://" + target.getAbsolutePath();
    }
}
