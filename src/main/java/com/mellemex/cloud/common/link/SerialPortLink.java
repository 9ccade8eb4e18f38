/*
 * Wraps a SerialPort, opened on a device file with a baud rate and flag, as a Link. connect()
 * opens it once, read and write delegate to it, and disconnect() destroys it so that connect() can
 * be called again.
 */
package com.mellemex.cloud.common.link;

import android_serialport_api.SerialPort;

import java.io.File;

public class SerialPortLink implements Link {

    private static final String TAG = "SerialPort";
    private File dev;
    private int baudRate;
    private int flag;

    private boolean connected;
    SerialPort serialPort;

    public SerialPortLink(File dev, int baudRate, int flag) {
        this.dev = dev;
        this.baudRate = baudRate;
        this.flag = flag;
        connected = false;
        serialPort = null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void connect() throws Exception {
        if (dev == null) throw new Exception("串口设备文件为NULL");
        // Only one open port at a time; disconnect() must run before connecting again.
        if (serialPort != null) throw new Exception("已经连接了串口设备，禁止再次建立连接");
        try {
            serialPort = new SerialPort(dev, baudRate, flag);
            connected = true;
        } catch (Exception exp) {
            // Resets the fields before rethrowing the original exception, so a failed open leaves
            // the link ready for another try.
            disconnect();
            throw exp;
        }
    }

    @Override
    public void write(byte[] buff, int offset, int len) throws Exception {
        // Before connect() succeeds, serialPort is null and this call throws NullPointerException;
        // the same holds for read.
        serialPort.write(buff, offset, len);
    }

    @Override
    public int read(byte[] buff) throws Exception {
        return serialPort.read(buff);
    }

    @Override
    public void disconnect() throws Exception {
        if (serialPort != null) serialPort.destory();
        serialPort = null;
        connected = false;
    }
}
