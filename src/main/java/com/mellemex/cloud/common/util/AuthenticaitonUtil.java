package com.mellemex.cloud.common.util;

import com.mellemex.cloud.common.entity.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * Admission of a read and the decode servers for it. The servers come from the setting
 * {@link #SERVERS_PROPERTY}, a Java system property "host:port[,host:port...]".
 */
public class AuthenticaitonUtil {

    public static final String SERVERS_PROPERTY = "mellemex.decode.servers";

    public static void authenticate(String client, String deviceId) throws Exception {
        if (client == null || client.isEmpty()) {
            throw new Exception("鉴权失败: 未知的客户端类型");
        }
        if (deviceId == null || deviceId.trim().isEmpty()) {
            throw new Exception("鉴权失败: 没有设备号");
        }
    }

    public static List<Server> getAllocatedServer() {
        List<Server> servers = new ArrayList<Server>();
        for (String entry : System.getProperty(SERVERS_PROPERTY, "").split(",")) {
            int colon = entry.lastIndexOf(':');
            if (colon > 0) {
                try {
                    servers.add(new Server(entry.substring(0, colon).trim(), Integer.parseInt(entry.substring(colon + 1).trim())));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return servers;
    }
}
