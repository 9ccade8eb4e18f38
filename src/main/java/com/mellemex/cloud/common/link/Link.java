package com.mellemex.cloud.common.link;

/**
 * Byte link to an ID-card reader. read does not block for long: it returns what has arrived,
 * possibly 0 bytes.
 */
public interface Link {
    void connect() throws Exception;

    void disconnect() throws Exception;

    void write(byte[] buffer, int offset, int count) throws Exception;

    int read(byte[] buffer) throws Exception;

    boolean isConnected();
}
