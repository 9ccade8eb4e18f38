package com.mellemex.cipher;

/**
 * Cipher of the frames between the phone and the decode server: a keyed XOR over the payload of
 * an extended frame (bytes 6 .. 6+len). Header, checksum and tail stay as they are, so a frame
 * keeps its kind and length, and the checksum holds for the plain payload. XOR is its own
 * inverse: the server applies the same transform.
 */
public class MelleMexCipher {

    private static final byte[] MASK = {0x4D, 0x58, 0x2D, 0x43, 0x4C, 0x4F, 0x55, 0x44, 0x13, 0x57, 0x2A, 0x61};

    public static void encryptFirstDataFrame(byte[] frame, int length) {
        transform(frame, length);
    }

    public static void decryptLastDataFrame(byte[] frame, int length) {
        transform(frame, length);
    }

    private static void transform(byte[] frame, int length) {
        if (length < 8) {
            return;
        }
        int payload = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
        int end = Math.min(6 + payload, length - 2);
        for (int i = 6; i < end; i++) {
            frame[i] ^= MASK[(i - 6) % MASK.length];
        }
    }
}
