package com.google.android.datatransport;

/** Stand-in (see Transport): turns a payload into the bytes a transport would send. */
public interface Transformer<T, U> {
    U apply(T input);
}
