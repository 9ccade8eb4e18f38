/*
 * Exchanges single frames with a SIM device over a connected Link. write wraps a payload with
 * WrappedFrameCodec and sends it to the device. read polls the link until one whole wrapped frame
 * is buffered and returns its unwrapped content, or null on timeout, link error, interruption or
 * cancel. destory sets a flag that makes a running read stop at its next pass.
 */
package com.mellemex.cloud.common.reader;

import android.util.Log;

import com.mellemex.cloud.common.link.Link;
import com.mellemex.cloud.common.util.BufferUtil;
import com.mellemex.cloud.frame.WrappedFrameCodec;

import java.nio.ByteBuffer;

public class SIMReader {
    public static final String tag = SIMReader.class.getSimpleName();
    Link link = null;

    private volatile boolean destroyed = false;

    /* 通用变量 */
    byte[]     receiveBuffer;                   /* 设备关联的接收缓冲区 */
    /**
     * Bytes after a complete frame stay here between read() calls, while the frame length is found
     * again on each call.
     */
    ByteBuffer dataFrameByteBuffer;             /* 数据缓冲区（粘包处理） */

    public SIMReader() {
        this.receiveBuffer = new byte[2048];
        this.dataFrameByteBuffer = ByteBuffer.allocateDirect(4096);
    }

    /**
     * Unlike the reader thread, this setter accepts a replacement link as long as it is connected.
     */
    public void setLink(Link link) throws Exception {
        if (!link.isConnected()) {
            throw new Exception("该Link实例尚未与设备建立连接");
        } else {
            this.link = link;
        }
    }

    /**
     * Only data[offset, offset+length) is wrapped. Send failures are logged and not thrown, so the
     * caller cannot tell a failed write.
     */
    public void write(byte[] data, int offset, int length) {
        byte[] buff = new byte[length];
        System.arraycopy(data, offset, buff, 0, length);

        byte[] wrapData = WrappedFrameCodec.wrap(buff);

        /* 打印下行数据 */
        Log.e(tag, "[DOWN]" + BufferUtil.dump(wrapData, " "));

        /* 下行数据 */
        try {
            link.write(wrapData, 0, wrapData.length);
        } catch (Exception e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null when cancelled, on timeout, on a link error or when interrupted during the
     * initial 10 ms pause.
     */
    public byte[] read() {
        byte[] result = null;

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            return null;
        }

        long currentTimestamp = System.currentTimeMillis();

        int dataFrameLen = -1;

        int readLen;
        while (true) {
            if (destroyed) {
                break;
            }

            // The timeout counts from after the 10 ms pause and clears the buffer, so a partly
            // received frame is discarded.
            if (System.currentTimeMillis() - currentTimestamp > WrappedFrameCodec.timeoutMillis) {
                dataFrameByteBuffer.clear();
                return null;
            }

            try {
                readLen = link.read(receiveBuffer);
            } catch (Exception ex) {
                Log.e(tag, Log.getStackTraceString(ex));
                dataFrameByteBuffer.clear();
                break;
            }

            try {
                dataFrameByteBuffer.put(receiveBuffer, 0, readLen);
            } catch (Exception e) {
                // Overflow is only logged, and the loop keeps reading until the timeout.
                Log.e(tag, Log.getStackTraceString(e));
            }

            // The frame length is read after 4 bytes; with ReadIDCardThread's codec it is read
            // after 6.
            if (dataFrameLen < 0 && dataFrameByteBuffer.position() >= 4) {
                dataFrameLen = WrappedFrameCodec.sequenceNumber(dataFrameByteBuffer);
            }

            if (dataFrameLen > 0 && dataFrameByteBuffer.position() >= dataFrameLen) {
                dataFrameByteBuffer.flip();
                byte[] data = new byte[dataFrameLen];
                dataFrameByteBuffer.get(data, 0, data.length);

                Log.e(tag, "[ UP ]" + BufferUtil.dump(data, " "));

                result = WrappedFrameCodec.unwrap(data);

                dataFrameByteBuffer.compact();
                break;
            }
        }

        return result;
    }

    public void destory() {
        /* 停止线程运行 */
        destroyed = true;
    }
}
