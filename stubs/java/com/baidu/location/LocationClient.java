// Stand-in for the Baidu location SDK (com.baidu.location): locates through Android's LocationManager (network,
// and GPS when the option opens it): the last known position first, then updates at the scan span, or only on
// movement in auto-notify mode. The device's WGS-84 fixes are converted to the option's coordinate type
// (gcj02, or bd09ll through gcj02, with the standard public formulas); the address comes from Geocoder when asked
// for. Listeners run on the main thread, until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fixes come only from the device's own providers through LocationManager, with no key or Baidu
 * service involved. The Baidu SDK locates through its own service and needs an API key in the
 * manifest.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean single;
    private long minTime;
    private Location best;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        float minDistance = 0;
        if (option.autoNotify) {
            minTime = option.autoNotifyMinTimeMs;
            minDistance = option.autoNotifyMinDistanceM;
        } else {
            single = option.scanSpan < 1000;
            minTime = Math.max(option.scanSpan, 1000);
        }
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.retainAll(manager.getAllProviders());
        try {
            Location last = null;
            for (String provider : providers) {
                Location known = manager.getLastKnownLocation(provider);
                if (isBetter(known, last)) {
                    last = known;
                }
                manager.requestLocationUpdates(provider, minTime, minDistance, updates, Looper.getMainLooper());
            }
            if (last != null) {
                report(last);
            }
        } catch (SecurityException e) {
            // Without location permission this stub only logs and never calls the listeners. The
            // Baidu SDK reports such failures to them as a BDLocation whose location type is an
            // error code.
            Log.w(TAG, "no location permission", e);
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    /** A fix replaces the current one if it is much newer, at least as accurate, or from the same provider. */
    private boolean isBetter(Location candidate, Location current) {
        if (candidate == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        long newer = candidate.getTime() - current.getTime();
        if (newer > 2 * minTime) {
            return true;
        }
        if (newer < -2 * minTime) {
            return false;
        }
        return candidate.getAccuracy() <= current.getAccuracy()
                || String.valueOf(candidate.getProvider()).equals(current.getProvider());
    }

    private void report(final Location location) {
        if (!isBetter(location, best)) {
            return;
        }
        best = location;
        if (single) {
            manager.removeUpdates(updates);
        }
        double[] point = {location.getLatitude(), location.getLongitude()};
        if ("gcj02".equalsIgnoreCase(option.coorType) || "bd09ll".equalsIgnoreCase(option.coorType)) {
            point = wgsToGcj(point[0], point[1]);
            if ("bd09ll".equalsIgnoreCase(option.coorType)) {
                point = gcjToBd(point[0], point[1]);
            }
        }
        final double latitude = point[0];
        final double longitude = point[1];
        final int locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK;
        if (!option.needAddress) {
            deliver(new BDLocation(latitude, longitude, location.getAccuracy(), option.coorType, locType, ""));
            return;
        }
        GEOCODER.execute(new Runnable() {
            @Override
            public void run() {
                final BDLocation found = new BDLocation(latitude, longitude, location.getAccuracy(), option.coorType,
                        locType, address(location));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(found);
                    }
                });
            }
        });
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private String address(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "no address", e);
        }
        return "";
    }

    // WGS-84 -> GCJ-02 (Krasovsky ellipsoid; no offset outside China) and GCJ-02 -> BD-09.
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    static double[] wgsToGcj(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    static double[] gcjToBd(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
