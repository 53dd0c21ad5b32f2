package com.google.android.datatransport;

/** Stand-in (see Transport): an event holding its payload. */
public final class Event<T> {
    private Event() {}

    public static <T> Event<T> ofData(T payload) {
        return new Event<>();
    }
}
