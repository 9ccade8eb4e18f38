package com.mellemex.cloud.frame;

import java.nio.ByteBuffer;

/**
 * When data are unwrapped, we first remove the outmost boundary(prefix and suffix), then the remaining data are rotated.
 * When data are wrapped, a zero byte is inserted and the prefix and suffix are added.
 */
public class WrappedFrameCodec {

	public static final int headerLength = 4;
	public static final int trailerLength = 1;
	public static final long timeoutMillis = 3000;
	
	/**
	 * The envelope adds 5 bytes: a 4-byte header and a 1-byte tail.
	 */
	public static int wrappedLength(byte[] data) {
		return data.length+headerLength+trailerLength;
	}
	
	
	public static byte[] rotateLeadingBytes(byte[] data) {
		
		byte[] rotated = new byte[data.length];
		
		try {
			// Moves the first two bytes to the end: [a,b,c,d] becomes [c,d,a,b]; shorter arrays
			// make a copy throw and are returned unchanged.
			System.arraycopy(data, 2, rotated, 0, data.length-2);
			System.arraycopy(data, 0, rotated, data.length-2, 2);
		}
		catch(Exception e) {
			System.arraycopy(data, 0, rotated, 0, data.length);
		}
		
		return rotated;
	}
	
	public static byte[] insertZeroPadding(byte[] data) {
		try {
			byte[] padded = new byte[data.length+1];
			int insertPos;
			// The zero goes at index 4 when byte 1 is B2, B0, C0 or F2, and at index 5 otherwise:
			// [x,B0,p,q,r] becomes [x,B0,p,q,0,r]. An array too short for this is returned
			// unpadded.
			if((data[1] == (byte)(0xB2&0xFF)) || (data[1] == (byte)(0xB0&0xFF)) || 
					(data[1] == (byte)(0xC0&0xFF)) || (data[1] == (byte)(0xF2&0xFF)))
				insertPos = 4;
			else
				insertPos = 5;
			System.arraycopy(data, 0, padded, 0, insertPos);
			padded[insertPos] = (byte)0;
			System.arraycopy(data, insertPos, padded, insertPos+1, data.length-insertPos);
			return padded;
		}
		catch(Exception e) {
			return data;
		}
	}
	
	public static byte[] wrap(byte[] data) {
		
		byte[] inserted = insertZeroPadding(data);
		byte[] wrapped = new byte[wrappedLength(inserted)];
		
		wrapped[0] = 0x1D;
		wrapped[1] = 0x12;
		// Header length plus padded length, cast to a byte: a 10-byte input pads to 11 and stores
		// 15, so lengths over 251 wrap around.
		wrapped[2] = (byte) (headerLength+inserted.length);
		wrapped[3] = 0x01;
		System.arraycopy(inserted, 0, wrapped, headerLength, inserted.length);
		wrapped[wrapped.length-1] = 0x00;
		
		return wrapped;
	}
	
	public static int innerPayloadLength(byte[] data) {
		// Inputs shorter than 5 bytes give a negative size, and unwrap then throws.
		return data.length-headerLength-trailerLength;
	}
	
	public static byte[] unwrap(byte[] data) {
		byte[] payload = new byte[innerPayloadLength(data)];
		System.arraycopy(data, headerLength, payload, 0, payload.length);
		return rotateLeadingBytes(payload);
	}
	
	public static int sequenceNumber(ByteBuffer buffer) {
		// Byte 2 plus one equals the full wrapped length: the 15 above gives 16, the size of the
		// array wrap built.
		return ((int)buffer.get(2)&0x000000FF)+1;
	}
	
}
