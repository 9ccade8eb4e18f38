/*
 * Static front end to a native library that decodes encoded photo bytes into a bitmap. init must
 * run first: it stores the context and directory, then initialises the library with that
 * directory. getBitmap later reads the decoded image file from the same directory. Because the
 * fields are static, the most recent init sets the directory for every caller.
 */
package com.mellemex.cloud.IDCReaderWrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * @description 身份证头像解码JNI接口类
 */
public class IDCReaderSDKWrapper {

	private static Context context = null;
	public static String wltLibDirPath = "";
	public final static String tag = IDCReaderSDKWrapper.class
			.getSimpleName();

	// license data (placeholder)
	public static final byte[] licdata = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * 初始化接口
	 *
	 * @param dirPath
	 */
	public static int wltInit(String dirPath) {
		return WltDecodeLibrary.wltInit(dirPath);
	}

	
	/**
	 * wlt转换bmp接口
	 *
	 * @param wlt
	 * @param wlt_license
	 */
	public static int wltGetBMP(byte[] wlt, byte[] wlt_license) {
		return WltDecodeLibrary.wltGetBMP(wlt, wlt_license);
	}

	public static int init(Context context, String wltLibDirPath) {
		IDCReaderSDKWrapper.context = context;
		IDCReaderSDKWrapper.wltLibDirPath = wltLibDirPath;
		return IDCReaderSDKWrapper.wltInit(IDCReaderSDKWrapper.wltLibDirPath);
	}

	/**
	 * 将wlt数据转换成bitmap
	 *
	 * @param wlt
	 */
	public static Bitmap getBitmap(byte[] wlt) {
		try {
			// Only a return value of 1 counts as success; any other value yields null.
			if (wltGetBMP(wlt, licdata) != 1) {
				Log.e(tag, "Decode Photo Fail!!!");
				 return null;
			} else {
				Log.e(tag,"Decode Photo Success!!!");
				// The bitmap is read from zp.bmp in the init directory; decodeFile returns null
				// when that file cannot be decoded.
				return BitmapFactory.decodeFile(wltLibDirPath+"/zp.bmp");
			}
		} catch (Exception e) {
			// Exceptions are logged and fall through to the null return.
			Log.e(tag, Log.getStackTraceString(e));
		}
		return null;
	}
}
