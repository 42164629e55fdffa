/*
 * Collects a presenter's Rx subscriptions in one CompositeSubscription so they can be handled as a
 * group.
 */
package com.orange.base.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the presenter's Rx subscriptions together.
 */
public class BasePresenter<V> {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
