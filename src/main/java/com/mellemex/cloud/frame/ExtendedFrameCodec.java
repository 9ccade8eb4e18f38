/*
 * Static helpers for frames with a six-byte header, a big-endian payload length in bytes 4 and 5,
 * and two more bytes, so a whole frame is the payload plus 8. The size checks compare the array
 * length with 1000 and 2000 and require the pair 09 02 in bytes 1 and 2. isControlFrame tests byte
 * 2 alone. The ByteBuffer variants read absolute positions and leave the buffer position
 * unchanged.
 */
package com.mellemex.cloud.frame;

import java.nio.ByteBuffer;

public class ExtendedFrameCodec {

	public final static int lengthFieldSize = 2;
	public final static int headerLength = 6;

	public final static byte[] template;

	static {
		template = new byte[] { 
		// header
		(byte) 0xFF, 0x09, 0x02, 0x0D, 0x00,
				0x0B, // data
				(byte) 0xC8, 0x52, 0x75, 0x5D, 0x0B, (byte) 0xF8, (byte) 0xDB,
				(byte) 0xCB, 0x62, (byte) 0xB9, (byte) 0x9A, 0x62, (byte) 0xAA
		// tail
		};
	}

	/**
	 * 19 bytes, consistent with the template's own length field: 0x000B is 11, and 11 + 8 = 19.
	 */
	public final static int minFrameLength = template.length;

	public final static int smallFrameLimit = 1000;
	public final static int mediumFrameLimit = 2000;

	public static boolean isComplete(byte[] data) {
		if (data.length < headerLength)
			return false;

		// Only an exact match counts, so trailing extra bytes make a frame incomplete.
		return data.length == frameLength(data);
	}

	public static boolean isSmallFrame(byte[] data) {
		if (data.length < headerLength)
			return false;
		
		if (data.length < minFrameLength || data.length >= smallFrameLimit)
			return false;
		
		if (data[1] == 0x09 && data[2] == 0x02)
			return true;
		else
			return false;
	}

	public static boolean isMediumFrame(byte[] data) {
		if (data.length < headerLength)
			return false;
		
		// There is no upper bound, so any frame of 2000 bytes or more passes both this test and
		// isLargeFrame; callers need to test large first.
		if (data.length < smallFrameLimit)
			return false;
		
		if (data[1] == 0x09 && data[2] == 0x02)
			return true;
		else
			return false;
	}

	public static boolean isLargeFrame(byte[] data) {
		if (data.length < headerLength)
			return false;
		
		if (data.length < mediumFrameLimit)
			return false;
		
		if (data[1] == 0x09 && data[2] == 0x02)
			return true;
		else
			return false;
	}

	public static boolean isControlFrame(byte[] data) {
		if (data.length < headerLength)
			return false;
		
		if (data[2] == 0x07)
			return true;
		else
			return false;
	}

	public static int payloadLength(byte[] data) {
		// Big-endian length from bytes 4 and 5
		return ((int) data[4] & 0x000000FF) * 256
				+ ((int) data[5] & 0x000000FF);
	}

	public static int frameLength(byte[] data) {
		return payloadLength(data) + headerLength + lengthFieldSize; 
	}

	public static byte[] extractPayload(byte[] data) {
		int payloadLength = payloadLength(data);
		byte[] payload = new byte[payloadLength];
		// Throws when the array is shorter than 6 plus the declared payload.
		System.arraycopy(data, headerLength, payload, 0, payload.length);
		return payload;
	}

	public static int payloadLengthFromBuffer(ByteBuffer buffer) {
		return ((int)buffer.get(4)&0x000000FF)*256 + ((int)buffer.get(5)&0x000000FF);
	}

	public static int frameLengthFromBuffer(ByteBuffer buffer) {
		return payloadLengthFromBuffer(buffer)+headerLength+lengthFieldSize;
	}

	/**
	 * Length of the whole frame whose header starts the buffer (payload + 8); the reader loops
	 * wait for this many buffered bytes.
	 */
	public static int sequenceNumber(ByteBuffer buffer) {
		return frameLengthFromBuffer(buffer);
	}
}
