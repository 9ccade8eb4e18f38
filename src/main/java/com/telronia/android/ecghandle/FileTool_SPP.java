/*
 * Frames a list of sample bytes as a record with a 19-byte header and saves it as <timestamp>.avg
 * under history/e in the app's files directory. The header holds two 0x55 sync bytes, a type byte,
 * a 4-byte payload length, an 8-byte timestamp and four version bytes. createEcgDatas stores its
 * Context in the static mContext, which the static save methods resolve paths against. Calling
 * those methods before any createEcgDatas call leaves mContext null, so they return false.
 */
package com.telronia.android.ecghandle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileTool_SPP {

	/**
	 * Shared by all instances and overwritten on each createEcgDatas call.
	 */
	private static Context mContext;
	private static SQLiteDatabase sqliteDatabase;

	private static boolean bGetHttpResponed = false;

	public FileTool_SPP() {

	}

	// Builds the .avg record file and stores it under history/e.
	public boolean createEcgDatas(Context mContext, ArrayList<Integer> list_temp,
			int type, long data_timestamp) {
		// Returns the result of the save, or false if any step throws. A list with fewer than five
		// elements throws at the type check and so returns false.
		boolean b = false;
		int i;
		ByteArrayOutputStream lianhe_sb = null;
		ByteArrayOutputStream out_sb = null;
		try {
			FileTool_SPP.mContext = mContext;
			int count = list_temp.size();
			out_sb = new ByteArrayOutputStream();
			for (i = 0; i < count; i++) {
				out_sb.write(list_temp.get(i));
			}
			byte[] headAfter = { 0x55, 0x55 };
			int datatype;
			// The type is 2 only when the fifth element equals 0xce; every other value, 0x6a
			// included, gives 1. For example, 0xce gives 2 and 0x10 gives 1.
			if ((list_temp.get(4) == 0x6a) || (list_temp.get(4) != 0xce)) {
				datatype = 1;
			} else {
				datatype = 2;
			}
			byte[] time_timestamp = ByteArrayUtil.to8Bytes(data_timestamp);
			byte[] Version = { 0x01, 0x00, 0x00, 0x00 };
			int data_bytes_length = out_sb.toByteArray().length;
			lianhe_sb = new ByteArrayOutputStream();
			lianhe_sb.write(headAfter);
			lianhe_sb.write(datatype);
			// Unlike the FileTool frame, this length counts only the payload, not the header, so
			// 500 samples store 500.
			lianhe_sb.write(ByteArrayUtil.to4bytes(data_bytes_length));
			lianhe_sb.write(time_timestamp);
			lianhe_sb.write(Version);
			lianhe_sb.write(out_sb.toByteArray());
			b = saveHistoryEPath(lianhe_sb.toByteArray(), data_timestamp);
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		} finally {
			if (out_sb != null) {
				try {
					out_sb.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (lianhe_sb != null) {
				try {
					lianhe_sb.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return b;
	}

	/**
	 * The file name is the timestamp alone, such as 123.avg, so two records with the same
	 * timestamp overwrite each other.
	 */
	public static boolean saveHistoryEPath(byte[] readData, long data_timestamp) {
		String path = data_timestamp + ".avg";
		return saveToPath(readData, "history" + File.separator + "e", path);
	}

	/**
	 * Creates dir_path under the files directory if it is absent and replaces any file named
	 * file_name there. Returns true once readData is written and flushed; errors are printed and
	 * give false.
	 */
	public static boolean saveToPath(byte[] readData, String dir_path,
			String file_name) {
		boolean r = false;
		OutputStream outStream = null;
		try {
			File dir = new File(mContext.getFilesDir(), dir_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(mContext.getFilesDir(), dir_path
					+ File.separator + file_name);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			outStream = new FileOutputStream(file);
			outStream.write(readData);
			outStream.flush();
			r = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return r;
	}

}
