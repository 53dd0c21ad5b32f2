package com.google.android.datatransport.cct;

import com.google.android.datatransport.runtime.Destination;

/** Stand-in (see com.google.android.datatransport.Transport): the destination the billing library names. */
public final class CCTDestination implements Destination {
    public static final CCTDestination INSTANCE = new CCTDestination();

    private CCTDestination() {}
}
