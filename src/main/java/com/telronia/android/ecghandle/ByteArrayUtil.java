package com.telronia.android.ecghandle;

/**
 * Big-endian packing of the ECG file header fields.
 */
public class ByteArrayUtil
{
	public static byte[] to4bytes(int value)
	{
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static byte[] to8Bytes(long value)
	{
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++)
		{
			b[i] = (byte) (value >>> (56 - 8 * i));
		}
		return b;
	}

	/**
	 * Reads up to the first four bytes, most significant first.
	 */
	public static int byte2Int(byte[] b)
	{
		int value = 0;
		int n = Math.min(4, b.length);
		for (int i = 0; i < n; i++)
		{
			value = (value << 8) | (b[i] & 0xFF);
		}
		return value;
	}
}
