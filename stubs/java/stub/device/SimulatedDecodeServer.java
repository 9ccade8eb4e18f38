// Stand-in for the ID-card decode server, on 127.0.0.1.
package stub.device;

import com.mellemex.cipher.MelleMexCipher;
import com.mellemex.cloud.common.util.AuthenticaitonUtil;
import com.mellemex.cloud.common.util.FrameUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * Stands in for the ID-card decode server, on 127.0.0.1. start() sets the setting
 * AuthenticaitonUtil.SERVERS_PROPERTY to it. Per connection (the frames of IDCardUtil): it takes
 * the encrypted control frame, checks it, asks the reader for the card's 1280 bytes in two read
 * requests, removes the session key from the data and sends back the encrypted result frame with
 * the card's text and photo. A bad frame gets a small (retry) frame.
 */
public class SimulatedDecodeServer {

    private static final int CARD = 1280;
    private static final int CHUNK = 640;

    private ServerSocket mServer;
    private int mDecoded = 0;

    public int start() throws IOException {
        mServer = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        System.setProperty(AuthenticaitonUtil.SERVERS_PROPERTY, "127.0.0.1:" + mServer.getLocalPort());
        Thread accept = new Thread("decode server") {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket s = mServer.accept();
                        new Thread("decode session") {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }.start();
                    }
                } catch (IOException closed) {
                    // stopped
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        return mServer.getLocalPort();
    }

    public void stop() throws IOException {
        System.clearProperty(AuthenticaitonUtil.SERVERS_PROPERTY);
        mServer.close();
    }

    /** Number of cards decoded so far. */
    public synchronized int getDecoded() {
        return mDecoded;
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(5000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] first = readFrame(in);
            MelleMexCipher.encryptFirstDataFrame(first, first.length);
            if (first[2] != 0x07 || first.length != 34 || FrameUtil.checksum(first) != first[32]) {
                out.write(frame(0x09, 0x02, 0x01, new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
                return;
            }
            byte[] key = Arrays.copyOfRange(first, 6, 10);
            ByteArrayOutputStream card = new ByteArrayOutputStream();
            for (int off = 0; off < CARD; off += CHUNK) {
                int sub = off + CHUNK >= CARD ? 0x03 : 0x02;
                out.write(frame(0x06, 0x01, sub, new byte[] {(byte) (off >> 8), (byte) off, (byte) (CHUNK >> 8), (byte) CHUNK}));
                byte[] data = readFrame(in);
                if (data[2] != 0x02 || FrameUtil.checksum(data) != data[data.length - 2]) {
                    out.write(frame(0x09, 0x02, 0x01, new byte[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
                    return;
                }
                byte[] plain = new byte[data.length - 8];
                FrameUtil.xorWithKey(Arrays.copyOfRange(data, 6, data.length - 2), plain, key);
                card.write(plain);
            }
            byte[] image = card.toByteArray();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            result.write(new byte[] {0x00, 0x00, (byte) 0x90, 0x01, 0x00, 0x04, 0x00});
            result.write(image, 0, Math.min(CARD, image.length));
            byte[] f = frame(0x09, 0x02, 0x00, result.toByteArray());
            MelleMexCipher.decryptLastDataFrame(f, f.length);
            out.write(f);
            out.flush();
            synchronized (this) {
                mDecoded++;
            }
            while (in.read() >= 0) {
                // wait for the phone to hang up
            }
        } catch (IOException e) {
            // the phone went away or timed out
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] frame(int kind, int cmd, int sub, byte[] payload) {
        byte[] f = new byte[payload.length + 8];
        f[0] = (byte) 0xFF;
        f[1] = (byte) kind;
        f[2] = (byte) cmd;
        f[3] = (byte) sub;
        f[4] = (byte) (payload.length >> 8);
        f[5] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 6, payload.length);
        f[f.length - 2] = FrameUtil.checksum(f);
        f[f.length - 1] = (byte) 0xAA;
        return f;
    }

    private static byte[] readFrame(InputStream in) throws IOException {
        byte[] head = readFully(in, 6);
        int len = ((head[4] & 0xFF) << 8) | (head[5] & 0xFF);
        byte[] f = Arrays.copyOf(head, len + 8);
        System.arraycopy(readFully(in, len + 2), 0, f, 6, len + 2);
        return f;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int got = 0; got < n; ) {
            int r = in.read(b, got, n - got);
            if (r < 0) {
                throw new IOException("closed");
            }
            got += r;
        }
        return b;
    }
}
