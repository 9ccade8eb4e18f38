/*
 * Runs one ID-card read on its own thread. It starts the reader over the injected Link and waits
 * for the card's first frame. If that frame's GUID matches a recent result in a shared cache, it
 * returns that result at once. Otherwise it authenticates, connects to a decoding server and
 * relays frames between device and server until the server sends the final frame, which is
 * decrypted and parsed into a PersonInfo. Both byte streams are reassembled in 4096-byte buffers,
 * with the frame length read once 6 bytes are buffered. setLink must be called before start(), and
 * the outcome reaches the listener at most once, from a separate thread.
 */
package com.mellemex.cloud.common.reader;

import android.content.Context;
import android.util.Log;

import com.mellemex.cipher.MelleMexCipher;
import com.mellemex.cloud.common.entity.PersonInfo;
import com.mellemex.cloud.common.entity.Server;
import com.mellemex.cloud.common.link.BluetoothLink;
import com.mellemex.cloud.common.link.ExNFCLink;
import com.mellemex.cloud.common.link.Link;
import com.mellemex.cloud.common.link.OTGLink;
import com.mellemex.cloud.common.link.SerialPortLink;
import com.mellemex.cloud.common.util.AuthenticaitonUtil;
import com.mellemex.cloud.common.util.DeviceIdUtil;
import com.mellemex.cloud.common.util.DeviceUtil;
import com.mellemex.cloud.common.util.IDCardUtil;
import com.mellemex.cloud.frame.ExtendedFrameCodec;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.queue.CircularFifoQueue;

/**
 * A single instance handles a single read: setLink refuses a second link, outcomeReported is never
 * reset, and a Thread can be started only once.
 */
public class ReadIDCardThread extends Thread {
    public static final String tag = ReadIDCardThread.class.getSimpleName();

    /**
     * Counts only small frames from the server, so the fourth one fails the read.
     */
    public static final int    MAX_RETRY_COUNT        = 3;
    /**
     * Measured from the last time the server sent any bytes, not from the start of the relay.
     */
    public static final long   SERVER_RECV_TIMEOUT_MS = 5 * 1000L;
    /**
     * Measured from when the device id is obtained, and checked only while waiting for the first
     * frame.
     */
    public static final long   CARD_DETECT_TIMEOUT_MS = 2 * 1000L;
    public static final int    PERSON_CACHE_SIZE      = 50;
    /**
     * A cached first frame older than this is not uploaded when the server connection opens.
     */
    public static final int    RESEND_INTERVAL_MS     = 600;

    /* 存储最近解析的人员信息, 用于重复读卡直接将之前结果返回 */
    static CircularFifoQueue<PersonInfo> recentPersons = new CircularFifoQueue<PersonInfo>(PERSON_CACHE_SIZE);

    /**
     * Refilled on every first frame, from specificServers or from the authentication allocation,
     * and then tried in list order.
     */
    List<Server>   servers              = new ArrayList<Server>();
    List<Server>   specificServers      = new ArrayList<Server>();
    /**
     * Read only when the first frame arrives, so setting it after that point does not affect the
     * current read.
     */
    volatile boolean useSpecificServer = false;
    ReadIDCardThreadListener listener   = null;
    /* 是否已上报读卡结果, 保证只上报一次 */
    private final AtomicBoolean outcomeReported = new AtomicBoolean(false);
    Link           link                 = null;
    /**
     * Chosen by link type in setLink; any other Link type keeps the empty string, which is then
     * passed to authenticate.
     */
    String         client               = "";
    String         deviceId             = "";
    String         guid                 = "";
    /**
     * One buffer shared by device reads and socket reads, so each chunk is copied into linkBuffer
     * or serverBuffer before the next read overwrites it.
     */
    byte[]         receiveBuffer        = null;
    int            readLength           = -1;
    /**
     * Length of the device frame being assembled; -1 means it has not been read yet because fewer
     * than 6 bytes are buffered.
     */
    int            frameLength          = -1;
    /**
     * Same role as frameLength, but for frames coming from the server.
     */
    int            serverFrameLength    = -1;
    int            retryCount           = 0;
    Socket         socket               = null;
    InputStream    socketInput          = null;
    OutputStream   socketOutput         = null;
    /**
     * Polled by both loops in run(), so setting it makes the thread leave at the start of its next
     * pass.
     */
    volatile boolean       destroyed            = false;

    ByteBuffer linkBuffer;                          /* link 缓冲区 */
    ByteBuffer serverBuffer;                        /* 服务端缓冲区 */
    byte[]     lastFrame                 = null;    /* 缓存上一读卡起始包(加密) */
    long       lastFrameTime             = 0;       /* 缓存上一读卡起始包时间 */

    Context context;

    public void setUseSpecificServer(boolean useSpecificServer) {
        this.useSpecificServer = useSpecificServer;
    }

    public void addSpecificServer(String ip, int port) {
        specificServers.add(new Server(ip, port));
    }

    /**
     * Throws if a link is already set, so the device stopped in destory() is always the one this
     * read started.
     */
    public void setLink(Link link) throws Exception {
        if (this.link != null) {
            throw new Exception("已经存在一个通信链路，禁止重复赋值");
        }

        this.link = link;

        if (link instanceof BluetoothLink) {
            this.client = "new_android";
        } else if (link instanceof ExNFCLink) {
            this.client = "new_nfc";
        } else if (link instanceof OTGLink) {
            this.client = "new_android";
        } else if (link instanceof SerialPortLink) {
            this.client = "new_android";
        }
    }

    public void setListener(ReadIDCardThreadListener listener) {
        this.listener = listener;
    }

    /**
     * compareAndSet lets only the first success or failure through. The work runs on a new thread
     * because destory() joins this reader thread, and calling join from run() itself would wait
     * forever. The listener is therefore called only after run() has returned and the socket and
     * device are closed.
     */
    private void readCardSuccess(final PersonInfo personInfo) {
        if (!outcomeReported.compareAndSet(false, true)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                destory();
                if (listener != null) {
                    listener.onReadCardSuccess(personInfo);
                }
            }
        }.start();
    }

    /**
     * Same once-only, off-thread delivery as readCardSuccess; a failure arriving after a success,
     * or after a cancel, is dropped.
     */
    private void readCardFailed(final String errorMessage) {
        if (!outcomeReported.compareAndSet(false, true)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                destory();
                if (listener != null) {
                    listener.onReadCardFailed(errorMessage);
                }
            }
        }.start();
    }

    /**
     * Cancelling reports an ordinary failure, so the listener gets onReadCardFailed with this
     * message, unless an outcome was already reported.
     */
    public void cancelReadCard() {
        readCardFailed("读卡被取消");
    }

    /**
     * Looks up the shared cache by GUID and returns a copy, so the caller cannot change the cached
     * entry.
     */
    private PersonInfo findCachedPerson(String guid) {
        Iterator<PersonInfo> iterator = recentPersons.iterator();
        while (iterator.hasNext()) {
            PersonInfo personInfo = iterator.next();
            if (personInfo.getGuid().equals(guid)) {
                return new PersonInfo(personInfo);
            }
        }
        return null;
    }

    /**
     * Deduplicates by ID number rather than by GUID. If a person is already cached, the new GUID
     * is not stored, so that GUID will miss in findCachedPerson.
     */
    private void cachePerson(PersonInfo personInfo) {
        /* 若存在, 则不再添加 */
        Iterator<PersonInfo> iterator = recentPersons.iterator();
        while (iterator.hasNext()) {
            PersonInfo _personInfo = iterator.next();
            if (personInfo.getIdNumber().equals(_personInfo.getIdNumber())) {
                return;
            }
        }

        /* 将最新的人员写入 */
        recentPersons.add(new PersonInfo(personInfo));
    }

    public ReadIDCardThread(Context context) {
        this.context = context;
        // Each direct buffer must hold a whole frame plus any bytes received after it; a put that
        // does not fit fails the read with an overflow message.
        this.linkBuffer = ByteBuffer.allocateDirect(4096);
        this.serverBuffer = ByteBuffer.allocateDirect(4096);
        this.receiveBuffer = new byte[1024];
    }

    /**
     * Sets the stop flag and waits for run() to return before closing the streams, so the loop
     * never uses a socket closed under it. Do not call it from the reader thread itself.
     */
    public void destory() {
        /* 停止线程运行 */
        destroyed = true;
        try {
            join();
        } catch (Exception ex) {
            Log.e(tag, Log.getStackTraceString(ex));
        }

        /* 关闭socket流 */
        try {
            if (socketInput != null) {
                socketInput.close();
            }
        } catch (Exception e) {
            Log.e(tag, Log.getStackTraceString(e));
        }

        try {
            if (socketOutput != null) {
                socketOutput.close();
            }
        } catch (Exception e) {
            Log.e(tag, Log.getStackTraceString(e));
        }

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Log.e(tag, Log.getStackTraceString(e));
        }

        /* 关闭阅读器 */
        DeviceUtil.stopDevice(link);
    }

    @Override
    public void run() {
        // The external NFC link is not started as a device. The other link types must already be
        // connected and must start successfully.
        if (link == null) {
            readCardFailed("没有注入Link");
            return;
        } else {
            if (link.isConnected()) {
                if (!(link instanceof ExNFCLink)) {
                    if (!DeviceUtil.startDevice(link)) {
                        readCardFailed("启动读卡器失败");
                        return;
                    }
                }
            } else {
                readCardFailed("没有与设备建立连接");
                return;
            }
        }

        try {
            // For the external NFC link the device id comes from the Android context; other links
            // report it in the device info map under DEVICE_ID_KEY.
            if (link instanceof ExNFCLink) {
                deviceId = DeviceIdUtil.generateDeviceId(context);
            } else {
                Map<String, String> deviceInfoMap = DeviceUtil.getDeviceInfo(link);
                if (deviceInfoMap != null) {
                    deviceId = deviceInfoMap.get("DEVICE_ID_KEY");
                } else {
                    readCardFailed("获取设备信息失败");
                    return;
                }
            }
        } catch (Exception e) {
            readCardFailed("获取设备信息失败");
            return;
        }

        /* 读卡计时 */
        long cardDetectedTimestamp = System.currentTimeMillis();

        // This loop only assembles the very first frame. A control frame leads into the relay
        // below, which never returns here; any other frame fails the read.
        while (true) {
            /* 检测是否被用户取消 */
            if (destroyed) {
                break;
            }

            if (System.currentTimeMillis() - cardDetectedTimestamp > CARD_DETECT_TIMEOUT_MS) {
                readCardFailed("未检测到身份证");
                break;
            }

            try {
                // A negative return means no data; it skips buffering, but the detect timeout
                // still runs.
                readLength = link.read(receiveBuffer);
            } catch (Exception e) {
                readCardFailed("读卡出现异常:" + e.getMessage());
                break;
            }

            if (readLength >= 0) {
                try {
                    linkBuffer.put(receiveBuffer, 0, readLength);
                } catch (Exception e) {
                    readCardFailed("设备链路缓冲区溢出");
                    break;
                }

                // The length is taken only once, after at least 6 bytes are buffered, and then
                // reused until the frame is consumed.
                if (frameLength < 0 && linkBuffer.position() >= 6) {
                    frameLength = ExtendedFrameCodec.sequenceNumber(linkBuffer);
                }

                // flip then get takes exactly frameLength bytes from the start of the buffer;
                // later code decides whether to discard or keep any extra bytes.
                if (frameLength > 0 && linkBuffer.position() >= frameLength) {
                    linkBuffer.flip();
                    byte[] data = new byte[frameLength];
                    linkBuffer.get(data, 0, data.length);
                    if (ExtendedFrameCodec.isControlFrame(data)) {
                        /* 起始包, 解析GUID */
                        guid = IDCardUtil.getGuid(data);
                        PersonInfo cachedPersonInfo = findCachedPerson(guid);
                        // A cache hit reports a copy of the earlier result and skips
                        // authentication and the server round trip.
                        if (cachedPersonInfo != null) {
                            readCardSuccess(cachedPersonInfo);
                            return;
                        }

                        /* 缓存起始包 */
                        cacheFirstFrame(data);

                        /* 清空 linkBuffer */
                        frameLength = -1;
                        // clear() discards every byte in the buffer, including any received after
                        // the first frame.
                        linkBuffer.clear();

                        /* 调用鉴权接口 */
                        try {
                            // Authentication must succeed before servers are chosen; its exception
                            // message becomes the failure text.
                            AuthenticaitonUtil.authenticate(client, deviceId);
                        } catch (Exception ex) {
                            readCardFailed(ex.getMessage());
                            return;
                        }

                        /* 服务器 */
                        servers.clear();
                        if (useSpecificServer) {
                            servers.addAll(specificServers);
                        } else {
                            servers.addAll(AuthenticaitonUtil.getAllocatedServer());
                        }

                        if (servers.isEmpty()) {
                            readCardFailed("没有可用的解码服务器");
                            return;
                        }

                        /* 连接服务器 */
                        for (Server server : servers) {
                            try {
                                socket = new Socket();
                                socket.connect(new InetSocketAddress(server.getIp(), server.getPort()), 2000);
                                socket.setTcpNoDelay(true);

                                socketInput = socket.getInputStream();
                                socketOutput = socket.getOutputStream();
                            } catch (Exception ex) {
                                try {
                                    socketInput.close();
                                } catch (Exception e) {
                                    Log.e(tag, Log.getStackTraceString(e));
                                } finally {
                                    socketInput = null;
                                }

                                try {
                                    socketOutput.close();
                                } catch (Exception e) {
                                    Log.e(tag, Log.getStackTraceString(e));
                                } finally {
                                    socketOutput = null;
                                }

                                try {
                                    socket.close();
                                } catch (Exception e) {
                                    Log.e(tag, Log.getStackTraceString(e));
                                } finally {
                                    socket = null;
                                }

                                continue;
                            }

                            break;
                        }

                        if (socket == null) {
                            readCardFailed("连接解码服务器失败");
                            return;
                        }

                        /* 上传缓存的起始包 */
                        try {
                            // Example: frame cached at t and connection ready at t+400 ms, so it
                            // is sent; ready at t+700 ms, so null and nothing is sent, and
                            // relaying starts directly.
                            byte[] resendFrame = getResendFrame();
                            if (resendFrame != null) {
                                socketOutput.write(resendFrame);
                            }
                        } catch (Exception ex) {
                            Log.e(tag, Log.getStackTraceString(ex));
                            readCardFailed("上传数据至解码服务器失败");
                            return;
                        }

                        /* 在设备与服务器之间转发数据 */
                        long serverRecvTimestamp = System.currentTimeMillis();
                        // Each pass moves at most one complete frame in each direction, checking
                        // cancel first and the server timeout between the device half and the
                        // server half.
                        while (true) {
                            /* 检测是否被用户取消 */
                            if (destroyed) {
                                return;
                            }

                            try {
                                readLength = link.read(receiveBuffer);
                            } catch (Exception e) {
                                readCardFailed("读卡出现异常:" + e.getMessage());
                                return;
                            }

                            if (readLength >= 0) {
                                try {
                                    linkBuffer.put(receiveBuffer, 0, readLength);
                                } catch (Exception e) {
                                    readCardFailed("设备链路缓冲区溢出");
                                    return;
                                }

                                if (frameLength < 0 && linkBuffer.position() >= 6) {
                                    frameLength = ExtendedFrameCodec.sequenceNumber(linkBuffer);
                                }

                                if (frameLength > 0 && linkBuffer.position() >= frameLength) {
                                    linkBuffer.flip();
                                    byte[] buff = new byte[frameLength];
                                    linkBuffer.get(buff, 0, buff.length);
                                    // A control frame met during relay updates the GUID given to
                                    // the final result and is encrypted in place before upload, as
                                    // the cached first frame was.
                                    if (ExtendedFrameCodec.isControlFrame(buff)) {
                                        guid = IDCardUtil.getGuid(buff);
                                        MelleMexCipher.encryptFirstDataFrame(buff, buff.length);
                                    }

                                    try {
                                        socketOutput.write(buff);
                                    } catch (Exception ex) {
                                        Log.e(tag, Log.getStackTraceString(ex));
                                        readCardFailed("上传数据至解码服务器失败");
                                        return;
                                    }

                                    frameLength = -1;
                                    // compact() keeps bytes that follow the frame, so the next
                                    // frame's length can be read from the front.
                                    linkBuffer.compact();
                                }
                            }

                            if (System.currentTimeMillis() - serverRecvTimestamp > SERVER_RECV_TIMEOUT_MS) {
                                readCardFailed("从服务器接收数据超时");
                                return;
                            }

                            try {
                                // available() keeps the loop from blocking on the socket, so
                                // cancel and the timeouts are still checked. Zero is used when
                                // nothing is ready.
                                if (socketInput.available() > 0) {
                                    readLength = socketInput.read(receiveBuffer);
                                } else {
                                    readLength = 0;
                                }

                                if (readLength > 0) {
                                    serverRecvTimestamp = System.currentTimeMillis();
                                }
                            } catch (Exception e) {
                                readCardFailed("从解码服务器接收数据异常");
                                return;
                            }

                            if (readLength >= 0) {
                                try {
                                    serverBuffer.put(receiveBuffer, 0, readLength);
                                } catch (Exception e) {
                                    readCardFailed("网络缓冲区溢出");
                                    return;
                                }

                                if (serverFrameLength < 0 && serverBuffer.position() >= 6) {
                                    serverFrameLength = ExtendedFrameCodec.sequenceNumber(serverBuffer);
                                }

                                if (serverFrameLength > 0 && serverBuffer.position() >= serverFrameLength) {
                                    serverBuffer.flip();
                                    byte[] buff = new byte[serverFrameLength];
                                    serverBuffer.get(buff, 0, buff.length);

                                    // A medium frame is the final answer. Every other frame is
                                    // sent to the device, and small frames also count as retries.
                                    if (!ExtendedFrameCodec.isMediumFrame(buff)) {
                                        if (ExtendedFrameCodec.isSmallFrame(buff)) {
                                            /* 判断重试次数 */
                                            retryCount++;
                                            if (retryCount > MAX_RETRY_COUNT) {
                                                readCardFailed("读卡失败，达到最大重试次数");
                                                return;
                                            }
                                        }

                                        /* 转发到设备 */
                                        try {
                                            link.write(buff, 0, serverFrameLength);
                                        } catch (Exception e) {
                                            readCardFailed("下行数据至设备失败:" + e.getMessage());
                                            return;
                                        }

                                        serverFrameLength = -1;
                                        serverBuffer.compact();
                                    } else {
                                        /* 解密 */
                                        MelleMexCipher.decryptLastDataFrame(buff, buff.length);

                                        /* 解析身份证 */
                                        PersonInfo personInfo = IDCardUtil.getPersonInfo(buff);
                                        if (personInfo == null) {
                                            readCardFailed("解析身份信息错误");
                                        } else {
                                            // The GUID is set before caching, so a later first
                                            // frame with this GUID is answered from the cache.
                                            personInfo.setGuid(guid);
                                            cachePerson(personInfo);
                                            readCardSuccess(personInfo);
                                        }
                                        // Returns whether parsing worked or not, because the
                                        // medium frame ends the read in both cases.
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        readCardFailed("错误的数据包,不是起始包");
                        return;
                    }
                }
            }
        }
    }

    /* 缓存加密后的起始包及其时间 */
    private void cacheFirstFrame(byte[] frame) {
        // Encrypts a copy, so the caller's frame stays in plain form.
        lastFrame = new byte[frame.length];
        System.arraycopy(frame, 0, lastFrame, 0, lastFrame.length);
        MelleMexCipher.encryptFirstDataFrame(lastFrame, lastFrame.length);
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Returns the frame only within RESEND_INTERVAL_MS of caching; if no frame was ever cached,
     * lastFrameTime is 0 and the result is null.
     */
    private byte[] getResendFrame() {
        long duration = System.currentTimeMillis() - lastFrameTime;
        if (duration < RESEND_INTERVAL_MS) {
            return lastFrame;
        } else {
            return null;
        }
    }

    public interface ReadIDCardThreadListener {
        void onReadCardSuccess(PersonInfo personInfo);
        void onReadCardFailed(String errorMessage);
    }
}
