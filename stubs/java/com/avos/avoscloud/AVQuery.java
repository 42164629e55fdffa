// Replacement of the LeanCloud SDK (com.avos.avoscloud): a query on a class of the local store
// (equal/less/greater conditions, or, order, skip, limit with the SDK's default of 100).
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.List;

public class AVQuery<T extends AVObject> {
    final String className;
    final List<Object[]> conditions = new ArrayList<>();
    final List<AVQuery<T>> orQueries = new ArrayList<>();
    final List<Object[]> order = new ArrayList<>();
    int limit = 100;
    int skip;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.orQueries.addAll(queries);
        return query;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, "=", value});
        return this;
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        conditions.add(new Object[]{key, "<", value});
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        conditions.add(new Object[]{key, ">", value});
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        order.clear();
        order.add(new Object[]{key, false});
        return this;
    }

    public AVQuery<T> addDescendingOrder(String key) {
        order.add(new Object[]{key, true});
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        LocalStore.inBackground(() -> {
            final List<T> found = (List<T>) LocalStore.find(this);
            // The callback's error argument is always null in this stub, while LeanCloud's SDK
            // passes an AVException when a query fails.
            LocalStore.onMain(() -> callback.done(found, null));
        });
    }
}
