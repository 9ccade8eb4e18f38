package com.mellemex.cloud.common.util;

/**
 * Commands the phone sends to an ID card over NFC-B (NfcB.transceive). SeachCardCmd (REQB) and
 * ChooseCardCmd (ATTRIB) are ISO 14443-3 type B; RFGetGUIDFrame asks for the card's 8-byte GUID.
 * The stages select the card's files and fetch a challenge; then {@link #next()} gives the
 * READ BINARY commands, 224 bytes each, over the 1280 bytes of text and photo; the last of them is
 * {@link #bs24}. deviceId is the phone's 14-byte reader id (set by NFCHttpUtil.init).
 */
public class DataCardUtil {

    public static final byte[] SeachCardCmd = {0x05, 0x00, 0x00};
    public static final byte[] ChooseCardCmd = {0x1D, 0x00, 0x00, 0x00, 0x00, 0x00, 0x08, 0x01, 0x08};
    public static final byte[] RFGetGUIDFrame = {0x00, 0x36, 0x00, 0x00, 0x08};
    public static final byte[] STAGE1_1 = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00};
    public static final byte[] STAGE1_2 = {0x00, (byte) 0x84, 0x00, 0x00, 0x08};
    public static final byte[] STAGE2_1 = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x60, 0x11};

    private static final int BLOCK = 0xE0;
    private static final int TOTAL = 1280;
    public static final byte[] bs24 = readBinary((TOTAL - 1) / BLOCK * BLOCK);

    public static byte[] deviceId = new byte[14];

    private static int offset = 0;

    public static synchronized boolean isNext() {
        return offset < TOTAL;
    }

    public static synchronized byte[] next() {
        byte[] cmd = readBinary(offset);
        offset += BLOCK;
        return cmd;
    }

    public static synchronized void reset() {
        offset = 0;
    }

    private static byte[] readBinary(int at) {
        return new byte[] {0x00, (byte) 0xB0, (byte) (at >> 8), (byte) at, (byte) BLOCK};
    }
}
