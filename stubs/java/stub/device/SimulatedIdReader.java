// Stand-in for the OTG ID-card reader device (with an ID card on it), simulated.
package stub.device;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.mellemex.cloud.common.util.FrameUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the ID-card reader on the phone's OTG port (getUsbDevice: the USB device OTGLink
 * looks for) with, optionally, a card on its antenna. The host hands it the bulk transfers of a
 * connection to that device. It answers the reader commands of DeviceUtil (wrapped frames),
 * reports a card with the control frame of IDCardUtil after the device-info answer, and answers
 * the decode server's read requests with the card's bytes XORed with the session key. A bulk IN
 * transfer hands out one reader packet.
 */
public class SimulatedIdReader {

    private static final Charset UTF16LE = Charset.forName("UTF-16LE");
    private static final int[] FIELDS = {30, 2, 4, 16, 70, 36, 30, 16, 16, 36};

    private final byte[] mReaderId;
    private final UsbDevice mDevice;
    private final LinkedBlockingDeque<byte[]> mToHost = new LinkedBlockingDeque<byte[]>();
    private final ByteArrayOutputStream mFromHost = new ByteArrayOutputStream();
    private final SecureRandom mRandom = new SecureRandom();
    private boolean mAntenna = false;
    private byte[] mCard;
    private byte[] mGuid;
    private byte[] mKey = new byte[4];

    /** readerId: 14 ASCII characters. */
    public SimulatedIdReader(final String readerId) {
        mReaderId = Arrays.copyOf(readerId.getBytes(), 14);
        UsbInterface usb = new UsbInterface(0, 0, "ID card reader", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usb.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(UsbConstants.USB_DIR_IN | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(UsbConstants.USB_DIR_OUT | 2, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "", 0x80, 50);
        config.setInterfaces(new UsbInterface[] {usb});
        mDevice = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x8888, 0x01, 0, 0, 0, "MelleMex", "ID card reader", "1.0",
                new UsbConfiguration[] {config}, readerId, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return readerId;
                    }
                });
    }

    public UsbDevice getUsbDevice() {
        return mDevice;
    }

    /** Lays a card on the antenna. sexCode "1" male, "2" female; nationCode e.g. "01"; dates yyyyMMdd. */
    public synchronized void putCard(String name, String sexCode, String nationCode, String birthday, String address,
                                     String idNumber, String authority, String validFrom, String validTo) {
        String[] values = {name, sexCode, nationCode, birthday, address, idNumber, authority, validFrom, validTo, ""};
        mCard = new byte[1280];
        int at = 0;
        for (int i = 0; i < FIELDS.length; i++) {
            StringBuilder s = new StringBuilder(values[i]);
            while (s.length() < FIELDS[i] / 2) {
                s.append(' ');
            }
            System.arraycopy(s.toString().getBytes(UTF16LE), 0, mCard, at, FIELDS[i]);
            at += FIELDS[i];
        }
        long seed = idNumber.hashCode();
        for (int i = 256; i < mCard.length; i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            mCard[i] = (byte) (seed >>> 56);
        }
        mGuid = FrameUtil.hexToBytes(String.format("%016x", (long) idNumber.hashCode() * 2654435761L));
    }

    public synchronized void removeCard() {
        mCard = null;
    }

    /**
     * One bulk transfer of the phone: OUT takes the bytes; IN hands out one reader packet, waiting
     * up to timeout ms (0: until one comes). Returns the byte count, or -1 as a failed transfer.
     */
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            write(buffer, offset, length);
            return length;
        }
        byte[] packet;
        try {
            packet = timeout > 0 ? mToHost.poll(timeout, TimeUnit.MILLISECONDS) : mToHost.take();
        } catch (InterruptedException e) {
            return -1;
        }
        if (packet == null) {
            return 0;
        }
        int n = Math.min(packet.length, length);
        System.arraycopy(packet, 0, buffer, offset, n);
        if (n < packet.length) {
            mToHost.addFirst(Arrays.copyOfRange(packet, n, packet.length));
        }
        return n;
    }

    private synchronized void write(byte[] buffer, int offset, int count) {
        mFromHost.write(buffer, offset, count);
        byte[] b = mFromHost.toByteArray();
        int p = 0;
        while (b.length - p >= 6) {
            int total;
            if ((b[p] & 0xFF) == 0x1D) {
                total = (b[p + 2] & 0xFF) + 1;
            } else if ((b[p] & 0xFF) == 0xFF) {
                total = (((b[p + 4] & 0xFF) << 8) | (b[p + 5] & 0xFF)) + 8;
            } else {
                p++;
                continue;
            }
            if (b.length - p < total) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(b, p, p + total);
            p += total;
            if ((frame[0] & 0xFF) == 0x1D) {
                command(frame);
            } else if (frame[1] == 0x06 && frame[2] == 0x01) {
                readRequest(frame);
            }
        }
        mFromHost.reset();
        mFromHost.write(b, p, b.length - p);
    }

    private void command(byte[] wrapped) {
        int cmd = wrapped[5] & 0xFF;
        byte[] data = new byte[0];
        int status = 0;
        if (cmd == 0xB0) {
            mAntenna = true;
        } else if (cmd == 0xB2) {
            mAntenna = false;
        } else if (cmd == 0xC0) {
            data = mReaderId;
        } else {
            status = 1;
        }
        byte[] r = new byte[3 + data.length];
        r[0] = (byte) 0xAA;
        r[1] = (byte) cmd;
        r[2] = (byte) status;
        System.arraycopy(data, 0, r, 3, data.length);
        byte[] w = new byte[r.length + 5];
        w[0] = 0x1D;
        w[1] = 0x12;
        w[2] = (byte) (4 + r.length);
        w[3] = 0x01;
        System.arraycopy(r, r.length - 2, w, 4, 2);
        System.arraycopy(r, 0, w, 6, r.length - 2);
        mToHost.add(w);
        if (cmd == 0xC0 && mAntenna && mCard != null) {
            mRandom.nextBytes(mKey);
            byte[] f = new byte[34];
            byte[] head = {(byte) 0xFF, 0x02, 0x07, (byte) 0xA0, 0x00, 0x1A};
            System.arraycopy(head, 0, f, 0, 6);
            System.arraycopy(mKey, 0, f, 6, 4);
            System.arraycopy(mGuid, 0, f, 10, 8);
            System.arraycopy(mReaderId, 0, f, 18, 14);
            f[32] = FrameUtil.checksum(f);
            f[33] = (byte) 0xAA;
            mToHost.add(f);
        }
    }

    private void readRequest(byte[] frame) {
        if (mCard == null || !mAntenna || frame.length < 12) {
            return;
        }
        int off = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
        int count = ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF);
        byte[] part = Arrays.copyOfRange(mCard, Math.min(off, mCard.length), Math.min(off + count, mCard.length));
        byte[] out = new byte[part.length + 8];
        FrameUtil.encryptFrame(out, part, frame[3], frame[1], mKey);
        mToHost.add(out);
    }
}
