// Stand-in for the health box (a measuring device reached over Bluetooth SPP), simulated.
package stub.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.ft.analysis.scan.DeviceFrame;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the health box: an SPP device (name "telronia") that measures ECG, SpO2, blood
 * pressure, temperature, glucose, urine, blood lipids and body composition. A test gives it
 * readings with the measure* calls; when the phone's classic discovery runs, it answers the
 * inquiry (an ACTION_FOUND broadcast, as the Bluetooth stack sends); when the phone connects
 * (through {@link BluetoothIBridgeAdapter#setLinkFactory}, its link being a loopback socket pair)
 * and sends a request frame, it sends every stored reading as {@link DeviceFrame} frames in
 * 20-byte packets, then an end frame, and forgets them. Links to other addresses go to RFCOMM.
 */
public class SimulatedHealthBox implements BluetoothIBridgeAdapter.LinkFactory {

    public static final String NAME = "telronia";

    private final String mName;
    private final String mAddress;
    private final List<byte[]> mStored = new ArrayList<byte[]>();
    private int mSeq = 0;
    private int mHangUps = 0;
    private volatile Thread mInquiry;

    public SimulatedHealthBox(String name, String address) {
        mName = name;
        mAddress = address;
    }

    /** Switches the box on: it becomes discoverable and connectable. */
    public void install(final Context context) {
        BluetoothIBridgeAdapter.setLinkFactory(this);
        mInquiry = new Thread("inquiry scan " + mAddress) {
            @Override
            public void run() {
                boolean answered = false;
                while (mInquiry == this) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    boolean discovering = adapter != null && adapter.isDiscovering();
                    if (discovering && !answered) {
                        // Unlike the ACTION_FOUND that the Bluetooth stack sends, which always
                        // carries EXTRA_CLASS, this broadcast carries only the device and the
                        // name. It is sent once per discovery run, on the first poll that finds
                        // isDiscovering true.
                        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                        found.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(mAddress));
                        found.putExtra(BluetoothDevice.EXTRA_NAME, mName);
                        context.sendBroadcast(found);
                    }
                    answered = discovering;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        mInquiry.setDaemon(true);
        mInquiry.start();
    }

    public void uninstall() {
        mInquiry = null;
        BluetoothIBridgeAdapter.setLinkFactory(null);
    }

    public void measureEcg(int hr, int seconds) {
        int[] trace = ecgTrace(hr, seconds);
        for (int off = 0; off < trace.length; off += 200) {
            byte[] chunk = new byte[Math.min(200, trace.length - off)];
            for (int i = 0; i < chunk.length; i++) {
                chunk[i] = (byte) trace[off + i];
            }
            store(DeviceFrame.ECG_SAMPLES, chunk);
        }
        store(DeviceFrame.ECG_END, DeviceFrame.pack(new int[] {1, 2}, hr, trace.length));
    }

    public void measureSpo2(int spo2, int pr) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(spo2);
        p.write(pr);
        for (int i = 0; i < 300; i++) {
            double phase = (i * pr / 60.0 / 100.0) % 1.0;
            p.write((int) (128 + 100 * Math.exp(-Math.pow((phase - 0.2) / 0.08, 2))));
        }
        store(DeviceFrame.SPO2, p.toByteArray());
    }

    public void measureNibp(int sys, int dia, int pr) {
        store(DeviceFrame.NIBP, DeviceFrame.pack(new int[] {2, 2, 2, 1}, sys, dia, (sys + 2 * dia) / 3, pr));
    }

    /** style 1 adult, 2 child. */
    public void measureTemperature(double celsius, int style) {
        store(DeviceFrame.TEMP, DeviceFrame.pack(new int[] {2, 1, 1}, (int) Math.round(celsius * 100), style, 0));
    }

    public void measureGlucose(double mmolPerL) {
        store(DeviceFrame.GLU, DeviceFrame.pack(new int[] {2}, (int) Math.round(mmolPerL * 10)));
    }

    /** grades (0 "-", 1 "+-", 2..5 "+1".."+4"): pro, glu, ket, bil, ubg, nit, leu, bld, vc. */
    public void measureUrine(double ph, double sg, int... grades) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write((int) Math.round(ph * 10));
        int g = (int) Math.round(sg * 1000);
        p.write(g >> 8);
        p.write(g);
        for (int i = 0; i < 9; i++) {
            p.write(i < grades.length ? grades[i] : 0);
        }
        store(DeviceFrame.URINE, p.toByteArray());
    }

    public void measureLipids(double chol, double hdl, double trig, double ldl) {
        int[] w = {2, 2, 2, 2, 2, 1, 1, 1, 1, 1};
        store(DeviceFrame.LIPID, DeviceFrame.pack(w, c(chol), c(hdl), c(trig), c(ldl), c(chol / hdl), '=', '=', '=', '=', '='));
    }

    public void measureBody(double kg, int ohm) {
        store(DeviceFrame.BODY, DeviceFrame.pack(new int[] {2, 2}, (int) Math.round(kg * 10), ohm));
    }

    /** Waits until the phone has closed a link it opened; true if it did within the time. */
    public synchronized boolean awaitHangUp(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (mHangUps == 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if (mHangUps == 0) {
            return false;
        }
        mHangUps--;
        return true;
    }

    /**
     * A PQRST trace at the given heart rate: 100 Hz, 100 units per mV, upright, clipped to int8.
     */
    public static int[] ecgTrace(int hr, int seconds) {
        int[] out = new int[seconds * 100];
        double rr = 60.0 / hr;
        double tPeak = 0.2 + 0.1 * rr;
        double[][] waves = {{0.15, -0.18, 0.025}, {-0.12, -0.035, 0.01}, {1.0, 0, 0.012},
                {-0.25, 0.035, 0.012}, {0.3, tPeak, 0.045}};
        for (int i = 0; i < out.length; i++) {
            double t = i / 100.0;
            double mv = 0;
            for (int beat = (int) (t / rr) - 1; beat <= (int) (t / rr) + 1; beat++) {
                double dt = t - (beat * rr + 0.3);
                for (double[] w : waves) {
                    mv += w[0] * Math.exp(-Math.pow(dt - w[1], 2) / (2 * w[2] * w[2]));
                }
            }
            out[i] = Math.max(-127, Math.min(127, (int) Math.round(mv * 100)));
        }
        return out;
    }

    private static int c(double v) {
        return (int) Math.round(v * 100);
    }

    private synchronized void store(int type, byte[] payload) {
        mStored.add(DeviceFrame.encode(type, mSeq++ & 0xFF, payload));
    }

    @Override
    public BluetoothIBridgeAdapter.Link open(String address) throws IOException {
        if (!mAddress.equalsIgnoreCase(address) || mInquiry == null) {
            return BluetoothIBridgeAdapter.RFCOMM.open(address);
        }
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final Socket phone = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        final Socket box = server.accept();
        server.close();
        new Thread("health box " + mAddress) {
            @Override
            public void run() {
                serve(box);
            }
        }.start();
        return new BluetoothIBridgeAdapter.Link() {
            public InputStream getInputStream() throws IOException {
                return phone.getInputStream();
            }

            public OutputStream getOutputStream() throws IOException {
                return phone.getOutputStream();
            }

            public void close() throws IOException {
                phone.close();
            }
        };
    }

    private void serve(Socket box) {
        try {
            InputStream in = box.getInputStream();
            OutputStream out = box.getOutputStream();
            byte[] request = DeviceFrame.encode(DeviceFrame.REQUEST, 0, new byte[0]);
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) > 0) {
                received.write(buf, 0, n);
                if (indexOf(received.toByteArray(), request) < 0) {
                    continue;
                }
                received.reset();
                List<byte[]> frames;
                synchronized (this) {
                    frames = new ArrayList<byte[]>(mStored);
                    mStored.clear();
                }
                frames.add(DeviceFrame.encode(DeviceFrame.END, mSeq & 0xFF, new byte[0]));
                for (byte[] f : frames) {
                    for (int off = 0; off < f.length; off += 20) {
                        out.write(f, off, Math.min(20, f.length - off));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // the phone dropped the link
        } finally {
            try {
                box.close();
            } catch (IOException ignored) {
            }
            synchronized (this) {
                mHangUps++;
                notifyAll();
            }
        }
    }

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
