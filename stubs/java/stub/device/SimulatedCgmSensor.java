// Stand-in for the continuous glucose sensor device, simulated.
package stub.device;

import com.sanme.cgmadi.bluetooth4.Bt4ThFacadeSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a continuous glucose sensor. switchOn() puts it in range of the CGM facade
 * stand-in, which then reaches it by address. While monitoring, each measure(glucose) call records
 * one sample, the sensor current sensitivity x glucose (nA), and pushes it live to a connected
 * phone; the phone reads the stored currents back by index.
 */
public class SimulatedCgmSensor {

    public interface Listener {
        void onElec(int index, double current, double volt);
    }

    private final String mAddress;
    private final double mSensitivity;
    private final List<Double> mCurrents = new ArrayList<Double>();
    private String mName;
    private boolean mMonitoring = false;
    private long mClockOffset = 0;
    private volatile Listener mListener;

    public SimulatedCgmSensor(String address, String name, double sensitivity) {
        mAddress = address;
        mName = name;
        mSensitivity = sensitivity;
    }

    public void switchOn() {
        Bt4ThFacadeSingleton.getInstance().attach(this);
    }

    public void switchOff() {
        Bt4ThFacadeSingleton.getInstance().detach(this);
    }

    /** Records one sample if monitoring; returns whether it did. */
    public boolean measure(double glucose) {
        int index;
        double current = Math.round(mSensitivity * glucose * 100) / 100.0;
        synchronized (this) {
            if (!mMonitoring) {
                return false;
            }
            mCurrents.add(current);
            index = mCurrents.size();
        }
        Listener listener = mListener;
        if (listener != null) {
            listener.onElec(index, current, getVoltage());
        }
        return true;
    }

    public String getAddress() {
        return mAddress;
    }

    public synchronized String getName() {
        return mName;
    }

    public synchronized void setName(String name) {
        mName = name;
    }

    public synchronized boolean isMonitoring() {
        return mMonitoring;
    }

    public synchronized void startMonitor() {
        mMonitoring = true;
    }

    public synchronized void stopMonitor() {
        mMonitoring = false;
    }

    public synchronized int getCount() {
        return mCurrents.size();
    }

    /** Currents from index from (0-based), at most count of them. */
    public synchronized Double[] getCurrents(int from, int count) {
        int start = Math.max(0, Math.min(from, mCurrents.size()));
        int end = (int) Math.min((long) start + count, mCurrents.size());
        return mCurrents.subList(start, end).toArray(new Double[0]);
    }

    public synchronized long getClock() {
        return System.currentTimeMillis() + mClockOffset;
    }

    public synchronized void setClock(long millis) {
        mClockOffset = millis - System.currentTimeMillis();
    }

    public double getVoltage() {
        return 3.0;
    }

    public String getVersion() {
        return "SIM-CGM 1.0";
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
