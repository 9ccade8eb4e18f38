package com.galsadex.bluetooth.ibridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayDeque;
import java.util.UUID;

/**
 * Writes to an LE device in packets of at most 20 bytes. Writes wait until notifications are on
 * (the first descriptor write), so a request is never sent before its answer can arrive. On the
 * iBridge UART (ff00) the module grants credits on ff03: one byte, the number of packets it can
 * take; without ff03 packets go out as the stack takes them. A packet the busy stack refuses stays
 * queued until the next write callback.
 */
final class BluetoothIBridgeGattFlowControl {

    private static final int MTU = 20;
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String WRITE = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static final String CREDIT = "0000ff03-0000-1000-8000-00805f9b34fb";

    private final BluetoothGatt mGatt;
    private final ArrayDeque<byte[]> mQueue = new ArrayDeque<byte[]>();
    private BluetoothGattCharacteristic mWrite;
    private BluetoothGattCharacteristic mCredit;
    private boolean mReady = false;
    private int mCredits = 0;

    BluetoothIBridgeGattFlowControl(BluetoothGatt gatt) {
        mGatt = gatt;
    }

    synchronized void onCharacteristicFound(BluetoothGattCharacteristic ch) {
        String uuid = ch.getUuid().toString();
        int writable = BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        if (WRITE.equals(uuid) || (mWrite == null && (ch.getProperties() & writable) != 0)) {
            mWrite = ch;
        } else if (CREDIT.equals(uuid)) {
            mCredit = ch;
        }
    }

    synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (mCredit != null && descriptor.getCharacteristic() != mCredit && gatt.setCharacteristicNotification(mCredit, true)) {
            BluetoothGattDescriptor ccc = mCredit.getDescriptor(CCC);
            if (ccc != null) {
                ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(ccc);
                return;
            }
        }
        mReady = true;
        flush();
    }

    synchronized void onMtuDataChanged(BluetoothGattCharacteristic ch) {
        byte[] v = ch.getValue();
        if (v != null && v.length > 0) {
            mCredits += v[0] & 0xFF;
            flush();
        }
    }

    synchronized void write(byte[] buffer, int length) {
        for (int off = 0; off < length; off += MTU) {
            byte[] packet = new byte[Math.min(MTU, length - off)];
            System.arraycopy(buffer, off, packet, 0, packet.length);
            mQueue.add(packet);
        }
        flush();
    }

    synchronized void onCharacteristicWrite() {
        flush();
    }

    synchronized void clean() {
        mQueue.clear();
        mReady = false;
        mCredits = 0;
    }

    private void flush() {
        while (mReady && mWrite != null && !mQueue.isEmpty() && (mCredit == null || mCredits > 0)) {
            mWrite.setValue(mQueue.peek());
            mWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            if (!mGatt.writeCharacteristic(mWrite)) {
                break;
            }
            mQueue.poll();
            if (mCredit != null) {
                mCredits--;
            }
        }
    }
}
