// Stand-in for Baidu's LocationClient: reports, on the main looper, the fix given by the system
// properties stub.latitude and stub.longitude (default: Shanghai, 31.2304 / 121.4737).
// stub.latitude=none reports a failed fix (null location).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started, pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix unless one is already on its way; returns 0 like the SDK's "request sent". */
    public int requestLocation() {
        report();
        return 0;
    }

    private void report() {
        if (pending) return;
        pending = true;
        handler.post(new Runnable() {
            public void run() {
                pending = false;
                String lat = System.getProperty("stub.latitude", "31.2304");
                BDLocation fix = "none".equals(lat) ? null : new BDLocation(Double.parseDouble(lat),
                        Double.parseDouble(System.getProperty("stub.longitude", "121.4737")));
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }
}
