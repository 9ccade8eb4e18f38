/*
 * Implements Link over an NFC type B card by emulating a reader: the caller writes request frames
 * and reads reply frames, and this class turns them into card commands sent with transceive.
 * connect selects the card and stores its 8-byte GUID. A read whose buffer starts with zero builds
 * the GUID frame and derives the frame key. Later writes drive stages one to three, and each stage
 * leaves the card's reply in tempByte for the next read to encode. A single-thread scheduler arms
 * a 500 ms timeout after reads; once it fires, the next unmatched read resends the saved first
 * frame and restarts the stages.
 */
package com.mellemex.cloud.common.link;

import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.util.Log;

import com.mellemex.cloud.common.util.BufferUtil;
import com.mellemex.cloud.common.util.DataCardUtil;
import com.mellemex.cloud.common.util.FrameUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExNFCLink implements Link {
	private final static String TAG = ExNFCLink.class.getSimpleName();
	/**
	 * Static, so every instance shares it; getGuid mixes in the time and then the GUID, and
	 * solveData and all encoded frames use the result.
	 */
	private static byte[] key = new byte[4];
	private static final long TimeOutThreshold = 500;

	private byte[] guid;
	private byte[] first;
	private byte[] tempByte;
	private boolean isConnected = false;
	private Tag nfcTag;
	private int num;
	private boolean secStage = false;
	private int bluebox = 0;
	private boolean thrStage = false;
	private volatile boolean isTimeout = false;
	/**
	 * Becomes false for good once a read happens during stage three, so no further timeouts are
	 * armed for this object; connect does not reset it.
	 */
	private boolean needTask = true;
	private NfcB nfcb;

	private ScheduledExecutorService scheduledExecutorService = Executors
			.newSingleThreadScheduledExecutor();
	private Future<?> timeOutFuture = null;

	public ExNFCLink(Tag tag) {
		nfcTag = tag;
	}

	@Override
	public void connect() throws Exception {
		isConnected = false;
		// disconnect shuts the executor down, so a new one is created to allow reconnecting.
		if (scheduledExecutorService.isShutdown())
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		solveParcelable(nfcTag);	
	}

	@Override
	public void disconnect() throws Exception {
		isConnected = false;
		scheduledExecutorService.shutdownNow();
		try {
			if (nfcb != null && nfcb.isConnected()) {
				nfcb.close();
			}
		} catch (IOException e) {
			Log.e(TAG,Log.getStackTraceString(e));
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws Exception {
		// Each write cancels the pending timeout, so the timer measures the gap between a read and
		// the next write.
		cancleTask();
		// Dispatch uses header bytes 1 to 3: 06 02 00 runs stage one, 06 01 02 decodes and sends
		// the payload, and 06 01 03 sends it, discards the reply and enters stage three; other
		// frames are ignored.
		if ((buffer[1] == 6) && (buffer[2] == 0x02) && (buffer[3] == 0x00)) {
			bluebox = buffer[1];
			tempByte = firstStage(buffer);
		} else if ((buffer[1] == 6) && (buffer[2] == 0x01)
				&& (buffer[3] == 0x02)) {
			tempByte = solveData(buffer);
		} else if ((buffer[1] == 6) && (buffer[2] == 0x01)
				&& (buffer[3] == 0x03)) {
			solveData(buffer);
			thrStage = true;
		}
	}

	@Override
	public int read(byte[] buffer) throws Exception {
		int readByte = 0;
		if (needTask && ! thrStage) {
			// Only one timeout is pending at a time; TimeOutTask clears the future so a later read
			// can arm another.
			if (timeOutFuture == null) {
				timeOutFuture = scheduledExecutorService.schedule(new TimeOutTask(),
						TimeOutThreshold, TimeUnit.MILLISECONDS);
			}
		} else {
			needTask = false;
			cancleTask();
		}
		// The header bytes already in the buffer choose which reply is written over it.
		if (buffer[0] == 0) {
			initStage();
			readByte = getGuid(buffer);
		} else if ((buffer[1] == 6) && (buffer[2] == 0x02) && (buffer[3] == 0)) {
			// Fixed stages are numbered 1 to 3 in the frame; initStage sets num to 3 and thrStage
			// increments it before use, so stage-three frames are numbered 4, 5, and so on.
			readByte = FrameUtil.encryptFrame(buffer, tempByte, 1, bluebox, key);
		} else if ((buffer[1] == 6) && (buffer[2] == 0x01)
				&& (buffer[3] == 0x02)) {
			secStage = true;
			readByte = FrameUtil.encryptFrame(buffer, tempByte, 2, bluebox, key);
		} else if (secStage && (buffer[1] == 6) && (buffer[2] == 0x08)) {
			secStage = false;
			tempByte = secondStage();
			readByte = FrameUtil.encryptFrame(buffer, tempByte, 3, bluebox, key);
		} else if (!check0902(buffer) && !isTimeout) {
			if (thrStage) {
				readByte = thrStage(buffer);
			}
		} else {
			isTimeout = false;
			// The 34-byte GUID frame is resent and every stage restarts.
			System.arraycopy(first, 0, buffer, 0, first.length);
			initStage();
			readByte = first.length;
		}
		return readByte;
	}

	private boolean check0902(byte[] data) {
		// True for a 09 02 frame whose big-endian length in bytes 4 and 5 is below 1000: 03 E7
		// gives 999 and is true, 03 E8 gives 1000 and is false.
		return (data[1] == 0x09) && (data[2] == 0x02) && (((int) data[4] & 0x000000FF) * 256 + ((int) data[5] & 0x000000FF)) < 1000;
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * solve NFCB
	 * 
	 * @param tag
	 * @throws Exception
	 */
	private void solveParcelable(Tag tag) throws Exception {
		// Searches for and selects the card, then reads its GUID; a GUID reply shorter than 8
		// bytes aborts, and only its first 8 bytes are kept. IOExceptions become a generic
		// disconnect Exception, while other exceptions pass through unchanged.
		nfcb = NfcB.get(tag);
		if (nfcb == null)
			throw new Exception("无法识别该卡");
		try {
			nfcb.connect();
			if (nfcb.isConnected()) {
				byte[] cmdResponseNfcB = nfcb.transceive(DataCardUtil.SeachCardCmd );
				BufferUtil.dump(cmdResponseNfcB, 0, cmdResponseNfcB.length, " ");
				cmdResponseNfcB = nfcb.transceive(DataCardUtil.ChooseCardCmd);
				BufferUtil.dump(cmdResponseNfcB, 0, cmdResponseNfcB.length, " ");
				guid = new byte[8];
				cmdResponseNfcB = nfcb.transceive(DataCardUtil.RFGetGUIDFrame);
				if (cmdResponseNfcB.length < 8) {
					throw new Exception("");
				}
				System.arraycopy(cmdResponseNfcB, 0, guid, 0, 8);
				isConnected = true;
			}
		} catch (IOException io) {
			Log.e(TAG, Log.getStackTraceString(io));
			throw new Exception("与身份证连接断开");

		}

	}
	
	/**
	 * Replies under 3 bytes throw. When the second-to-last byte is -112 (0x90), a zero byte is
	 * appended, so a reply ending 90 00 becomes one ending 90 00 00.
	 */
	private byte[] solve9000(byte[] data) throws IOException {
		if (data.length < 3) {
			throw new IOException("");
		}
		if (data[data.length - 2] == -112) {
			byte[] re = new byte[data.length + 1];
			System.arraycopy(data, 0, re, 0, data.length);
			return re;
		}
		return data;
	}

	/**
	 * Builds the GUID frame into the buffer.
	 * 
	 * @param buffer
	 * @return frame length
	 */
	private int getGuid(byte[] buffer) {
		// The frame is laid out as six header bytes, a 26-byte body (4 key bytes, 8 GUID bytes, 14
		// device id bytes), a checksum and a tail byte, 34 bytes in all, which matches the
		// returned length.
		buffer[0] = -1;
		buffer[1] = 2;
		buffer[2] = 7;
		buffer[3] = -96;
		int i = 26;

		byte[] a = FrameUtil.hexToBytes(FrameUtil.intToHex(i));
		int j = a.length;
		buffer[5] = a[0];
		if (j == 2) {
			buffer[4] = a[1];
		} else {
			buffer[4] = 0;
		}
		byte[] byteGuid = new byte[26];
		// The key is mixed with the time before it is copied into the frame, and makeFrameKey then
		// mixes in the GUID. The key sent here therefore differs from the one used on later
		// frames.
		updateFrameKey();
		for (i = 0; i < 4; i++) {
			byteGuid[i] = key[i];
		}
		for (i = 0; i < 8; i++) {
			byteGuid[4 + i] = guid[i];
		}
		for (i = 0; i < 14; i++) {
			byteGuid[12 + i] = DataCardUtil.deviceId[i];
		}
		for (i = 0, j = byteGuid.length; i < j; i++) {
			buffer[6 + i] = byteGuid[i];
		}
		
		buffer[6 + byteGuid.length] = FrameUtil.checksum(buffer);
		buffer[6 + byteGuid.length + 1] = -86;
		makeFrameKey();
		first = new byte[34];
		for (i = 0; i < first.length; i++) {
			first[i] = buffer[i];
		}
		
		return 6 + byteGuid.length + 2;
	}

	/**
	 * firstStage
	 * 
	 * @param buffer
	 * @return
	 * @throws IOException
	 */
	private byte[] firstStage(byte[] buffer) throws IOException {
		nfcb.transceive(DataCardUtil.STAGE1_1);
		byte[] data = nfcb.transceive(DataCardUtil.STAGE1_2);

		byte[] re = solve9000(data);
		return re;
	}

	/**
	 * secondStage
	 * 
	 * @return
	 * @throws IOException
	 */
	private byte[] secondStage() throws IOException {
		byte[] data = nfcb.transceive(DataCardUtil.STAGE2_1);
		byte[] re = solve9000(data);
		return re;
	}

	/**
	 * thirdStage
	 * 
	 * @param buffer
	 * @return
	 * @throws Exception
	 */
	private int thrStage(byte[] buffer) throws Exception {
		byte[] useByte;
		num += 1;
		if (DataCardUtil.isNext()) {
			useByte = DataCardUtil.next();
			byte[] data = nfcb.transceive(useByte);

			// A reply of 3 bytes or fewer is retried once with the next command; a retry reply of
			// at least 6 bytes whose first five bytes are zero ends stage three.
			if (data.length <= 3) {
				byte[] retryByte = DataCardUtil.next();
				data = nfcb.transceive(retryByte);
				if (data != null && data.length >= 6 && data[0] == (byte) 0x00
						&& data[1] == (byte) 0x00 && data[2] == (byte) 0x00
						&& data[3] == (byte) 0x00 && data[4] == (byte) 0x00) {
					thrStage = false;
					return 0;
				}
			}

			byte[] solveDate = solve9000(data);
			// The last 3 bytes (the status word plus the byte added by solve9000) are dropped. An
			// empty remainder is accepted only for the bs24 command and ends the stage; for any
			// other command it throws.
			byte[] u = new byte[solveDate.length - 3];
			if (u.length == 0) {
				if (!Arrays.equals(DataCardUtil.bs24, useByte))
					throw new Exception("");
				thrStage = false;
				return 0;
			}
			System.arraycopy(solveDate, 0, u, 0, u.length);
			return FrameUtil.encryptFrame(buffer, u, num, bluebox ,key);

		} else {
			// Once no commands remain, the stage ends and the command sequence is reset.
			thrStage = false;
			DataCardUtil.reset();
		}
		return 0;
	}

	/**
	 * Decodes the frame payload with the key and sends it to the card.
	 * 
	 * @param writeByte
	 * @return
	 * @throws Exception
	 */
	private byte[] solveData(byte[] writeByte) throws Exception {
		// Bytes 4 and 5 give the big-endian payload length, plus one byte. For 00 0A, 11 bytes are
		// taken from offset 6 and decoded with the key, and the first 10 are sent to the card.
		int ji = 1 + ((int) writeByte[4] & 0x000000FF) * 256
				+ ((int) writeByte[5] & 0x000000FF);
		byte[] dataBefore = new byte[ji];

		byte[] dataAfter = new byte[ji];
		for (int i = 0; i < dataBefore.length; i++) {
			dataBefore[i] = writeByte[i + 6];
		}
		FrameUtil.xorWithKey(dataBefore, dataAfter, key);
		checkSum(dataAfter, writeByte);
		try {
			byte[] success = new byte[dataAfter.length - 1];
			for (int i = 0, j = dataAfter.length - 1; i < j; i++) {
				success[i] = dataAfter[i];
			}
			success = nfcb.transceive(success);
			byte[] temp = solve9000(success);
			return temp;
		} catch (IOException io) {
			throw new Exception("与身份证连接断开");
		}
	}

	private void checkSum(byte[] dataAfter, byte[] writeByte) {
		byte b0 = writeByte[0];
		byte b1 = writeByte[1];
		byte b2 = writeByte[2];
		byte b3 = writeByte[3];
		byte b4 = writeByte[4];
		byte b5 = writeByte[5];

		for (int i = 0, j = dataAfter.length - 1; i < j; i++) {
			byte dataAfter0 = dataAfter[i];
		}
	}

	/**
	 * Re-calculate frame key.
	 */
	private void updateFrameKey() {
		// XORs the four low bytes of the current epoch milliseconds into the key, least
		// significant byte into key[0].
		long timestamp = new Date().getTime();
		key[0] ^= (long) (timestamp & 0xFF);
		key[1] ^= (long) ((timestamp >> 8) & 0xFF);
		key[2] ^= (long) ((timestamp >> 16) & 0xFF);
		key[3] ^= (long) ((timestamp >> 24) & 0xFF);
	}

	private class TimeOutTask implements Runnable {

		@Override
		public void run() {
			// Runs on the scheduler thread, which is why isTimeout is volatile.
			isTimeout = true;
			timeOutFuture = null;
		}
	}

	private void initStage() {
		num = 3;
		secStage = false;
		thrStage = false;
		DataCardUtil.reset();
	}

	private void cancleTask() {
		if (timeOutFuture != null) {
			try {
			timeOutFuture.cancel(true);
			} catch (Exception e) {}
			timeOutFuture = null;
		}
		isTimeout = false;
	}
	private static void log(String message) {
	}
	private void makeFrameKey() {
		getKey(key, guid);
	}

	public void getKey(byte[] aim, byte[] sour) {
		// Every key byte is XORed with each source byte s mapped to ((s<<3)|(s>>4))&0xFF. For
		// example 0x11 maps to 0x88|0x01 = 0x89. The inner result does not depend on k, so all key
		// bytes receive the same combined mask.
		int k = 0, b = 0, c = 0;
		int l = aim.length;// 决定外循环次数
		int j = sour.length;// 内循环次数
		for (k = 0; k < l; k++) {
			for (b = 0; b < j; b++) {// 切记，这里必须从0开始循环内部结构
				c = 0xFF & aim[k];
				c = c ^ (0xFF & ((sour[b] & 0xFF) << 3 | (sour[b] & 0xFF) >> 4));
				aim[k] = (byte) c;
			}
		}
	}
}
