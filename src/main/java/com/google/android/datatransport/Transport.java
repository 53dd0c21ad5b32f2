package com.google.android.datatransport;

/**
 * Stand-in of the Play Billing library's telemetry transport (com.google.android.datatransport, a dependency of billing
 * 7.1.1 that no reachable registry serves here): the billing client builds its logger over these classes, and without
 * them BillingClient.Builder.build() fails. This transport sends nothing anywhere: events are dropped.
 */
public interface Transport<T> {
    void send(Event<T> event);
}
