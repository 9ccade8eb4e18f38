package com.mellemex.cloud.common.util;

import com.mellemex.cloud.common.link.Link;
import com.mellemex.cloud.common.reader.SIMReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Commands to a reader on a Link, wrapped by WrappedFrameCodec through SIMReader. A command is
 * AA cmd 00 00 00; the answer (unwrapped) is AA cmd status [data], status 00 meaning done.
 * B0 start: the reader powers its antenna. C0 device info: data is the reader id, 14 ASCII
 * characters; after answering it the reader reports a card on the antenna with a control frame.
 * B2 stop: the reader switches the antenna off.
 */
public class DeviceUtil {

    public static final String DEVICE_ID_KEY = "DEVICE_ID_KEY";
    public static final int START = 0xB0;
    public static final int STOP = 0xB2;
    public static final int INFO = 0xC0;

    public static boolean startDevice(Link link) {
        return command(link, START) != null;
    }

    public static void stopDevice(Link link) {
        if (link != null && link.isConnected()) {
            command(link, STOP);
        }
    }

    public static Map<String, String> getDeviceInfo(Link link) {
        byte[] answer = command(link, INFO);
        if (answer == null || answer.length < 4) {
            return null;
        }
        Map<String, String> info = new HashMap<String, String>();
        info.put(DEVICE_ID_KEY, new String(answer, 3, answer.length - 3).trim());
        return info;
    }

    /** Sends one command; returns the answer when the reader reports success, else null. */
    private static byte[] command(Link link, int cmd) {
        try {
            SIMReader reader = new SIMReader();
            reader.setLink(link);
            reader.write(new byte[] {(byte) 0xAA, (byte) cmd, 0, 0, 0}, 0, 5);
            byte[] answer = reader.read();
            if (answer != null && answer.length >= 3 && (answer[1] & 0xFF) == cmd && answer[2] == 0) {
                return answer;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
