// Stand-in for Baidu LBS location SDK: com.baidu.location.LocationClient. Takes the location from
// Android's LocationManager (the newest last-known fix of an enabled provider, else waits for one), looks
// up city and province with Geocoder when the option asks for an address (empty when none is found), and
// reports it to the listeners, again every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String TAG = "LocationClient";
    private static final long FIX_TIMEOUT_MS = 30000;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private LocationListener waiting;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
        if (waiting != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(waiting);
            waiting = null;
        }
    }

    private void locate() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            String waitFor = null;
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                        || (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
                if (waitFor == null || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    waitFor = provider;
                }
            }
            if (best != null) {
                report(best);
                return;
            }
            if (waitFor != null) {
                final LocationListener once = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        manager.removeUpdates(this);
                        main.removeCallbacksAndMessages(LocationClient.this);
                        report(location);
                    }
                };
                waiting = once;
                manager.requestLocationUpdates(waitFor, 0, 0, once, Looper.getMainLooper());
                main.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        manager.removeUpdates(once);
                        deliver(new BDLocation());
                    }
                }, LocationClient.this, android.os.SystemClock.uptimeMillis() + FIX_TIMEOUT_MS);
                return;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
        deliver(new BDLocation());
    }

    private void report(Location location) {
        final BDLocation result = new BDLocation();
        result.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Latitude and longitude stay as Android reports them, whatever coordinate type the option
        // names; Baidu's SDK returns them converted to the requested type.
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.radius = location.getAccuracy();
        if (!option.needAddress) {
            deliver(result);
            return;
        }
        result.city = "";
        result.province = "";
        if (!Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        result.city = addresses.get(0).getLocality();
                        result.province = addresses.get(0).getAdminArea();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "no address for the location", e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }, "LocationClient-geocode").start();
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        Log.i(TAG, "location type " + location.getLocType() + " " + location.getLatitude() + "," + location.getLongitude());
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (option.scanSpan >= 1000) {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locate();
                }
            }, option.scanSpan);
        }
    }
}
