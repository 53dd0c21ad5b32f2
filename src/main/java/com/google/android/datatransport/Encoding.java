package com.google.android.datatransport;

/** Stand-in (see Transport): the name of a payload's encoding. */
public final class Encoding {
    private Encoding() {}

    public static Encoding of(String name) {
        return new Encoding();
    }
}
