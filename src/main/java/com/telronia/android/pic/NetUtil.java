package com.telronia.android.pic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for the avatar upload.
 */
public class NetUtil {
	/**
	 * Reads the stream to its end as UTF-8 and closes it.
	 */
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			is.close();
		}
		return new String(out.toByteArray(), "UTF-8");
	}
}
