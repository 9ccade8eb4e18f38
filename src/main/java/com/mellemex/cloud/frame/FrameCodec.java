/*
 * Static helpers for frames whose bytes 2 to 5 carry the whole frame length as a big-endian 32-bit
 * value, around a six-byte header and one trailing byte. The type checks look only at the first
 * two bytes, and isComplete compares the array length with the encoded length.
 */
package com.mellemex.cloud.frame;

import java.nio.ByteBuffer;

public class FrameCodec {

	public final static int headerLength = 6;
	public final static int prefixLength = 4;
	public final static int versionMarker = 0x01;

	public final static int maxFrameLength = 500;

	public static boolean isComplete(byte[] data) {
		if(data.length < headerLength)
			return false;

		return data.length == frameLength(data);
	}

	public static boolean isFrameTypeA(byte[] data) {
		if(data.length < 2)
			return false;

		if(data[0] == 0x0A &&
			data[1] == (byte)(0xC3 & 0xFF))
			return true;
		else
			return false;
	}

	public static boolean isFrameTypeB(byte[] data) {
		if(data.length < 2)
			return false;

		if(data[0] == 0x0A &&
			data[1] == (byte)(0xC1 & 0xFF))
			return true;
		else
			return false;
	}

	public static int payloadLength(byte[] data) {
		// Subtract header length and trailer length
		return frameLength(data)-headerLength-1;
	}

	public static int frameLength(byte[] data) {
		int length = 0;

		// Collect four bytes (most significant first)

		length += ((int)data[2] & 0x000000FF)<<24;
		length += ((int)data[3] & 0x000000FF)<<16;
		length += ((int)data[4] & 0x000000FF)<<8;
		length += (int)data[5] & 0x000000FF;

		return length;
	}

	public static byte[] extractPayload(byte[] data) {
		int payloadLength = payloadLength(data);
		// An encoded length under 7 makes the size negative and the allocation throws; a length
		// beyond the array makes the copy throw.
		byte[] payload = new byte[payloadLength];
		System.arraycopy(data, headerLength, payload, 0, payload.length);
		return payload;
	}

	public static int payloadLengthFromBuffer(ByteBuffer buffer) {
		return frameLengthFromBuffer(buffer)-headerLength-1;
	}

	public static int frameLengthFromBuffer(ByteBuffer buffer) {
		int length = 0;

		// Collect four bytes (most significant first)

		length += ((int)buffer.get(2) & 0x000000FF)<<24;
		length += ((int)buffer.get(3) & 0x000000FF)<<16;
		length += ((int)buffer.get(4) & 0x000000FF)<<8;
		length += (int)buffer.get(5) & 0x000000FF;

		return length;
	}
}
