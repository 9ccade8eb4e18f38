/*
 * Writes image data to storage and reads it back scaled down. A Bitmap passes through
 * bitmapToBytes as full-quality JPEG into the byte[] saveFile, which creates the target directory
 * if needed and returns the written path, or "" on any failure. When no path is given, it uses a
 * folder stamped with the current date under external storage. decodeFile reads the file twice:
 * once for its dimensions only, then with a sample size chosen from the larger side and the given
 * limit.
 */
package com.telronia.android.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 处理文件
 */
public class FileUtil {
	/**
	 * 将图片保存到默认路径/JiaXT/yyyyMMdd/下
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		// An empty path makes the byte[] overload fall back to the dated default directory.
		return saveFile(context, "", fileName, bitmap);
	}

	/**
	 * 将图片保存到指定路径下
	 * 
	 * @param path
	 *            路径 String
	 */
	public static String saveFile(Context context, String path,
			String fileName, Bitmap bitmap) {
		return saveFile(context, path, fileName, bitmapToBytes(bitmap));
	}

	/**
	 * bitmap to byte
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so any transparency in the bitmap is lost at this step.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		return os.toByteArray();
	}

	/**
	 * 将指定的图片流保存在指定的目录
	 * 
	 * @param path
	 *            路径 String
	 * @return 保存成功时返回文件路径，否则返回空字符串
	 */
	public static String saveFile(Context context, String path,
			String fileName, byte[] bytes) {
		String filePath = "";
		FileOutputStream fos = null;
		// Produces an eight-digit year-month-day stamp; it is used only when path is null or
		// blank.
		String timestamp = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
				.format(new Date());
		try {
			if (null == path || path.trim().length() == 0) {
				path = Environment.getExternalStorageDirectory() + "/JiaXT" + "/" + timestamp + "/";
				
			}
			
			File f = new File(path);
			if (!f.exists()) {
				// The result of mkdirs is not checked; if the directory is missing, the
				// FileOutputStream constructor throws and the catch returns "".
				f.mkdirs();
			}
			// The "" + fileName concatenation turns a null name into the text "null" instead of
			// throwing.
			filePath = new File(path, "" + fileName).getPath();
			fos = new FileOutputStream(new File(path, "" + fileName));
			fos.write(bytes);
		} catch (Exception e) {
			// Any exception, including a null bytes array at write, makes the method return "".
			filePath = "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// A failed close also clears the path, so the caller never receives a path for
					// that file.
					filePath = "";
				}
			}
		}
		return filePath;
	}

	

	/**
	 * 将file转换成bitmap 并指定压缩尺寸
	 * 
	 * @param file
	 * @return
	 */
	public static Bitmap decodeFile(File file, int IMAGE_MAX_SIZE) {
		// A missing file returns null before any stream is opened.
		if (file == null || !file.exists())
			return null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels.
			o.inJustDecodeBounds = true;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			o.inInputShareable = true;
			o.inPurgeable = true; // purgeable.
			FileInputStream in = new FileInputStream(file);
			try {
				BitmapFactory.decodeStream(in, null, o);
			} finally {
				closeQuietly(in);
			}
			int scale = 1;
			// Example: a 3000x2000 image with a limit of 1000 gives 3000/1000 = 3, and the decoder
			// rounds this down to a power of two, giving 2; a 1500x800 image gives 1500/1000 = 1,
			// so it is decoded at full size.
			if (o.outWidth > IMAGE_MAX_SIZE || o.outHeight > IMAGE_MAX_SIZE) {
				scale = (o.outWidth > o.outHeight ? o.outWidth / IMAGE_MAX_SIZE
						: o.outHeight / IMAGE_MAX_SIZE);
			}
			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
			o2.inInputShareable = true;
			o2.inPurgeable = true; // purgeable.
			FileInputStream in2 = new FileInputStream(file);
			try {
				// Returns the decoded bitmap, or null if the stream cannot be decoded.
				return BitmapFactory.decodeStream(in2, null, o2);
			} finally {
				closeQuietly(in2);
			}
		} catch (FileNotFoundException e) {
		}
		// Reached only when a FileNotFoundException has been swallowed.
		return null;
	}

	/**
	 * Ignores close errors so they cannot replace the decode result.
	 */
	private static void closeQuietly(FileInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}
