// Stand-in for the CGM SDK class com.sanme.cgmadi.bluetooth4.Bt4ThFacadeSingleton.
package com.sanme.cgmadi.bluetooth4;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.device.SimulatedCgmSensor;

/**
 * Stands in for the CGM SDK's command facade. Instead of a BLE link it reaches the
 * {@link SimulatedCgmSensor}s that are switched on (attached) by their address. Every command
 * runs in order on one "radio" thread and answers through the caller's Bt4ThCallback with the
 * request code it was given; a command without a connected sensor answers bt4ThFailure.
 */
public class Bt4ThFacadeSingleton {
    private static final Bt4ThFacadeSingleton INSTANCE = new Bt4ThFacadeSingleton();
    private static final int MAX_NUMBER = 14 * 24 * 20;

    private final ExecutorService mRadio = Executors.newSingleThreadExecutor();
    private final Map<String, SimulatedCgmSensor> mInRange = new ConcurrentHashMap<String, SimulatedCgmSensor>();
    private volatile SimulatedCgmSensor mSensor;

    private interface Op {
        Object run(SimulatedCgmSensor sensor);
    }

    public static Bt4ThFacadeSingleton getInstance() {
        return INSTANCE;
    }

    public void attach(SimulatedCgmSensor sensor) {
        mInRange.put(sensor.getAddress().toUpperCase(Locale.US), sensor);
    }

    public void detach(SimulatedCgmSensor sensor) {
        mInRange.remove(sensor.getAddress().toUpperCase(Locale.US));
    }

    public void connectTh(final Context context, final String mac) {
        mRadio.execute(new Runnable() {
            @Override
            public void run() {
                final Bt4ThCallback callback = (Bt4ThCallback) context;
                SimulatedCgmSensor sensor = mac == null ? null : mInRange.get(mac.toUpperCase(Locale.US));
                if (sensor == null) {
                    callback.bt4ThFailure(0);
                    return;
                }
                mSensor = sensor;
                sensor.setListener(new SimulatedCgmSensor.Listener() {
                    @Override
                    public void onElec(final int index, final double current, final double volt) {
                        mRadio.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.bt4ThElec(index, current, volt);
                            }
                        });
                    }
                });
                callback.bt4ThConnectSucess();
            }
        });
    }

    public void disConnection(final Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                s.setListener(null);
                mSensor = null;
                return Boolean.TRUE;
            }
        });
        mRadio.execute(new Runnable() {
            @Override
            public void run() {
                ((Bt4ThCallback) context).disConnectTh(new UUID[0]);
            }
        });
    }

    public void doAuthorization(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return Boolean.TRUE;
            }
        });
    }

    public void startMonitor(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                s.startMonitor();
                return Boolean.TRUE;
            }
        });
    }

    public void stopMonitor(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                s.stopMonitor();
                return Boolean.TRUE;
            }
        });
    }

    public void setTime(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                s.setClock(System.currentTimeMillis());
                return format(s.getClock());
            }
        });
    }

    public void getTime(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return format(s.getClock());
            }
        });
    }

    public void getMonitorStatus(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return s.isMonitoring();
            }
        });
    }

    public void getAllDataCount(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return s.getCount();
            }
        });
    }

    public void getAllData(Context context, int code) {
        getAllDataFromIndex(context, code, 0);
    }

    public void getAllDataFromIndex(Context context, int code, final int from) {
        getNumberDataFromIndex(context, code, from, Integer.MAX_VALUE);
    }

    public void getNumberDataFromIndex(Context context, int code, final int from, final int count) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return s.getCurrents(from, count);
            }
        });
    }

    public void getName(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return s.getName();
            }
        });
    }

    public void setName(Context context, int code, final String name) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                s.setName(name);
                return s.getName();
            }
        });
    }

    public void getMaxNumber(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return MAX_NUMBER;
            }
        });
    }

    public void getVersion(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return s.getVersion();
            }
        });
    }

    public void getVoltage(Context context, int code) {
        answer(context, code, new Op() {
            public Object run(SimulatedCgmSensor s) {
                return s.getVoltage();
            }
        });
    }

    private void answer(final Context context, final int code, final Op op) {
        mRadio.execute(new Runnable() {
            @Override
            public void run() {
                Bt4ThCallback callback = (Bt4ThCallback) context;
                SimulatedCgmSensor sensor = mSensor;
                if (sensor == null) {
                    callback.bt4ThFailure(code);
                } else {
                    callback.bt4ThSuccess(code, op.run(sensor));
                }
            }
        });
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
