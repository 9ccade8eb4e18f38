/*
 * Static conversions between hex text and values, using the uppercase digit table hexString.
 * hexToString packs each digit pair into one byte and decodes the bytes with the platform default
 * charset.
 */
package com.telronia.android.bluetooth;

import java.io.ByteArrayOutputStream;

public class Utils 
{
	private  static  String hexString = "0123456789ABCDEF";
	
	//Hex string to text
	public static String hexToString(String hexStr)
	{
		int i = 0;
		byte byte1 = 0;
		byte byte2 = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(hexStr.length() / 2);
		while (i < hexStr.length())
		{
			byte1 = (byte) hexString.indexOf(hexStr
					.charAt(i));
			byte2 = (byte) hexString.indexOf(hexStr
					.charAt(i + 1));
			// Pairs combine as high nibble then low, e.g. "4A" gives 4<<4 | 10 = 74.
			baos.write((byte1 << 4 | byte2));
			i += 2;
		}
		return new String(baos.toByteArray());
	}
	
	//Values to space-separated hex string
	public static String stringToHex(int[] buf,int length){
		StringBuilder stringBuilder = new StringBuilder();
		// length must not exceed buf.length. Only the low 8 bits of each value are printed, so
		// 0x1AB becomes "AB ".
		for(int i=0;i<length;i++){
			stringBuilder.append(hexString.charAt((buf[i]&0xf0)>>4));
			stringBuilder.append(hexString.charAt((buf[i]&0x0f)>>0));
			stringBuilder.append(" ");
		}
		return stringBuilder.toString();
	}
	
	public static String stringToHex(String str)
	{
		return null;
	}
}
