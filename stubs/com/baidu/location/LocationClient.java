// Stand-in for Baidu location (not served), written from its callers: a device stand-in with no
// network; start() reports the system LocationManager's newest last known location to the
// registered listeners, or a BDLocation of type TypeCriteriaException when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    public LocationClient(Context context) {
        this.mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mStarted) {
                return;
            }
            BDLocation location = lastKnownLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation lastKnownLocation() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // no location permission for this provider
            }
        }
        if (best != null) {
            result.setLatitude(best.getLatitude());
            result.setLongitude(best.getLongitude());
            result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        return result;
    }
}
