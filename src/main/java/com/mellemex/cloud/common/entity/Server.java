/*
 * Immutable host and port of a decode server; toString gives "ip:port", or "null:port" when ip is
 * null.
 */
package com.mellemex.cloud.common.entity;

/**
 * A decode server's address.
 */
public class Server {
    private final String ip;
    private final int port;

    public Server(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
