package com.google.android.datatransport.runtime;

/** Stand-in (see com.google.android.datatransport.Transport): where a transport would send. */
public interface Destination {}
