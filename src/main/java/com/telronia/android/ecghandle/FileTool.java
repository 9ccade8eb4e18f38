/*
 * Packs lists of integer samples into a framed binary file in the app's private files directory,
 * and reads such a frame back into a list. Each create method copies the low byte of every sample
 * into a payload, puts an 11-byte header in front of it, and hands the result to saveToPath. The
 * header holds two 0x55 sync bytes, a zero byte, a 4-byte total length and four version bytes. The
 * create methods store their Context in mContext, which saveToPath needs, so saveToPath only works
 * after one of them has run or the field is assigned directly. readEcgFromFile takes a full path
 * and does not use mContext.
 */
package com.telronia.android.ecghandle;

import android.content.Context;
import android.util.Log;

import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.EcgDataNew;
import com.ft.analysis.obj.Spo2Data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileTool {

	/**
	 * Every create method sets this field; saveToPath resolves its path against this context's
	 * files directory, and while the field is null that call throws inside its try and returns
	 * false.
	 */
	public Context mContext = null;

	/**
	 * Each sample keeps only its low 8 bits, so 300 is stored as 44 and -1 as 0xFF. Any exception
	 * is printed and no file is written.
	 */
	public void createEcgDatas(Context mContext, EcgData data, String filename) {
		Integer sample;
		int i;
		ByteArrayOutputStream lianhe_sb = null;
		ByteArrayOutputStream out_sb = null;
		try {
			this.mContext = mContext;
			int count = data.getEcgList().size();
			out_sb = new ByteArrayOutputStream();
			for (i = 0; i < count; i++) {
				sample = data.getEcgList().get(i);
				out_sb.write(sample);
			}
			Log.e("tag", "eag.length" + data.getEcgList().size());
			byte[] headAfter = { 0x55, 0x55 };
			byte[] Version = { 0x01, 0x00, 0x00, 0x00 };
			// The header is 2 + 1 + 4 + 4 = 11 bytes, so the stored length equals the whole file
			// size; 500 samples give 511.
			int dataLength = out_sb.toByteArray().length + 11;
			lianhe_sb = new ByteArrayOutputStream();
			lianhe_sb.write(headAfter);
			// Type byte, always zero here; readEcgFromFile skips it without checking its value.
			lianhe_sb.write(0x00);
			lianhe_sb.write(ByteArrayUtil.to4bytes(dataLength));
			lianhe_sb.write(Version);
			lianhe_sb.write(out_sb.toByteArray());

			saveToPath(lianhe_sb.toByteArray(), filename);
		} catch (Exception e) {
			e.printStackTrace();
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
	}

	/**
	 * Same frame as createEcgDatas, but each value is stored as 128 minus the value before
	 * truncation to a byte: 100 becomes 28, and 200 becomes -72, written as 0xB8.
	 */
	public void createEcgDatasNew(Context mContext, EcgDataNew.DataBean data,
			String filename) {
		int sample;
		int i;
		ByteArrayOutputStream lianhe_sb = null;
		ByteArrayOutputStream out_sb = null;
		try {
			this.mContext = mContext;
			int count = data.getData().size();
			out_sb = new ByteArrayOutputStream();
			for (i = 0; i < count; i++) {
				sample = 128 - data.getData().get(i);
				out_sb.write(sample);
			}
			Log.e("tag", "eag.length" + data.getData().size());
			byte[] headAfter = { 0x55, 0x55 };
			byte[] Version = { 0x01, 0x00, 0x00, 0x00 };
			int dataLength = out_sb.toByteArray().length + 11;
			lianhe_sb = new ByteArrayOutputStream();
			lianhe_sb.write(headAfter);
			lianhe_sb.write(0x00);
			lianhe_sb.write(ByteArrayUtil.to4bytes(dataLength));
			lianhe_sb.write(Version);
			lianhe_sb.write(out_sb.toByteArray());
			saveToPath(lianhe_sb.toByteArray(), filename);
		} catch (Exception e) {
			e.printStackTrace();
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
	}

	/**
	 * Builds the same frame from the wave list. createSpo2Datas writes identical output and
	 * differs only in its console print.
	 */
	public void createDatas(Context mContext, Spo2Data data, String filename) {
		int wave_val;
		int i;
		ByteArrayOutputStream lianhe_sb = null;
		ByteArrayOutputStream out_sb = null;
		try {
			this.mContext = mContext;
			int count = data.getWaveList().size();
			out_sb = new ByteArrayOutputStream();
			for (i = 0; i < count; i++) {
				wave_val = (data.getWaveList().get(i));
				out_sb.write(wave_val);
			}
			byte[] headAfter = { 0x55, 0x55 };
			byte[] Version = { 0x01, 0x00, 0x00, 0x00 };
			int dataLength = out_sb.toByteArray().length + 11;
			lianhe_sb = new ByteArrayOutputStream();
			lianhe_sb.write(headAfter);
			lianhe_sb.write(0x00);
			lianhe_sb.write(ByteArrayUtil.to4bytes(dataLength));
			lianhe_sb.write(Version);
			lianhe_sb.write(out_sb.toByteArray());
			saveToPath(lianhe_sb.toByteArray(), filename);
		} catch (Exception e) {
			e.printStackTrace();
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
	}

	public void createSpo2Datas(Context mContext, Spo2Data data, String filename) {
		int wave_val;
		int i;
		ByteArrayOutputStream lianhe_sb = null;
		ByteArrayOutputStream out_sb = null;
		try {
			this.mContext = mContext;
			int count = data.getWaveList().size();
			out_sb = new ByteArrayOutputStream();
			for (i = 0; i < count; i++) {
				wave_val = (data.getWaveList().get(i));
				out_sb.write(wave_val);
			}
			byte[] headAfter = { 0x55, 0x55 };
			byte[] Version = { 0x01, 0x00, 0x00, 0x00 };
			int dataLength = out_sb.toByteArray().length + 11;
			System.out.println("这是headerlen的值---》" + 11);
			lianhe_sb = new ByteArrayOutputStream();
			lianhe_sb.write(headAfter);
			lianhe_sb.write(0x00);
			lianhe_sb.write(ByteArrayUtil.to4bytes(dataLength));
			lianhe_sb.write(Version);
			lianhe_sb.write(out_sb.toByteArray());
			saveToPath(lianhe_sb.toByteArray(), filename);
		} catch (Exception e) {
			e.printStackTrace();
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
	}

	/**
	 * Writes readData to path relative to the files directory, replacing any existing file.
	 * Returns true only once the bytes are written and flushed; any failure before that, including
	 * a null mContext, returns false, and a failure while closing is only printed.
	 */
	public boolean saveToPath(byte[] readData, String path) {
		boolean r = false;
		OutputStream outStream = null;
		try {
			File dir = new File(mContext.getFilesDir(), path);

			// mkdirs is given the full path, so any missing parent folders are created along with
			// it. The entry at that same path is then deleted and created again as an empty file
			// before the bytes are written.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(mContext.getFilesDir(), path);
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

	/**
	 * Parses one frame from an absolute path and returns its payload as signed values. It returns
	 * null when the first two bytes are not 0x55 0x55, when the file cannot be opened, or when the
	 * payload is shorter than the header claims.
	 */
	public ArrayList<Integer> readEcgFromFile(String path) {
		Log.e("tag", "执行readEcg====");
		ArrayList<Integer> ecgArrayList = new ArrayList<Integer>();
		Log.e("tag", "path===" + path);

		File file = new File(path);
		Log.e("tag", "file===" + file);
		FileInputStream fileReader = null;
		try {
			fileReader = new FileInputStream(file);
			Log.e("tag", "fileReader" + fileReader);
			byte[] sync = new byte[2];
			byte[] lengthTemp = new byte[4];
			fileReader.read(sync);

			if ((sync[0] == 0x55) && (sync[1] == 0x55)) {
				fileReader.read();
				fileReader.read(lengthTemp);
				// byte2Int has to read the same byte order that ByteArrayUtil.to4bytes writes, or
				// the payload size comes out wrong.
				int length_fileheader = ByteArrayUtil.byte2Int(lengthTemp);
				// consumes the four version bytes
				String version = (fileReader.read() + ".") + (fileReader.read() + ".")
						+ (fileReader.read() + ".") + fileReader.read();
				// Removing the 11 header bytes from the total gives the payload size, so 511
				// yields 500 samples. A stored total below 11 skips the loop and returns an empty
				// list.
				int ecgData_length = length_fileheader - 11;

				for (int i = 0; i < ecgData_length; i++) {
					// At end of file, read returns -1, which ends reading with an IOException.
					int ecg_read = fileReader.read();
					if (ecg_read == -1) {
						throw new IOException("unexpected end of file");
					}
					byte ecg_temp = (byte) ecg_read;
					// The cast makes each byte signed, so 0x05 gives 5 and 0xFF gives -1. The only
					// value outside -127..127 is 0x80 (-128), which is stored as 128 instead.
					if ((ecg_temp <= 127) && (ecg_temp >= -127)) {
						ecgArrayList.add((int) ecg_temp);
					} else {
						ecgArrayList.add(128);
					}

				}
				Log.e("tag", "ecgArrayList" + ecgArrayList);
				// Reads one byte past the payload; its value, and an end of file here, are both
				// ignored.
				fileReader.read();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (Exception e) {
				}
			}
		}
		return ecgArrayList;
	}

}
