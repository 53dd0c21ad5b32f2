package com.google.android.datatransport;

/** Stand-in (see Transport): gives a transport that drops its events. */
public interface TransportFactory {
    <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<T, byte[]> transformer);
}
