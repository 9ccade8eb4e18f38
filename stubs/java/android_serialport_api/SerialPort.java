// Stand-in for android_serialport_api.SerialPort. Opens the device file with plain streams; the line
// settings (baud rate, flags) need the vendor's native code and are not applied. read does not block.
package android_serialport_api;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPort {
    private final FileInputStream in;
    private final FileOutputStream out;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        in = new FileInputStream(device);
        try {
            out = new FileOutputStream(device);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        Log.i("SerialPort", "opened " + device + " (baud " + baudrate + ", flags " + flags + " not applied)");
    }

    public void write(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
        out.flush();
    }

    public int read(byte[] buffer) throws IOException {
        int available = in.available();
        if (available <= 0) {
            return 0;
        }
        int n = in.read(buffer, 0, Math.min(available, buffer.length));
        return Math.max(n, 0);
    }

    public void destory() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
