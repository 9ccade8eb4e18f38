/*
 * Reads, deletes and writes files under the app's private files directory; the temp helpers all
 * use temp/temp.avg there. saveToAppPath creates the folder, replaces any file already there,
 * writes the bytes and returns true only once the write and flush succeed.
 */
package com.telronia.android.control;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileManager {
	/**
	 * Returns the path only when it names an existing regular file; otherwise it returns null.
	 */
	public static String getTempAppPath(Context context){
		String path = context.getFilesDir() + File.separator + "temp" + File.separator + "temp.avg";
		File file = new File(path);
		if (file.exists() && file.isFile()){
			return path;
		}
		return null;
	}
	
	/**
	 * Returns false when the file is missing, is not a regular file, or cannot be deleted.
	 */
	public static boolean deleteTempAppFile(Context context){
		boolean flag = false;
		String path = context.getFilesDir() + File.separator + "temp" + File.separator + "temp.avg";
		File file = new File(path);
		if (file.exists() && file.isFile()){
			flag = file.delete();
		}
		return flag;
	}
	
	public static boolean saveTempToAppPath(Context context, byte[] data){
		return saveToAppPath(context, data, "temp", "temp.avg");
	}
	
	public static boolean saveToAppPath(Context context, byte[] data, String dirName, String fileName){
		boolean flag = false;
		OutputStream os = null;
		try {
			File dir = new File(context.getFilesDir(), dirName);
			if (!dir.exists()){
				dir.mkdirs();
			}
			File file = new File(context.getFilesDir(), dirName + File.separator + fileName);
			// The old file is deleted and created again, so none of its previous content remains.
			if (file.exists()){
				file.delete();
			}
			file.createNewFile();
			os = new FileOutputStream(file);
			os.write(data);
			os.flush();
			// Set only after the flush, so any exception before it, a null data array included, is
			// printed and returns false.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (os != null){
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}
